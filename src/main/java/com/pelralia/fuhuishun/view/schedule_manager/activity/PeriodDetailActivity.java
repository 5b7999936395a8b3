/*
 * Shows one leave item passed in through the intent and lets the user edit or delete it. Deleting
 * is a two-step request chain: checkSchedule posts the item's id and time range to a check
 * endpoint, and its answer either goes straight to sendRequestSubmitLeave or opens a dialog whose
 * confirm button calls it anyway. A successful delete, or a return from EditPeriodActivity with
 * result code 200, posts a "complete_info" ValueHolder on RxBus. ScheduleManagerActivity listens
 * for that event to reload its list.
 */
package com.pelralia.fuhuishun.view.schedule_manager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView delete;
    private TextView tvApplier, tvTime;
    private EditText tvAuditExplain;
    /**
     * The item on screen, read in initView and replaced after an edit; every request and label
     * takes its id, times and content from here.
     */
    private Leave.LeaveItem mItem;
    private ImageView iv_edit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("空档期详情");
        delete = (TextView) findViewById(R.id.tv_delete_period);
        delete.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The toolbar view with id search acts as the edit button on this screen; onClick routes
        // it to EditPeriodActivity.
        iv_edit = (ImageView) findViewById(R.id.search);
        iv_edit.setOnClickListener(this);
        tvApplier = (TextView) findViewById(R.id.tv_leave_applier);
        tvTime = (TextView) findViewById(R.id.tv_leave_apply_time);
        tvAuditExplain = (EditText) findViewById(R.id.tv_leave_audit_explain);
        // The launching intent must carry an "ItemLeave" parcelable, since the next lines read its
        // times without a null check.
        mItem = getIntent().getParcelableExtra("ItemLeave");
        String applier = String.format("申请人: %1$s", LoginUser.getInstance().getRealName());
        String time = String.format("时间: %1$s至%2$s", mItem.getBeginTime(), mItem.getEndTime());

        tvApplier.setText(applier == null ? "": applier);
        tvTime.setText(time);
        tvAuditExplain.setText(mItem.getContent() == null ? "": mItem.getContent());
        // The explanation is display-only here; changing it is done in EditPeriodActivity.
        tvAuditExplain.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back :
                finish();
                break;
            case R.id.search :
                Intent intent = new Intent(PeriodDetailActivity.this, EditPeriodActivity.class);
                intent.putExtra("ItemLeave", mItem);
                // onActivityResult reacts when the editor finishes with result code 200 and
                // returns the updated item.
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_delete_period :
                checkSchedule();
                break;
        }
    }


    /**
     * Sends type "2", the item id and its begin and end times to the check endpoint. A "100" code
     * deletes at once; any other code passes the server's "data" text to showConflictDialog. A
     * JSONException is only logged, so nothing further happens.
     */
    private void checkSchedule() {
        String beginTime = mItem.getBeginTime();
        String endTime = mItem.getEndTime();

        String url = "http://server.example/api/trip/check";
        RequestHelper.post(url, ApiParams.getInstance().buildTimeRangeParams("2", mItem.getId(), beginTime, endTime), new ResponseCallback(this) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    if (jsonObj.optString("code").equals("100")) {
                        sendRequestSubmitLeave();
                    } else {
                        String hint = jsonObj.optString("data");
                        showConflictDialog(hint);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends a fixed question to the server hint. Only the positive button goes on to delete; the
     * negative button just closes the dialog with no request.
     */
    private void showConflictDialog(String hint) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(hint + "是否仍然删除");
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendRequestSubmitLeave();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }


    /**
     * Deletes by item id alone. On a non-"100" code the server's "data" text is toasted and the
     * screen stays open.
     */
    private void sendRequestSubmitLeave() {

        String url = "http://server.example/api/trip/del";
        RequestHelper.post(url, ApiParams.getInstance().buildIdQueryParams(mItem.getId()), new ResponseCallback(this) {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!TextUtils.equals(jsonObject.optString("code"), "100")) {
                        showToast(jsonObject.optString("data"));
                    } else {
                        // ScheduleManagerActivity sets its reload flag on this value, so the list
                        // refreshes when it resumes after this screen finishes.
                        RxBus.getInstance().post(new ValueHolder("complete_info"));
                        showToast("删除成功!");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes data is non-null and holds an "ItemLeave" extra whenever the result code is 200.
        if (resultCode == 200) {
            mItem = data.getParcelableExtra("ItemLeave");
            // The edit changed the item, so the same event as after a delete tells the list screen
            // to reload.
            RxBus.getInstance().post(new ValueHolder("complete_info"));
            String applier = String.format("请假人: %1$s", LoginUser.getInstance().getRealName());
            String time = String.format("时间: %1$s至%2$s", mItem.getBeginTime(), mItem.getEndTime());

            tvApplier.setText(applier == null ? "": applier);
            tvTime.setText(time);
            tvAuditExplain.setText(mItem.getContent() == null ? "": mItem.getContent());
        }
    }
}
