package com.pelralia.fuhuishun.view.course.activity;

import android.os.Bundle;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.course.fragment.LecturerCourserCenterFragment;
import com.pelralia.fuhuishun.view.course.fragment.NormalCourserCenterFragment;

/**
 * 课程中心: every role's 课程中心 tile opens it. Lecturers get the tabs 主课程 / 子课程 / 申请记录,
 * everyone else 主课程 / 子课程. The pages put their search box in this screen's action bar.
 */
public class CourseCenterActivity extends BaseActivity {

    /** Role id of 讲师, as ChildCourseFragment tests it. */
    private static final String LECTURER_ROLE_ID = "57e6264d0afee9c2de98f2e5";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("课程中心");
        if (savedInstanceState == null) {
            // Must equal roleIds[0] in Constants. A user with several roles gets the lecturer tabs
            // if any of them is 讲师.
            boolean isLecturer = LoginUser.getInstance().getRoleIds().contains(LECTURER_ROLE_ID);
            // Chosen only on first creation. A restored screen keeps the fragment it had.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.course_container, isLecturer ? new LecturerCourserCenterFragment() : new NormalCourserCenterFragment())
                    .commit();
        }
    }
}
