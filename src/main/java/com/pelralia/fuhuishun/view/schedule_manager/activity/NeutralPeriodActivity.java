/*
 * Collects a start time, an end time and a reason for a free period, checks it against the server
 * for overlaps, then saves it. Taps reach onClick, and the two date pickers store Date fields and
 * write formatted text into the start and end labels. On submit, checkSchedule reads that label
 * text into shared fields and validates it with checkNoNull, then sends the overlap check. Code
 * "100" saves at once; any other code opens a dialog that can save anyway. sendRequestSubmitLeave
 * reads the fields set by checkSchedule, so it only runs after that method, and on success the
 * activity returns RESULT_OK and closes.
 */
package com.pelralia.fuhuishun.view.schedule_manager.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NeutralPeriodActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayoutCompat llLeaveType ;
    private LinearLayoutCompat llLeaveStart ;
    private LinearLayoutCompat llLeaveEnd ;
    private TextView tvType ;
    private TextView tvStart ;
    private TextView tvEnd ;
    private EditText etApplyReason ;
    private TextView tvLeaveSubmit ;
    /**
     * Sent as the "type" value of the save request; no shown code changes it, so every submission
     * sends 5.
     */
    private int mPosition = 5;

    // 请假起始时间
    private String beginTime;
    // 请假结束时间
    private String endTime;
    // 请假事由
    private String content;

    // 请假的起始日期与当前日期做比较
    private Date startDate;
    /**
     * Stays null until the end picker is used, and while it is null the start picker skips its
     * ordering warning.
     */
    private Date endDate;
    /**
     * Captured once when the activity object is built, so the start picker compares against the
     * time the page opened, not the time of picking.
     */
    private Date currentDate = Calendar.getInstance().getTime();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_leave_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        llLeaveType = (LinearLayoutCompat) findViewById(R.id.ll_leave_type);
        llLeaveStart = (LinearLayoutCompat) findViewById(R.id.ll_leave_start);
        llLeaveEnd = (LinearLayoutCompat) findViewById(R.id.ll_leave_end);
        tvType = (TextView) findViewById(R.id.tv_leave_type);
        tvStart = (TextView) findViewById(R.id.tv_leave_start);
        tvEnd = (TextView) findViewById(R.id.tv_leave_end);
        etApplyReason = (EditText) findViewById(R.id.et_leave_reason);
        tvLeaveSubmit = (TextView) findViewById(R.id.tv_leave_apply_submit);
        hideInput();
        // All four views share this activity's onClick, which tells them apart by view id.
        llLeaveType.setOnClickListener(this);
        llLeaveStart.setOnClickListener(this);
        llLeaveEnd.setOnClickListener(this);
        tvLeaveSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ) {
            case R.id.tv_leave_apply_submit:
                checkSchedule();
                break;
            case R.id.ll_leave_start:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The chosen date is kept and shown even when a warning toast
                                // follows; the toasts do not block anything, and submission is
                                // gated later by checkNoNull.
                                startDate = date;
                                tvStart.setText(DateUtil.formatDateMinute(startDate));
                                if (DateUtil.isNotEarlier(currentDate, startDate) ) {
                                    ToastUtil.show(NeutralPeriodActivity.this, "申请时间早于申请当日时间");
                                } else if (endDate != null
                                        && DateUtil.isNotEarlier(startDate, endDate) ){
                                    ToastUtil.show(NeutralPeriodActivity.this, "开始时间早于结束时间");
                                }
                            }
                        })
                        .a(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;
            case R.id.ll_leave_end:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // As with the start, the end date is stored and shown before the
                                // ordering check, which only runs once a start exists.
                                endDate = date;
                                tvEnd.setText(DateUtil.formatDateMinute(endDate));
                                if (startDate != null
                                        && DateUtil.isNotEarlier(startDate, endDate) ){
                                    ToastUtil.show(NeutralPeriodActivity.this, "开始时间早于结束时间");
                                }
                            }
                        })
                        .a(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;
        }
    }

    private void checkSchedule() {
        // Values come from the labels rather than the Date fields, so the formatDateMinute text is
        // what gets validated and sent. They are stored in fields because the later save request
        // reads them.
        beginTime = tvStart.getText().toString().trim();
        endTime = tvEnd.getText().toString().trim();
        content = etApplyReason.getText().toString().trim();

        // When validation fails, checkNoNull has already shown its toast and no request is sent.
        if (checkNoNull(beginTime, endTime, content)) {

            String url = "https://server.example/api/trip/check";
            RequestHelper.post(url, ApiParams.getInstance().buildTimeRangeParams("0", "", beginTime, endTime), new ResponseCallback(this) {

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // Only code "100" counts as no conflict; a missing code gives "" from
                        // optString and also leads to the dialog.
                        if (jsonObj.optString("code").equals("100")) {
                            sendRequestSubmitLeave();
                        } else {
                            String hint = jsonObj.optString("data");
                            showConflictDialog(hint);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the user gets no feedback.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showConflictDialog(String hint) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The positive button saves despite the conflict; the negative button has no listener, so
        // it only closes the dialog.
        dialog.setMessage("空档期之间冲突，确认添加空档期吗？");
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


    private void sendRequestSubmitLeave() {

        HttpParams params = new HttpParams();
        // Cookie and token are read from static application fields at the moment of sending.
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("type", mPosition);
        // ": 00" is appended to the minute-level label text for both times.
        params.put("beginTime", beginTime+": 00");
        params.put("endTime", endTime+": 00");
        params.put("content", content);
        params.put("token", Myapplication.token);

        String url = "https://server.example/api/trip/apply/save";

        RequestHelper.post(url, params, new ResponseCallback(this) {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // TextUtils.equals also copes with null; on any code other than "100", the
                    // server's "data" text is shown as the message.
                    if (!TextUtils.equals(jsonObject.optString("code"), "100")) {
                        ToastUtil.show(NeutralPeriodActivity.this, jsonObject.optString("data"));
                    } else {
                        ToastUtil.show(NeutralPeriodActivity.this, "提交成功!");
                        // Success is reported to the launching activity before this one closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in order and only the first failure shows a toast; for example, an empty start
     * with an empty reason shows only the start-time message.
     */
    private boolean checkNoNull(String startDate, String endDate, String reason) {
        boolean flag = false;
        if (TextUtils.isEmpty(startDate)) {
            ToastUtil.show(this, "请选择开始时间!");
        } else if (TextUtils.isEmpty(endDate)) {
            ToastUtil.show(this, "请选择结束时间!");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(this, "请说明空档期理由!");
        } else if (startDate.compareTo(endDate) >= 0) {
            ToastUtil.show(this, "结束时间不能早于开始时间");
        } else {
            flag = true;
        }

        return flag;
    }
}
