/*
 * Confirmation screen for enrolling one student in chosen activities and courses. initView reads
 * the student and the activities from the intent extras, sums the course fees into a total, and
 * fills the student header and the activity list. When two tab keys are passed, it also loads up
 * to two tag images. Confirming encodes all activity and course ids into one string and posts it,
 * with the remark and the student's type, to one of two URLs chosen by that type. The reply
 * decides the next screen: the manager list, the payment-proof upload, or the student detail
 * screen.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.Proof;
import com.pelralia.fuhuishun.bean.assistant.StudentSelectCourse;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.module.student_manager.StudentTagLoader;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.StudentManagerCommitActivityAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 学员管理提交页面
 */
public class StudentManagerCommitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activities the student picked, each with its chosen courses. initView replaces this with the
     * list from the intent, and submit reads it again.
     */
    private List<StudentSelectCourse> activities = new ArrayList<>();
    private Student student;
    private EditText remark;
    /**
     * Copied from the student in initView. It picks the submit URL, goes into the request
     * parameters, and becomes the detail screen's flag.
     */
    private int type = 0;
    private ImageView iv_tag;
    private ImageView iv_tag2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_student_manager;
    }

    @Override
    protected void initView() {
        final int MAN = R.drawable.man_default;

        // The extras must carry "actcourse" and "student". Without them, the reads below end in a
        // NullPointerException before the view is filled.
        Bundle bundle = getIntent().getExtras();
        activities = (List<StudentSelectCourse>) bundle.getSerializable("actcourse");
        student = bundle.getParcelable("student");

        final String fromTab = bundle.getString("fromTab", null);
        final String fromTab2 = bundle.getString("fromTab2", null);
        iv_tag = (ImageView) findViewById(R.id.iv_student_info_tag);
        iv_tag2 = (ImageView) findViewById(R.id.iv_student_info_tag2);
        // Tags are looked up only when both tab keys are present. bindToLifecycle ends the
        // subscription with this activity's lifecycle.
        if (fromTab != null && fromTab2 != null) {
            final StudentTagLoader loader = new StudentTagLoader();
            loader.loadFilteredTags(fromTab, fromTab2, student)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> tags) {
                            // One tag fills the first image, and two tags fill both images in
                            // order. Any other count loads nothing. Each image is fetched by file
                            // name from the upload folder, with the source cached on disk.
                            if (tags.size() == 1) {
                                String tag0 = tags.get(0);
                                Glide.with(mContext)
                                        .load("http://app-sandbox.example/UploadedFile/" + tag0)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(iv_tag);
                            } else if (tags.size() == 2) {
                                String tag1 = tags.get(0);
                                Glide.with(mContext)
                                        .load("http://app-sandbox.example/UploadedFile/" + tag1)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(iv_tag);

                                String tag2 = tags.get(1);
                                Glide.with(mContext)
                                        .load("http://app-sandbox.example/UploadedFile/" + tag2)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(iv_tag2);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed tag lookup only prints the stack trace; the rest of the
                            // screen is still filled.
                            throwable.printStackTrace();
                        }
                    });
        }
        type = student.getType();

        remark = (EditText) findViewById(R.id.et_remark);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("确认提交");
        findViewById(R.id.cb_select_student).setVisibility(View.GONE);
        TextView tvPriceSum = (TextView) findViewById(R.id.tv_price_sum);
        // Adds up every course fee of every activity; a null or empty fee adds nothing, and any
        // other fee that is not numeric throws NumberFormatException and stops initView.
        double fee = 0;
        //每一场活动
        for (int i = 0; i < activities.size(); i++) {
            StudentSelectCourse course = activities.get(i);
            for (int j = 0; j < course.getCourseMains().size(); j++) {
                String courseFee = course.getCourseMains().get(j).getFee();
                if (!TextUtils.isEmpty(courseFee))
                    fee += Double.parseDouble(courseFee);
            }
        }
        // A total within 1e-7 of zero counts as free. Fees such as "0" or "0.00" show the free
        // label, while 12.5 goes to spanSum and appears as 12.5.
        if (Math.abs(fee) < 0.0000001)
            tvPriceSum.setText("总金额:免费");
        else
            tvPriceSum.setText(spanSum((float) fee));
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        TextView tvStudentName = (TextView) findViewById(R.id.tv_student_name);
        TextView tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        TextView tvJobPosition = (TextView) findViewById(R.id.tv_job_position);
        ListView lvInfo = (ListView) findViewById(R.id.lv_activities_info);
        lvInfo.setAdapter(new StudentManagerCommitActivityAdapter(this, activities));

        // The portrait uses the male default drawable only when the sex value equals the male
        // character exactly. Any other value, including null, uses the female one, both while
        // loading and on error.
        boolean isMan = "男".equals(student.getSex());
        Glide.with(mContext)
                .load("http://app-sandbox.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .error(isMan ? MAN : R.drawable.female_default)
                .into(ivIcon);

        tvCompanyName.setText(student.getCompanyName());
        tvJobPosition.setText(student.getOffice());
        tvStudentName.setText(student.getName());
    }

    /**
     * Builds the total line with the label in one colour and the amount plus currency unit in
     * another. For a sum of 12.5, the label spans indices 0 to 4 and "12.5元" spans 4 to 9.
     * Float.toString keeps a trailing ".0" on whole amounts, so 30 prints as "30.0".
     */
    private Spannable spanSum(float sum) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("总金额：");
        int len = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.color666)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(Float.toString(sum) + "元");
        int len2 = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.colorTitle)), len, len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:

                // Each activity id is followed by its course ids, separated by commas, and
                // activities are separated by semicolons. Activity A with courses m1 and m2 plus
                // activity B with m3 gives "A,m1,m2;B,m3". An activity without courses contributes
                // only its id.
                StringBuilder activitiesStr = new StringBuilder("");

                for (int i = 0; i < activities.size(); i++) {
                    StudentSelectCourse activity = activities.get(i);
                    if (i != 0) {
                        activitiesStr.append(";").append(activity.getId());
                    } else {
                        activitiesStr.append(activity.getId());
                    }
                    for (int j = 0; j < activity.getCourseMains().size(); j++) {
                        StudentSelectCourse.CourseMainsBean course = activity.getCourseMains().get(j);
                        activitiesStr.append(",").append(course.getMainsId());
                    }
                }

                // Types 1, 2 and 4 post to the saveSignForYm path; every other type posts to
                // saveStuActivity. Both requests get the same parameters.
                String url = type == 1 || type == 2 || type == 4 ? "http://app-sandbox.example/api/activity/saveSignForYm" : "http://app-sandbox.example/api/activity/saveStuActivity";
                RequestHelper.post(url, ApiParams.getInstance().buildStudentRemarkParams(student.getId(), student.getName(), activitiesStr.toString(),
                        remark.getText().toString(), type), new HttpCallback() {
                    @Override
                    public void onPreStart() {
                        // The progress dialog shown here is closed again in onFinish.
                        mCommonDialog.show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LogUtils.d(t);
                        try {
                            JSONObject json = new JSONObject(t);
                            String code = json.optString("code");
                            // Only code "100" counts as success. Any other code shows the server's
                            // data text as a toast and returns to the manager list.
                            if (code.equals("100")) {
                                showToast("提交成功");
                                // On success, the data field may hold the student's id. It is
                                // stored only when non-empty, so an existing id is kept, and the
                                // proof branch below reads it.
                                String studentId = json.optString("data");
                                if (!TextUtils.isEmpty(studentId))
                                    student.setStudentId(studentId);
                                // With exactly one activity, the screen goes back to the list when
                                // isZero holds and to proof upload otherwise. Several activities
                                // open the detail screen with the student and the type as a string
                                // flag.
                                if (activities.size() == 1) {
                                    if (isZero(activities)) {
                                        int roleIndex = TileBuilder.resolveRoleIndex();
                                        Intent intent;
                                        // Role indexes 14, 6, 11 and 1 go to the
                                        // StudentManagerActivity in the module package, and any
                                        // other role goes to this package's one. CLEAR_TOP with
                                        // SINGLE_TOP returns to an instance already in the task
                                        // and removes the screens above it, instead of stacking a
                                        // new copy.
                                        if (roleIndex == 14 || roleIndex == 6 || roleIndex == 11 || roleIndex == 1) {
                                            intent = new Intent(StudentManagerCommitActivity.this, com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity.class);
                                        } else {
                                            intent = new Intent(StudentManagerCommitActivity.this, StudentManagerActivity.class);
                                        }
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    } else {
                                        //进入上传底单页面
                                        String studentId2 = student.getStudentId();
                                        Intent intent = new Intent(StudentManagerCommitActivity.this, PayProofActivity.class);
                                        intent.putExtra("from", 2);
                                        // The proof pairs the first activity's id and name with
                                        // the student's id and name. from=2 travels as a separate
                                        // extra.
                                        intent.putExtra("proof",
                                                new Proof(activities.get(0).getId(), activities.get(0).getName(), studentId2, student.getName()));
                                        startActivity(intent);
                                    }
                                } else {
                                    //多场活动时进入详情页面
                                    Intent intent = new Intent(StudentManagerCommitActivity.this, StudentDetailActivity.class);
                                    intent.putExtra("student", student);
                                    intent.putExtra("flag", type + "");
                                    startActivity(intent);
                                }
                            } else {
                                showToast(json.optString("data"));
                                // Uses the same role-based routing and flags as the free
                                // single-activity case.
                                int roleIndex = TileBuilder.resolveRoleIndex();
                                Intent intent;
                                if (roleIndex == 14 || roleIndex == 6 || roleIndex == 11 || roleIndex == 1) {
                                    intent = new Intent(StudentManagerCommitActivity.this, com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity.class);
                                } else {
                                    intent = new Intent(StudentManagerCommitActivity.this, StudentManagerActivity.class);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON only prints the stack trace, with no
                            // toast and no navigation.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A request failure shows a fixed connection-error toast and stays on this
                        // screen.
                        showToast("连接服务器异常");
                    }

                    @Override
                    public void onFinish() {
                        // The refresh event is posted from onFinish whatever the outcome, so
                        // subscribers can reload. Then the dialog from onPreStart is dismissed.
                        RxBus.getInstance().post(new ValueHolder("refresh_student"));
                        super.onFinish();
                        dismissDialog();
                    }
                });

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 第一场活动的第一门课程是否为0元，或其 yiMao 为 true
     */
    private boolean isZero(List<StudentSelectCourse> activities) {
        // Returns false for a null or empty list, a null first activity, null or empty courses, or
        // a null first course. Only the first course of the first activity is checked. A fee of
        // "0" gives true, while a fee of "" with a null yiMao gives false.
        boolean retValue = false;

        if (activities != null) {
            if (activities.size() != 0) {
                StudentSelectCourse studentSelectCourse = activities.get(0);
                if (studentSelectCourse != null) {
                    if (studentSelectCourse.getCourseMains() != null && studentSelectCourse.getCourseMains().size() != 0) {
                        StudentSelectCourse.CourseMainsBean mainsBean = studentSelectCourse.getCourseMains().get(0);
                        if (mainsBean != null) {
                            Boolean yiMao = mainsBean.getYiMao();
                            if (yiMao == null) {
                                yiMao = false;
                            }
                            Boolean fillable = false;
                            try {
                                // Fees within 0.0001 of zero count as free. A null or non-numeric
                                // fee throws and is caught, so it counts as not free.
                                fillable = Math.abs(Double.parseDouble(mainsBean.getFee())) < 0.0001;
                            } catch (Exception e) {
                                fillable = false;
                            }
                            retValue = yiMao || fillable;
                        }
                    }
                }
            }
        }

        return retValue;
    }
}
