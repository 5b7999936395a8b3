/*
 * Edits an existing time-off entry passed in under the "ItemLeave" Parcelable extra. The form is
 * prefilled from that entry, and the save icon in the title bar starts a two-step submission.
 * checkSchedule validates the fields and posts the time range to a conflict-check endpoint. A
 * response code of "100" submits at once; any other code asks for confirmation in
 * showConflictDialog before sendRequestSubmitLeave posts the edit. On success, the updated item is
 * returned with result code 200. beginTime, endTime and content are set by checkSchedule and read
 * by the submit request, so a submission always follows a check.
 */
package com.pelralia.fuhuishun.view.schedule_manager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPeriodActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayoutCompat llLeaveType;
    private LinearLayoutCompat llLeaveStart;
    private LinearLayoutCompat llLeaveEnd;
    private TextView tvType;
    private TextView tvStart;
    private TextView tvEnd;
    private EditText etApplyReason;
    private TextView tvLeaveSubmit;
    /**
     * Both dates stay null until a picker sets them. They are used only for warning toasts; the
     * request reads the text views instead.
     */
    private Date startDate;
    private Date endDate;
    private Leave.LeaveItem mItem;
    /**
     * This fixed type code is sent with every edit, and nothing in this class changes it. It is
     * the same value LeaveApplyActivity stores for the dialog's first entry.
     */
    private int mPosition = 5;
    /**
     * This is captured once, when the activity is created, so start-time warnings compare against
     * the time the screen opened, not the time of picking.
     */
    private Date currentDate = Calendar.getInstance().getTime();
    private String content;
    private String endTime;
    private String beginTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_edit;
    }

    @Override
    protected void initView() {
        // initView reads mItem just below, so a missing extra makes those setText calls throw.
        mItem = getIntent().getParcelableExtra("ItemLeave");
        ((TextView) findViewById(R.id.title)).setText("编辑空档期");
        ImageView search = (ImageView) findViewById(R.id.search);
        // The title bar's search icon serves as the save button; its clicks reach checkSchedule
        // through the R.id.search case.
        search.setImageResource(R.drawable.save);
        search.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        llLeaveType = (LinearLayoutCompat) findViewById(R.id.ll_leave_type);
        llLeaveStart = (LinearLayoutCompat) findViewById(R.id.ll_leave_start);
        llLeaveEnd = (LinearLayoutCompat) findViewById(R.id.ll_leave_end);
        tvType = (TextView) findViewById(R.id.tv_leave_type);
        tvStart = (TextView) findViewById(R.id.tv_leave_start);
        tvEnd = (TextView) findViewById(R.id.tv_leave_end);
        etApplyReason = (EditText) findViewById(R.id.et_leave_reason);
        tvLeaveSubmit = (TextView) findViewById(R.id.tv_leave_apply_submit);


        // checkSchedule reads these prefilled texts, so a field the user leaves untouched
        // resubmits the item's existing value.
        tvStart.setText(mItem.getBeginTime());
        tvEnd.setText(mItem.getEndTime());
        etApplyReason.setText(mItem.getContent());

        llLeaveType.setOnClickListener(this);
        llLeaveStart.setOnClickListener(this);
        llLeaveEnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_leave_start:
                // The picker callback stores the date and shows it. Its checks only raise a toast:
                // the chosen text stays in tvStart and is what gets submitted.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                startDate = date;
                                tvStart.setText(DateUtil.formatDateMinute(startDate));
                                if (DateUtil.isNotEarlier(currentDate, startDate)) {
                                    ToastUtil.show(EditPeriodActivity.this, "申请时间早于申请当日时间");
                                } else if (endDate != null && DateUtil.isNotEarlier(startDate, endDate)) {
                                    ToastUtil.show(EditPeriodActivity.this, "开始时间早于结束时间");
                                }
                            }
                        }).a(new Date()).setIs24HourTime(true).build().show();
                break;
            case R.id.ll_leave_end:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                endDate = date;
                                tvEnd.setText(DateUtil.formatDateMinute(endDate));
                                // startDate is null while the start is still the prefilled value,
                                // and in that case no order warning is shown.
                                if (startDate != null && DateUtil.isNotEarlier(startDate, endDate)) {
                                    ToastUtil.show(EditPeriodActivity.this, "开始时间早于结束时间");
                                }
                            }
                        }).a(new Date()).setIs24HourTime(true).build().show();
                break;
            case R.id.search:
                checkSchedule();
                break;
        }
    }

    private void checkSchedule() {
        // These are stored in fields rather than locals because the asynchronous submit that may
        // follow reads them.
        beginTime = tvStart.getText().toString().trim();
        endTime = tvEnd.getText().toString().trim();
        content = etApplyReason.getText().toString().trim();
        // The request goes out only when checkNoNull passes; otherwise checkNoNull has already
        // shown a toast.
        if (checkNoNull(beginTime, endTime, content)) {

            RequestHelper.post("https://server.example/api/trip/check", ApiParams.getInstance().buildTimeRangeParams("1", mItem.getId(), beginTime, endTime), new ResponseCallback(this) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns an empty string for a missing code, so such a response
                        // takes the conflict branch, not an error path.
                        if (jsonObject.optString("code").equals("100")) {
                            sendRequestSubmitLeave();
                        } else {
                            String str = jsonObject.optString("data");
                            showConflictDialog(str);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * The positive button submits the edit despite the conflict; the negative button only closes
     * the dialog and nothing is sent.
     */
    private void showConflictDialog(String str) {
        new AlertDialog.Builder(this)
                .setMessage("空档期间存在冲突，确认要编辑空档期吗")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendRequestSubmitLeave();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void sendRequestSubmitLeave() {
        com.kymjs.rxvolley.client.HttpParams params = new com.kymjs.rxvolley.client.HttpParams();
        // The session cookie and the token come from static fields on Myapplication, so both must
        // be set before this request.
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("type", mPosition);
        params.put("id", mItem.getId());
        // The suffix is added only to the request values; mItem is updated below with the text
        // that has no suffix.
        params.put("beginTime", beginTime + ": 00");
        params.put("endTime", endTime + ": 00");
        params.put("content", content);
        params.put("token", Myapplication.token);

        RequestHelper.post("https://server.example/api/trip/edit/save", params, new ResponseCallback(EditPeriodActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if (TextUtils.equals(code, "100")) {
                        ToastUtil.show(EditPeriodActivity.this, "修改空档期成功!");
                        Intent intent = new Intent();
                        // mItem changes only after the server reports success. A failed save
                        // leaves the item and the caller's data as they were.
                        mItem.setBeginTime(beginTime);
                        mItem.setEndTime(endTime);
                        mItem.setContent(content);
                        intent.putExtra("ItemLeave", mItem);
                        // The result code is 200 rather than RESULT_OK, so the caller must check
                        // for 200 to pick up the returned "ItemLeave" extra.
                        setResult(200, intent);
                        finish();
                    } else {
                        String str = jsonObject.optString("data");
                        ToastUtil.show(EditPeriodActivity.this, str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断是否为空
     */
    private boolean checkNoNull(String beginTime, String endTime, String content) {
        // The checks run in order, and the first failure shows its toast and returns false, so
        // only one message appears per attempt.
        if (TextUtils.isEmpty(beginTime)) {
            ToastUtil.show(this, "请选择开始时间!");
            return false;
        }

        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(this, "请选择结束时间!");
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请说明空档期理由!");
            return false;
        }
        // This compares strings, not times. It orders correctly only when both texts share one
        // fixed-width layout: "09:30" sorts before "10:00", but "9:30" would sort after it. Equal
        // texts are rejected too.
        if (beginTime.compareTo(endTime) >= 0) {
            ToastUtil.show(this, "结束时间不能早于开始时间");
            return false;
        }
        return true;
    }
}
