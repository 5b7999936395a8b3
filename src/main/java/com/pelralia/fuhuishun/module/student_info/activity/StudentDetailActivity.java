/*
 * Shows one student's details. Other screens launch it with the student and two source strings as
 * intent extras, and it hands them to a StudentInfoPresenter. The presenter then drives the screen
 * through the View2 callbacks: progress dialog, info display, edit and delete buttons, toasts and
 * closing. The activity owns the activity list the adapter displays, so showStudentInfo refills
 * that same list in place. Edit and delete actions, and taps on paid activity rows, open other
 * activities or call back into the presenter, and onResume asks the presenter to refresh each time
 * the page returns.
 */
package com.pelralia.fuhuishun.module.student_info.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.PayDetail;
import com.pelralia.fuhuishun.module.base.FHSCommonActivity;
import com.pelralia.fuhuishun.module.student_info.contract.StudentDetailContract;
import com.pelralia.fuhuishun.module.student_info.presenter.StudentInfoPresenter;
import com.pelralia.fuhuishun.view.student_info.StudentInfoAdapter1;
import com.pelralia.fuhuishun.view.student_manager.activity.EditStudentInfoActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailsPayContentActivity;
import com.pelralia.fuhuishun.widget.StudentInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 单个学员的详细信息
 */

public class StudentDetailActivity extends FHSCommonActivity implements StudentDetailContract.View2 {

    /**
     * Created and attached first in onCreate, so every callback below relies on it being non-null.
     */
    private StudentDetailContract.Presenter presenter;
    private ImageView deleteButton;
    private StudentInfoView infoView;
    private StudentInfoAdapter1 adapter;
    /**
     * Same instance handed to the adapter in onCreate and never reassigned afterwards; only its
     * contents change.
     */
    private List<StudentInfo.ActiListBean> actiList;
    private Student student;
    private String fromModule;
    private String fromFragment;

    //加载Intent附带的数据
    private void loadIntentExtras(){
        Intent intent = getIntent();
        student = intent.getParcelableExtra("获取学员");
        fromModule = intent.getStringExtra("来自哪个模块");
        fromFragment = intent.getStringExtra("来自哪个fragment");
    }

    /**
     * Entry point for other screens; the reading side uses getParcelableExtra for the student, so
     * both sides must agree on the key and type.
     */
    public static void start(Context content, Student student, String fromModule, String fromFragment) {
        Intent intent = new Intent(content, StudentDetailActivity.class);
        intent.putExtra("获取学员", student);
        intent.putExtra("来自哪个模块", fromModule);
        intent.putExtra("来自哪个fragment", fromFragment);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built, attached and given the student and source before super.onCreate,
        // so it is ready if the base class calls setTitleText or setTitleRightSrcAndFunc while it
        // sets up its own layout.
        this.presenter = new StudentInfoPresenter();
        this.presenter.attachView(this);
        loadIntentExtras();
        this.presenter.setStudent(student);
        this.presenter.setFromSource(fromModule, fromFragment);
        super.onCreate(savedInstanceState);
        // Takes the first child of the window's content frame, which the base class has already
        // filled, and inflates the student layout into it so it sits inside the base layout.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        getLayoutInflater().inflate(R.layout.layout_studentinfo, rootView, true);
        this.infoView = (StudentInfoView) findViewById(R.id.siv_studentinfo);
        // The adapter and the field share one list, which showStudentInfo later clears and
        // refills.
        this.adapter = new StudentInfoAdapter1(this, this.actiList = new ArrayList<>());
        this.infoView.setAdapter(this.adapter);
        // Looked up before loading starts because setDeleteVisible dereferences this button and
        // may be reached as a result of loadStudentInfo.
        this.deleteButton = (ImageView) findViewById(R.id.iv_title_right2);

        this.presenter.loadStudentInfo();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView rightView) {

        // Shows the edit icon only when the presenter allows editing; the click handler matches
        // the one set in setEditVisible and does nothing when getStudentForEdit returns null.
        if (this.presenter.canEdit()) {//更新学员信息
            findViewById(R.id.iv_title_right).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_title_right)).setImageDrawable(getResources().getDrawable(R.drawable.edit_or_not));
            findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AddStudent student = presenter.getStudentForEdit();
                    LogUtils.d(student);
                    if (student != null) {
                        Intent intent = new Intent(StudentDetailActivity.this, EditStudentInfoActivity.class);
                        // Besides the student, editing passes the presenter's editable key and
                        // whether the student has joined an activity.
                        intent.putExtra("判断是否可以点击的key", presenter.getEditableKey());
                        intent.putExtra("判断是否参加过活动", presenter.isJoinedActivity());
                        intent.putExtra("student", student);
                        StudentDetailActivity.this.startActivity(intent);
                    }
                }
            });
        } else {
            findViewById(R.id.iv_title_right).setVisibility(View.GONE);
        }
    }

    @Override
    protected String setTitleText() {
        return this.presenter.getTitle();
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        // When shown, a tap asks for confirmation first; only the positive button calls
        // presenter.deleteStudent, and the negative button just dismisses the dialog.
        if (visible) {
            this.deleteButton.setVisibility(View.VISIBLE);
            this.deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.delete_or_not));
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(StudentDetailActivity.this).setMessage("确认删除吗")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    presenter.deleteStudent();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } else {
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        this.mCommonDialog.show();
    }


    @Override
    public void dismissDialog() {
        this.mCommonDialog.dismiss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showStudentInfo(StudentInfo studentInfo, boolean agencyLock, boolean pkAgency) {
        this.infoView.showStudentInfoWithPush(studentInfo, agencyLock, pkAgency);
        // Clearing before adding makes repeated calls, such as after a refresh, replace the rows
        // instead of appending; the id-check result goes to the adapter together with the list.
        this.actiList.clear();
        this.actiList.addAll(studentInfo.getActiList());
        this.adapter.setList(this.actiList, studentInfo.getIdcheckResult());
    }

    @Override
    public void setItemClickHandler(final StudentInfo info) {
        this.infoView.setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes into the activity list of the info passed here; rows whose free
                // flag is exactly "true" do nothing, while "false", null or any other value opens
                // the payment-detail page with a PayDetail built from that info and position.
                if (!"true".equals(info.getActiList().get(position).getFree())) {
                    Intent intent = new Intent(StudentDetailActivity.this, StudentDetailsPayContentActivity.class);
                    AddStudent student = new AddStudent();
                    student.set(info);
                    intent.putExtra("payDetail", new PayDetail(info, position));
                    intent.putExtra("student", student);
                    intent.putExtra("idCheck", info.getIdcheckResult());
                    StudentDetailActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setEditVisible(boolean visible) {
        // Hiding uses INVISIBLE, keeping the icon's space, whereas setTitleRightSrcAndFunc uses
        // GONE; a click listener is attached only when visible.
        findViewById(R.id.iv_title_right).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            ((ImageView) findViewById(R.id.iv_title_right)).setImageDrawable(getResources().getDrawable(R.drawable.edit_or_not));
            findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AddStudent student = presenter.getStudentForEdit();
                    if (student != null) {
                        Intent intent = new Intent(StudentDetailActivity.this, EditStudentInfoActivity.class);
                        intent.putExtra("判断是否可以点击的key", presenter.getEditableKey());
                        intent.putExtra("判断是否参加过活动", presenter.isJoinedActivity());
                        intent.putExtra("student", student);
                        StudentDetailActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate has already called
        // loadStudentInfo.
        this.presenter.refresh();
    }
}
