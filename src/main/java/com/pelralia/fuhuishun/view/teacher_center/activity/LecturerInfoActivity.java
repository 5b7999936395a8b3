/*
 * Shows one lecturer's details and the names of their courses. The Lecturer parcelable from the
 * "lecture" extra supplies only the id, which drives two independent GET requests. The detail
 * reply goes to updateLecturer and the course reply to setCourses, so the two parts of
 * LectureInfoView fill in whichever order the replies arrive.
 */
package com.pelralia.fuhuishun.view.teacher_center.activity;

import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Lecturer;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.LectureInfoView;

import java.util.ArrayList;
import java.util.List;

public class LecturerInfoActivity extends BaseActivity implements View.OnClickListener {

    private LectureInfoView mLectureInfoView;

    @Override
    protected int getLayoutId() {
        return R.layout.lecturer_info_activity;
    }

    @Override
    protected void initView() {
        // The extra is required: both the list and search screens put it under "lecture", and a
        // missing one would make getId fail.
        final Lecturer lecturer = getIntent().getParcelableExtra("lecture");
        String lectureId = lecturer.getId();
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("讲师信息");
        findViewById(R.id.back).setOnClickListener(this);
        // The shared title bar's search icon has no use on this screen.
        findViewById(R.id.search).setVisibility(View.GONE);

        mLectureInfoView = (LectureInfoView) findViewById(R.id.lectureInfoView);
        RequestHelper.get("http://sandbox.example/api/lecturer/detail", ApiParams.getInstance().buildIdParams(lectureId), new VolleyCallback<Lecturer>(this) {

            @Override
            public void onVolleySuccess(Lecturer obj) {
                super.onVolleySuccess(obj);
                mLectureInfoView.updateLecturer(obj);
            }

        });

        RequestHelper.get("http://sandbox.example/api/course/teacher/query", ApiParams.getInstance().buildTeacherParams(lectureId), new VolleyCallback<List<Courser>>(mContext) {
            @Override
            public void onVolleySuccess(List<Courser> obj) {
                super.onVolleySuccess(obj);
                // A null or empty course list leaves the course section as the layout first showed
                // it.
                if (obj == null || obj.size() == 0) {
                    return;
                }
                // Only the course names are passed on to the view, in the order the server
                // returned them.
                List<String> sources = new ArrayList<>();
                for (int i = 0; i < obj.size(); i++) {
                    sources.add(obj.get(i).getName());
                }
                mLectureInfoView.setCourses(sources);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any click here closes the screen.
        finish();
    }
}
