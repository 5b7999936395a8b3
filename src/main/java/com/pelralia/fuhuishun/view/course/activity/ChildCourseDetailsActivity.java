/*
 * Reads the Courser passed in the intent, fills the three header texts from it (main course name,
 * own name, hours with "课时"), then fetches the lecturers of that course by its id and shows them
 * in a divided list. The lecturers list is shared between the adapter and the request: the adapter
 * is built on it before the request starts, and the success callback refills it and passes it back
 * through setLectures.
 */
package com.pelralia.fuhuishun.view.course.activity;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情 of a child course, opened with the Courser as "main_courser": its main course, name and
 * hours, and the lecturers who teach it. The course centre's successor of the deprecated
 * MainCourserDetailsActivity (same layout, endpoint and lecturer rows).
 */
public class ChildCourseDetailsActivity extends BaseActivity {

    private LecturerAdapter lecturerAdapter;
    /**
     * Backing list handed to the adapter at construction; a response empties and refills this same
     * object rather than assigning a new list.
     */
    private List<LectureInfo> lectures = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_courser_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("课程详情");
        // Precondition: the caller puts a Courser under "main_courser", the key
        // MainCourseCheckActivity uses; without it courser is null and the lines below cannot read
        // its fields.
        Courser courser = (Courser) getIntent().getSerializableExtra("main_courser");
        ((TextView) findViewById(R.id.tv_main_name)).setText(courser.getpCourseName());
        ((TextView) findViewById(R.id.tv_secondary_name)).setText(courser.getName());
        ((TextView) findViewById(R.id.tv_courser_count)).setText(courser.getClassPeriod() + "课时");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.course_details_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        lecturerAdapter = new LecturerAdapter(lectures, this);
        recyclerView.setAdapter(lecturerAdapter);

        // The lecturer query is keyed by this child course's own id, not by the main course shown
        // in the header.
        loadLecturers(courser.getId());
    }

    private void loadLecturers(String courseId) {
        RequestHelper.get("http://sandbox.example/api/lecturer/queryBycourseId", ApiParams.getInstance().buildCourseIdParams(courseId),
                new VolleyCallback<List<LectureInfo>>(this) {
                    @Override
                    public void onVolleySuccess(List<LectureInfo> response) {
                        super.onVolleySuccess(response);
                        // The list is cleared before adding, so a null response leaves an empty
                        // list instead of the previous lecturers.
                        lectures.clear();
                        if (response != null) {
                            lectures.addAll(response);
                        }
                        lecturerAdapter.setLectures(lectures);
                    }
                });
    }
}
