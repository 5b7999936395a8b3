/*
 * Shows one student's details and their activities, using the id passed in the intent under the
 * "student" key. initView sets up the header and adapter and then requests the detail; the
 * response fills the info view, with a flag that depends on the logged-in user's roles, and
 * replaces the activity list together with the id-check result the adapter needs.
 */
package com.pelralia.fuhuishun.view.student_info;

import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.StudentInfoView;

import java.util.ArrayList;
import java.util.List;

public class StudentInfoActivity extends BaseActivity implements View.OnClickListener {


    private String id;
    private StudentInfoView mStudentInfoView;
    private List<StudentInfo.ActiListBean> list = new ArrayList<>();
    private StudentInfoAdapter1 adapter;
    /**
     * Stays 0 until a detail response arrives, then holds that response's id-check result.
     */
    private int id_check = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.student_info_activity;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("student");
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("学员详情");
        mStudentInfoView = (StudentInfoView) findViewById(R.id.studentInfoView);
        adapter = new StudentInfoAdapter1(this, list);
        mStudentInfoView.setAdapter(adapter);
        getInfo();
    }

    private void getInfo() {
        RequestHelper.get("http://sandbox.example/api/student/detail", ApiParams.getInstance().buildStudentIdParams(id), new VolleyCallback<StudentInfo>(mContext) {
            @Override
            public void onVolleySuccess(StudentInfo o) {
                super.onVolleySuccess(o);
                 id_check = o.getIdcheckResult();
                // The info view gets true when the user's role ids contain either of these two
                // fixed ids, and false otherwise.
                if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")||LoginUser.getInstance().getRoleIds().contains("5825547d1537b84615fadc64")){
                    mStudentInfoView.showStudentInfo(o, true);
                }else{
                    mStudentInfoView.showStudentInfo(o, false);
                }
                list.clear();
                // addAll throws a NullPointerException if getActiList returns null; an empty list
                // leaves the adapter with no rows.
                list.addAll(o.getActiList());
                // The list and id_check are handed over together, so every row is drawn with the
                // same id-check result.
                adapter.setList(list,id_check);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
