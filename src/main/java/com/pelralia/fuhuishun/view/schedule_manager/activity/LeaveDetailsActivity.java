/*
 * Shows one leave record, read from the "ItemLeave" Parcelable extra, in read-only text views.
 * onCreate loads the item, binds the views in initView and then fills them in initData, so the
 * views are found before any text is set. The applicant's name comes from the LoginUser singleton,
 * not from the item. States 1, 2 and 3 each get their own label and background color; any other
 * state leaves the state view as laid out.
 */
package com.pelralia.fuhuishun.view.schedule_manager.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

public class LeaveDetailsActivity extends BaseActivity {

    private TextView tvApplier;
    private TextView tvTime;
    private TextView tvApplyExplain;
    private TextView tvAuditor;
    private TextView tvAuditExplain;
    private TextView tvApplyState;
    private Leave.LeaveItem mItem;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_leave_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be non-null, because initData dereferences mItem without a check.
        mItem = getIntent().getParcelableExtra("ItemLeave");
        initView();
        initData();
    }

    private void initData() {
        String applier = String.format("请假人: %1$s", LoginUser.getInstance().getRealName());
        // The begin and end times are not null-guarded, so a missing time is printed as the text
        // "null" by String.format.
        String time = String.format("时间: %1$s至%2$s", mItem.getBeginTime(), mItem.getEndTime());
        // When no checker is set, the line shows only the label, with an empty value.
        String auditor = String.format("审核人: %1$s", mItem.getCheckPeople() == null ? "" : mItem.getCheckPeople());
        tvApplier.setText(applier == null ? "" : applier);
        tvTime.setText(time);
        tvApplyExplain.setText(mItem.getContent() == null ? "" : mItem.getContent());

        tvAuditor.setText(auditor == null ? "" : auditor);
        tvAuditExplain.setText(mItem.getReason() == null ? "" : mItem.getReason());


        // The background color and the label change together, so a new state needs both lines in a
        // new case.
        switch (mItem.getState()) {
            default:
                break;
            case 1:
                tvApplyState.setBackgroundColor(getResources().getColor(R.color.colorNextNormal));
                tvApplyState.setText("审核中");
                break;
            case 2:
                tvApplyState.setBackgroundColor(getResources().getColor(R.color.colorTitle));
                tvApplyState.setText("未通过");
                break;
            case 3:
                tvApplyState.setBackgroundColor(getResources().getColor(R.color.grayTextColor));
                tvApplyState.setText("已通过");
                break;
        }
    }

    private void initView() {
        tvApplier = (TextView) findViewById(R.id.tv_leave_applier);
        tvTime = (TextView) findViewById(R.id.tv_leave_apply_time);
        tvApplyExplain = (TextView) findViewById(R.id.tv_leave_explain);
        tvAuditor = (TextView) findViewById(R.id.tv_leave_auditor);
        tvAuditExplain = (TextView) findViewById(R.id.tv_leave_audit_explain);
        tvApplyState = (TextView) findViewById(R.id.tv_leave_state);
    }
}
