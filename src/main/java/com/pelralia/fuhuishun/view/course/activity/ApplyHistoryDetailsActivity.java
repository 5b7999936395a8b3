/*
 * Loads one course application by the id in the launching intent, then fills eight text views with
 * the result. onCreate binds the views and starts the request. When the callback succeeds it calls
 * showDetail, which prefixes each field with its label and maps the state code to a word.
 */
package com.pelralia.fuhuishun.view.course.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.ApplyDetail;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;

/**
 * 申请详情: one course application of the lecturer, opened from the 申请记录 tab with the
 * application's id ("apply_history_id"): the course, the hours, the reason given, the state and
 * the reviewer's answer.
 */
public class ApplyHistoryDetailsActivity extends BaseActivity {

    private TextView tvMainName, tvSecondaryName, tvCount, tvApplyTime, tvApplyReason,
            tvApplyState, tvCheckTime, tvCheckReason;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_apply_history_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请详情");
        tvMainName = (TextView) findViewById(R.id.tv_main_name);
        tvSecondaryName = (TextView) findViewById(R.id.tv_secondary_name);
        tvCount = (TextView) findViewById(R.id.tv_courser_count);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvApplyReason = (TextView) findViewById(R.id.tv_apply_reason);
        tvApplyState = (TextView) findViewById(R.id.tv_apply_state);
        tvCheckTime = (TextView) findViewById(R.id.tv_check_time);
        tvCheckReason = (TextView) findViewById(R.id.tv_check_reason);
        // A missing extra gives a null id, which is still passed to the request parameters.
        loadDetail(getIntent().getStringExtra("apply_history_id"));
    }

    private void loadDetail(String id) {
        RequestHelper.get("http://server.example/api/course/apply/detail", ApiParams.getInstance().buildIdParams(id),
                new VolleyCallback<ApplyDetail>(this) {
                    @Override
                    public void onVolleySuccess(ApplyDetail detail) {
                        // The base callback runs before the views are filled.
                        super.onVolleySuccess(detail);
                        showDetail(detail);
                    }
                });
    }

    private void showDetail(ApplyDetail detail) {
        tvMainName.setText("主课程：" + detail.getPCourseName());
        tvSecondaryName.setText("子课程：" + detail.getCourseName());
        tvCount.setText(detail.getClassPeriod() + "课时");
        tvApplyTime.setText("申请时间：" + detail.getApplyTime());
        tvApplyReason.setText("申请原因：" + detail.getApplyReason());
        // Same state codes as the 申请记录 list: "1" pending, "2" approved, "3" rejected.
        String state = "";
        // Any state other than "1", "2" or "3", including null, leaves the label with nothing
        // after the colon.
        if ("1".equals(detail.getApplyState())) {
            state = "审核中";
        } else if ("2".equals(detail.getApplyState())) {
            state = "已通过";
        } else if ("3".equals(detail.getApplyState())) {
            state = "未通过";
        }
        tvApplyState.setText("审核状态：" + state);
        // Without the null check, string concatenation would show "审核时间：null" for an application
        // that has not been reviewed yet.
        tvCheckTime.setText("审核时间：" + (detail.getCheckTime() == null ? "" : detail.getCheckTime()));
        tvCheckReason.setText("审核意见：" + (detail.getCheckReason() == null ? "" : detail.getCheckReason()));
    }
}
