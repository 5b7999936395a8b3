/*
 * Confirms an activity sign-up for the students chosen on the previous screen, then posts it and
 * decides where the user goes next. initView reads the announcement, the course id, the students,
 * the selected courses and the total from the Intent extras, and it fills the header, the total
 * and the two lists. When the confirm button is pressed, onClick joins the student ids and posts
 * them with the announcement id, the course id and the remark. On a "100" code the user returns to
 * ActionCenterActivity if the first course is flagged by getYiMao or costs nothing. Otherwise the
 * user goes to PayProofActivity to upload a payment proof.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.Proof;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.CommitStudentAdapter;
import com.pelralia.fuhuishun.view.student_manager.adapter.CourseTitleAdatper;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitActionCenterActivity extends BaseActivity implements View.OnClickListener {

    private Announcement announcement;
    private String courseId;
    private List<Student> students;
    /**
     * Replaced in initView by the "courseSelect" extra; onSuccess and isZero read only its first
     * element.
     */
    private List<Course> courseList = new ArrayList<>();
    private ListView lvCourseInfo;
    private EditText remark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_action_center;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Every value shown here comes from extras set by the caller, and the total is not
        // recomputed; a missing "sumMoney" reads as 0, which displays as free.
        announcement = intent.getParcelableExtra("activity");
        float sumMoney = intent.getFloatExtra("sumMoney", 0);


        float sumPrice = 0;
        courseId = intent.getStringExtra("courseId");
        students = intent.getParcelableArrayListExtra("students");
        courseList = getIntent().getParcelableArrayListExtra("courseSelect");
        int enteredNumber = getIntent().getIntExtra("enteredNumber", 0);
        int limitNumber = getIntent().getIntExtra("limitNumber", 0);


        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("确认提交");
        ((TextView) findViewById(R.id.tv_course_content)).setText(announcement.getName());
        TextView tvSum = (TextView) findViewById(R.id.tv_price_sum);
        // This is a tolerance compare rather than ==, so any total whose magnitude is below 0.0001
        // (for example 0.00005) is shown as free instead of being given a price span.
        if (Math.abs(sumMoney - 0) < 0.0001) {
            tvSum.setText("总金额：免费");
        } else {
            tvSum.setText(spanSum(sumMoney));
        }
        ((TextView) findViewById(R.id.tv_apply_num)).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        lvCourseInfo = (ListView) findViewById(R.id.lv_course_info);
        StringBuilder sbCourse = new StringBuilder();
        for (Course course : courseList) {
            // A blank fee string is skipped because Float.parseFloat would throw on it; a
            // non-numeric, non-blank fee would still throw here.
            if (!course.fees.trim().isEmpty()) {
                sumPrice = sumPrice + Float.parseFloat(course.fees.trim());
            }
            sbCourse.append(course.id).append(",");
        }

        lvCourseInfo.setAdapter(new CourseTitleAdatper(this, courseList));
        remark = (EditText) findViewById(R.id.et_remark);

        ListView lv = (ListView) findViewById(R.id.lv_students_info);
        lv.setAdapter(new CommitStudentAdapter(this, students));
    }

    /**
     * Builds the total label in two colors: the prefix in color666 and the amount in colorTitle.
     * For 12.5f the text is "总金额：12.5元", with the prefix span over [0,4) and the value span over
     * [4,9).
     */
    private Spannable spanSum(float price) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("总金额：");

        int start = style.length();
        // The prefix span is set before the amount is appended, so start marks the boundary
        // between the two colored runs.
        style.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.color666)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(Float.toString(price) + "元");
        int end = style.length();
        style.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.colorTitle)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confirm:
                // Joins the student ids with commas and no trailing separator, so ids 3, 7 and 9
                // become "3,7,9".
                StringBuilder sbStudent = new StringBuilder();
                for (int i = 0; i < students.size(); i++) {
                    if (i == 0) {
                        sbStudent.append(students.get(i).getId());
                    } else {
                        sbStudent.append(",").append(students.get(i).getId());
                    }
                }
                RequestHelper.post("http://api-sandbox.example/api/student/sign/save",
                        ApiParams.getInstance().buildActivityCourseParams(
                                announcement.getId(),
                                courseId,
                                sbStudent.toString(),
                                remark.getText().toString()),
                        new HttpCallback() {
                            @Override
                            public void onPreStart() {
                                // The dialog opened here is closed in onFinish, which runs after
                                // either onSuccess or onFailure.
                                mCommonDialog.show();
                            }

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    String code = jsonObject.optString("code");
                                    // Only code "100" counts as success; any other code shows the
                                    // server's "data" field as the error text.
                                    if (code.equals("100")) {
                                        // Only the first selected course decides the route: a
                                        // course flagged by getYiMao, or a zero fee, skips the
                                        // payment proof step.
                                        if ((courseList.get(0).getYiMao() == true) || (isZero(courseList))) {
                                            Intent intent = new Intent(mContext, ActionCenterActivity.class);
                                            // CLEAR_TOP with SINGLE_TOP returns to an existing
                                            // ActionCenterActivity in the task and drops the
                                            // screens above it, including this one.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContext, PayProofActivity.class);
                                            intent.putExtra("from", PayProofActivity.FROM_ACTION_CENTER);
                                            // The proof is tied to the announcement and to the
                                            // first student only, even when several students were
                                            // submitted.
                                            Proof proof = new Proof(announcement.getId(),
                                                    announcement.getName(),
                                                    students.get(0).getId(),
                                                    students.get(0).getName());
                                            intent.putExtra("proof", proof);
                                            startActivity(intent);
                                        }
                                    } else {
                                        String errorMessage = jsonObject.optString("data");
                                        showToast(errorMessage);
                                    }
                                } catch (JSONException e) {
                                    // A malformed response is only logged, so the user stays on
                                    // this screen with no message.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                showToast("提交失败");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        });

                break;
        }
    }

    /**
     * Reports whether the first course's fee parses to zero. Null or empty lists give false.
     * Unparseable fees also give false, because the NumberFormatException, or the
     * NullPointerException on a null fee, is caught. "0" and "0.00" give true, and "5" gives
     * false.
     */
    private boolean isZero(List<Course> course) {
        if ((course == null) || (course.size() == 0)) {
            return false;
        }
        Course aa = course.get(0);
        double courseFeed;
        try {
            courseFeed = Double.parseDouble(aa.fees);
        } catch (Exception e) {
            return false;
        }
        return Math.abs(courseFeed) < 0.00001;
    }
}
