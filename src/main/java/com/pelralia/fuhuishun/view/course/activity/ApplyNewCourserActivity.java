package com.pelralia.fuhuishun.view.course.activity;

import android.os.Bundle;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.course.fragment.ApplyNewCourserFragment;

/**
 * 申请新课程: hosts ApplyNewCourserFragment (course name, hours, reason), which closes this screen
 * once the application is accepted.
 */
public class ApplyNewCourserActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        // Same container layout as CourseCenterActivity.
        return R.layout.activity_course_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请新课程");
        // On recreation the fragment manager restores the fragment itself. Adding again would
        // stack a second copy in course_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.course_container, new ApplyNewCourserFragment())
                    .commit();
        }
    }
}
