/*
 * Shows one student's profile and the activities tied to it. initView reads a Student parcel and a
 * flag from the intent, uses the flag to pick which id to query and which title to show, shows the
 * edit and delete icons only for certain roles, and fills StudentInfoView from the parcel at once.
 * On every resume getInfo fetches the full StudentInfo for that id, stores it in editStudent,
 * refills the list behind the adapter and redraws the view. Tapping a row opens
 * StudentDetailsPayContentActivity with editStudent, a PayDetail for that row and the id-check
 * result. The edit icon opens EditStudentInfoActivity, and the delete icon calls the student API
 * and closes the screen once a response arrives.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.PayDetail;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.StudentDetailsAdapter;
import com.pelralia.fuhuishun.widget.StudentInfoView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the boolean read in initView; together with the user's role it decides
     * whether the delete icon is shown.
     */
    public final static String ISFROMPOTENTION = "是否来自潜在用户fragment";
    private StudentInfoView mStudentInfoView;
    private StudentDetailsAdapter adapter;
    private Student student;
    /**
     * The adapter holds this same list instance, so getInfo refills it in place rather than
     * replacing it.
     */
    private List<StudentInfo.ActiListBean> list = new ArrayList<>();
    /**
     * Filled from each successful fetch through set(...); before the first fetch succeeds, the
     * edit icon and row taps pass this freshly constructed instance.
     */
    private AddStudent editStudent = new AddStudent();
    /**
     * Student id sent by getInfo; which getter supplies it depends on flag.
     */
    private String id;
    /**
     * After initView this is "1", "2" or "3"; a missing or unknown incoming value becomes "3".
     */
    private String flag;
    /**
     * Id-check result from the last successful fetch, forwarded to the pay-content screen; 0 until
     * then.
     */
    private int idCheck = 0;
    /**
     * Set true in every branch of the flag switch, so onResume fetches on every visit.
     */
    private boolean isShowIdCardPic = false;

    @Override
    protected int getLayoutId() {
        return R.layout.student_info_activity;
    }

    @Override
    protected void initView() {
        boolean isFromPotention = getIntent().getBooleanExtra(ISFROMPOTENTION, false);
        student = getIntent().getParcelableExtra("student");
        flag = getIntent().getStringExtra("flag");
        // A null extra becomes "" here because a switch on a null String throws
        // NullPointerException.
        flag = flag == null ? "" : flag;
        // The view with id search serves as the edit icon; it stays hidden unless the role check
        // below shows it.
        ImageView mIvEdit = (ImageView) findViewById(R.id.search);
        mIvEdit.setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(this);

        TextView mTvTitle = (TextView) findViewById(R.id.title);
        // The default branch is written first, but Java still matches "1" and "2" by value. For
        // example, flag "" or "5" falls to default, becomes "3" and queries student.getId(), while
        // "1" and "2" query student.getStudentId().
        switch (flag) {
            default:
                flag = "3";
                id = student.getId();
                isShowIdCardPic = true;
                mTvTitle.setText(R.string.student_detail);
                break;
            case "1":
                id = student.getStudentId();
                isShowIdCardPic = true;
                mTvTitle.setText(R.string.agency_detail);
                break;
            case "2":
                id = student.getStudentId();
                isShowIdCardPic = true;
                mTvTitle.setText(R.string.region_country_shareholder_detail);
                break;
        }

        int role = TileBuilder.resolveRoleIndex();
        // 这些角色可编辑学生基本信息
        if (role == 1 || role == 14|| role == 6||role==11) {
            mIvEdit.setVisibility(View.VISIBLE);
            mIvEdit.setOnClickListener(this);
        }
        ImageView deleteStudent = (ImageView) findViewById(R.id.iv_student_delete);
        // Delete shows only when the boolean extra is true and the role is 6 or 14; INVISIBLE
        // keeps the icon's layout space.
        if (isFromPotention && (role == 6 || role == 14)) {//从潜在用户进入
            deleteStudent.setVisibility(View.VISIBLE);
            deleteStudent.setOnClickListener(this);
        } else {
            deleteStudent.setVisibility(View.INVISIBLE);
        }

        mStudentInfoView = (StudentInfoView) findViewById(R.id.studentInfoView);

        // Copies the parcel's fields into a StudentInfo so the view can show data before the
        // network reply arrives.
        StudentInfo info = new StudentInfo();
        info.setName(student.getName());
        info.setPortraitName(student.getPortraitName());
        info.setSex(student.getSex());
        info.setPhone(student.getPhone());
        info.setCompanyName(student.getCompanyName());
        info.setOffice(student.getOffice());
        info.setAddress(student.getAddress());
        info.setIdCard(student.getIdCard());
        info.setHobby(student.getHobby());
        info.setHomeProvince(student.getHomeProvince());
        info.setHomeCity(student.getHomeCity());
        info.setHomeCounty(student.getHomeCounty());
        info.setHomeAddr(student.getHomeAddr());

        mStudentInfoView.showStudentInfo(info, isShowIdCardPic);
        // The adapter starts with the empty list and gets rows when getInfo succeeds.
        adapter = new StudentDetailsAdapter(this, list);
        mStudentInfoView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on resume, not only on create, means changes made on screens opened from here
        // appear on return.
        if (isShowIdCardPic)
            getInfo();
    }

    private void getInfo() {
        // An empty id or the literal text "null" skips the request and only logs it.
        if (TextUtils.isEmpty(id) || id.equals("null")) {
            com.apkfuns.logutils.LogUtils.d("id is null" + id);
            return;
        }
        RequestHelper.get("http://sandbox.example/api/student/detail", ApiParams.getInstance().buildStudentQueryParams(id), new VolleyCallback<StudentInfo>(mContext) {
            @Override
            public void onFailure(int errCode, String strMsg) {
                super.onFailure(errCode, strMsg);
                com.apkfuns.logutils.LogUtils.d("strMsg: " + strMsg + " errCode: " + errCode);
            }

            @Override
            public void onVolleySuccess(final StudentInfo student) {
                super.onVolleySuccess(student);
                // Stored before the list is updated so that both the edit icon and row taps
                // receive the fetched data.
                editStudent.set(student);
                // Clearing and adding in place keeps the list reference the adapter holds.
                list.clear();
                list.addAll(student.getActiList());
                idCheck = student.getIdcheckResult();
                adapter.setList(list, student.getIdcheckResult());
                mStudentInfoView.setAdapter(adapter);

                // Registered inside the success callback, so each row tap builds its PayDetail
                // from this response and the tapped position.
                mStudentInfoView.setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        Intent intent = new Intent(StudentDetailActivity.this.mContext, StudentDetailsPayContentActivity.class);
                        intent.putExtra("student", editStudent);
                        //这里传递的是当前各种状态的值，而不是改变前的值。
                        intent.putExtra("payDetail", new PayDetail(student, position));
                        intent.putExtra("idCheck", idCheck);
                        startActivity(intent);
                    }
                });
                // The second argument is true only on the default route (flag "3"); routes "1" and
                // "2" pass false here, although initView passed true.
                mStudentInfoView.showStudentInfo(student, flag.equals("3"));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search: {
                Intent intent = new Intent(StudentDetailActivity.this, EditStudentInfoActivity.class);
                intent.putExtra("student", editStudent);
                startActivity(intent);
            }
            break;
            case R.id.iv_student_delete: {
                // Deletes by the parcel's getStudentId(), not by the id field, so on the default
                // route this differs from the id used for the fetch. The loading dialog shows when
                // the request is subscribed.
                ApiClient.getStudentApi().deleteStudent("YOUR_APP_KEY", Myapplication.token, student.getStudentId()).compose(RxSchedulers.applySchedulers()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mCommonDialog.show();
                    }
                }).compose(bindToLifecycle()).subscribe(new Action1<HttpResult<String>>() {
                    @Override
                    public void call(HttpResult<String> stringHttpResult) {
                        mCommonDialog.dismiss();
                        // A code of 100 shows the success toast and anything else shows the
                        // failure toast; the screen closes in both cases.
                        if (stringHttpResult.getCode() == 100) {
                            Toast.makeText(StudentDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StudentDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a thrown error only the dialog is dismissed, and the screen stays
                        // open.
                        mCommonDialog.dismiss();
                    }
                });

            }

        }
    }
}
