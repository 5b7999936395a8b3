/*
 * Fetches a list of activities from the server and shows each one with its main courses as a
 * checkable two-level list through ExpandAdapter. The chosen activities are then passed on to
 * StudentManagerCommitActivity. The courses list is one instance shared with the adapter: the
 * server result is copied into it, the adapter writes the selection flags onto its beans, and the
 * next-button handler reads those flags back. The student and the two fromTab extras arrive in the
 * launching intent and are forwarded unchanged.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.StudentSelectCourse;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.ExpandAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentSelectActionsActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {
    private ExpandableListView expandaleLv;
    /**
     * The same instance is given to ExpandAdapter and refilled in place on each response, so the
     * adapter and onClick work on the same beans and selection flags.
     */
    private List<StudentSelectCourse> courses = new ArrayList<>();
    private Student student;
    private ExpandAdapter expandAdapter;
    private TextView tvTitle;
    /**
     * Optional extras; onClick forwards them only when both are non-null.
     */
    private String fromTab;
    private String fromTab2;

    @Override
    protected int getLayoutId() {
        return R.layout.student_select_actions_activity;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        student = intent.getParcelableExtra("student");
        fromTab = intent.getStringExtra("fromTab");
        fromTab2 = intent.getStringExtra("fromTab2");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.btn_next).setOnClickListener(this);
        expandaleLv = (ExpandableListView) findViewById(R.id.eplv_course);

        expandAdapter = new ExpandAdapter(StudentSelectActionsActivity.this, courses);

        expandaleLv.setAdapter(expandAdapter);
        expandaleLv.setOnGroupClickListener(this);

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("选择活动");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

        // The request starts after the adapter is attached, so the list stays empty until the
        // response arrives.
        getAllActions();
    }

    private void getAllActions() {
        RequestHelper.post("http://app.example/api/activity/findInActiviting", ApiParams.getInstance().buildBaseParams(), new VolleyCallback<List<StudentSelectCourse>>(this) {
            @Override
            public void onVolleySuccess(List<StudentSelectCourse> result) {
                super.onVolleySuccess(result);
                // Clearing and refilling keeps the list reference the adapter holds; setList then
                // passes that same list back and triggers a redraw.
                courses.clear();
                courses.addAll(result);
                expandAdapter.setList(courses);
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning false leaves group expand and collapse to the ExpandableListView's default
        // handling.
        return false;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_next:
                // Builds a filtered copy that keeps only activities whose actSelect flag is set,
                // each with just its selected main courses, so the adapter's own beans keep their
                // full course lists.
                List<StudentSelectCourse> selectCoursesList = new ArrayList<>();
                for (int i = 0; i < courses.size(); i++) {//遍历学生所选中的活动
                    StudentSelectCourse topCourse = courses.get(i);
                    // A new top-level object is filled field by field, so replacing courseMains
                    // below does not touch the bean shown in the list; the main-course beans
                    // themselves are added by reference. Example: an activity with three mains,
                    // only the second selected, is forwarded with one main.
                    StudentSelectCourse selectCourse = new StudentSelectCourse();

                    selectCourse.setActSelect(topCourse.isActSelect());
                    selectCourse.setActualNumber(topCourse.getActualNumber());
                    selectCourse.setId(topCourse.getId());
                    selectCourse.setLimitNumber(topCourse.getLimitNumber());
                    selectCourse.setName(topCourse.getName());
                    selectCourse.setPicId(topCourse.getPicId());
                    selectCourse.setPublishTime(topCourse.getPublishTime());
                    selectCourse.setState(topCourse.getState());
                    if (topCourse.isActSelect()) {
                        List<StudentSelectCourse.CourseMainsBean> mainsBeanList = topCourse.getCourseMains();
                        List<StudentSelectCourse.CourseMainsBean> selectMainsList = new ArrayList<>();
                        for (int j = 0; j < mainsBeanList.size(); j++) {//遍历当前活动中选中的大课类
                            StudentSelectCourse.CourseMainsBean mainsBean = mainsBeanList.get(j);
                            if (mainsBean.isMainSelect()) {
                                selectMainsList.add(mainsBean);
                            }
                        }
                        selectCourse.setCourseMains(selectMainsList);
                        selectCoursesList.add(selectCourse);//把选中的数据返回下一步
                    }
                }
                // Nothing is selected, so warn and stay on this screen.
                if (selectCoursesList.size() == 0) {
                    showToast("请选择一个活动课程");
                    return;
                }
                intent.setClass(StudentSelectActionsActivity.this, StudentManagerCommitActivity.class);
                Bundle bundle = new Bundle();
                // The list goes into the Bundle as Serializable; the cast relies on ArrayList
                // implementing Serializable.
                bundle.putSerializable("actcourse", (Serializable) selectCoursesList);
                bundle.putParcelable("student", student);
                // The tab extras travel only as a pair; if either is missing, neither is sent.
                if (fromTab != null && fromTab2 != null) {
                    bundle.putString("fromTab", fromTab);
                    bundle.putString("fromTab2", fromTab2);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.back:
                finish();
                break;
        }
    }
}
