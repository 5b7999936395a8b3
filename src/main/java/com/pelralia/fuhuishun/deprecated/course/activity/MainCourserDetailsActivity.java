/*
 * Shows one course passed in through the launching Intent, with its name, subtitle and
 * class-period count, followed by its lecturers fetched from the server. onCreate finds the views
 * first, then showCourser reads the Courser, fills the header and sets up the list. Only after
 * that does it start loadLecturers, which needs courserId and lecturerAdapter to be set. The
 * lectures list is shared with the adapter and is emptied and refilled on each successful
 * response.
 */
package com.pelralia.fuhuishun.deprecated.course.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.bean.course.LectureInfo;
import com.pelralia.fuhuishun.deprecated.course.adapter.LecturerAdapter;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主课程详情
 */

@Deprecated
public class MainCourserDetailsActivity extends BaseActivity {

    private TextView mainNameView;
    /** 副标题 */
    private TextView secondaryNameView;
    private TextView countView;
    private RecyclerView detailsRecyclerView;

    private LecturerAdapter lecturerAdapter;
    private List<LectureInfo> lectures = new ArrayList<>();
    private String TAG = MainCourserDetailsActivity.class.getSimpleName();
    /**
     * Set from the Intent's Courser in showCourser and sent as the course id parameter of the
     * lecturer request.
     */
    private String courserId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_courser_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before showCourser, which writes into the views it finds.
        setTitle("课程详情");
        initViews();
        showCourser();
    }

    private void initViews() {
        mainNameView = (TextView) findViewById(R.id.tv_main_name);
        secondaryNameView = (TextView) findViewById(R.id.tv_secondary_name);
        countView = (TextView) findViewById(R.id.tv_courser_count);

        detailsRecyclerView = (RecyclerView) findViewById(R.id.course_details_rv);
    }

    // 加载讲师列表
    private void loadLecturers() {
        String url = "http://sandbox.example/api/lecturer/queryBycourseId";

        RequestHelper.get(url, ApiParams.getInstance().buildCourseIdParams(courserId), new VolleyCallback<List<LectureInfo>>(this) {
            @Override
            public void onVolleySuccess(List<LectureInfo> response) {
                super.onVolleySuccess(response);
                // The list is replaced rather than appended to, so repeated loads don't duplicate
                // lecturers.
                lectures.clear();

                if (response != null) {

                    lectures.addAll(response);
                    lecturerAdapter.setLectures(lectures);

                }
            }
        });

    }

    // 准备课程详情数据 讲师列表
    private void showCourser() {

        // The launcher must put a Parcelable Courser under "main_courser". If it is absent,
        // getParcelableExtra returns null and the next line throws.
        Courser courser = getIntent().getParcelableExtra("main_courser");
        courserId = courser.getId();

        mainNameView.setText(courser.getpCourseName());
        secondaryNameView.setText(courser.getName());
        // The class period is followed by the 课时 suffix; for example, 12 is shown as "12课时".
        countView.setText(courser.getClassPeriod() + "课时");

        //设置RecyclerView
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        detailsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Lets RecyclerView skip re-measuring itself when only the list contents change.
        detailsRecyclerView.setHasFixedSize(true);

        lecturerAdapter = new LecturerAdapter(lectures, this);
        detailsRecyclerView.setAdapter(lecturerAdapter);

        // Called last because its callback writes into lecturerAdapter, which is created just
        // above.
        loadLecturers();
    }

}
