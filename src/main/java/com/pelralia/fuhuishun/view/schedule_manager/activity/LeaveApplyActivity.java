/*
 * Collects a new leave request: a type from LeaveTypeDialog, start and end times from pickers, and
 * a written reason. Tapping the submit text posts it to the apply endpoint. Choosing a type turns
 * the dialog's index into the numeric code kept in mPosition. The pickers write formatted times
 * into the text views, and those texts are what gets sent. checkNoNull gates the request. A
 * response code of "100" finishes the screen with RESULT_OK; any other code shows the response's
 * data text.
 */
package com.pelralia.fuhuishun.view.schedule_manager.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.DateTimePickers;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.schedule_manager.LeaveTypeDialog;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApplyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayoutCompat llLeaveType;
    private LinearLayoutCompat llLeaveStart;
    private LinearLayoutCompat llLeaveEnd;
    private TextView tvType;
    private TextView tvStart;
    private TextView tvEnd;
    private EditText etApplyReason;
    private TextView tvLeaveSubmit;
    private Date startDate;
    private Date endDate;
    /**
     * A value of 0 means no type has been chosen yet; checkNoNull rejects it, and
     * showLeaveTypeDialog sets 5, 2, 3 or 4.
     */
    private int mPosition;
    /**
     * This is captured when the activity is created, so later warnings compare against the time
     * the screen opened.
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

        llLeaveType.setOnClickListener(this);
        llLeaveStart.setOnClickListener(this);
        llLeaveEnd.setOnClickListener(this);
        // On this screen the submit text at the bottom sends the request, not a title-bar icon.
        tvLeaveSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_leave_apply_submit:
                sendRequestSubmitLeave();
                break;
            case R.id.ll_leave_type:
                showLeaveTypeDialog();
                break;
            case R.id.ll_leave_start:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                startDate = date;
                                // The formatted text is submitted exactly as it appears. The
                                // warnings below do not clear it or block submission.
                                tvStart.setText(DateUtil.formatDateTime(startDate));
                                if (DateUtil.isNotEarlier(currentDate, startDate)) {
                                    ToastUtil.show(LeaveApplyActivity.this, "请假时间早于申请当日时间");
                                } else if (endDate != null && DateUtil.isNotEarlier(startDate, endDate)) {
                                    ToastUtil.show(LeaveApplyActivity.this, "开始时间早于结束时间");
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
                                tvEnd.setText(DateUtil.formatDateTime(endDate));
                                // If the start has not been picked yet, no warning is shown here;
                                // checkNoNull still compares the texts on submit.
                                if (startDate != null && DateUtil.isNotEarlier(startDate, endDate)) {
                                    ToastUtil.show(LeaveApplyActivity.this, "开始时间早于结束时间");
                                }
                            }
                        }).a(new Date()).setIs24HourTime(true).build().show();
                break;
        }
    }

    private void showLeaveTypeDialog() {

        // A new dialog is created on each tap. The listener is attached before show, so the first
        // selection already reaches it.
        final LeaveTypeDialog dialog = new LeaveTypeDialog();

        dialog.setOnItemClickListener(new LeaveTypeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String leaveName, int position) {
                dialog.dismiss();
                // The label shown is the dialog's own string, and the color change marks the field
                // as filled.
                tvType.setText(leaveName);
                tvType.setTextColor(getResources().getColor(R.color.color666));
                // The dialog index is mapped to a server type code: position 0 stores 5, and
                // positions 1, 2 and 3 store 2, 3 and 4. For example, tapping the second label
                // gives mPosition 2. Any other position leaves the previous value in place.
                switch (position) {
                    default:
                        break;
                    case 0:
                        mPosition = 5;
                        break;
                    case 1:
                        mPosition = 2;
                        break;
                    case 2:
                        mPosition = 3;
                        break;
                    case 3:
                        mPosition = 4;
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "LeaveType");

    }

    private void showLeaveTimeDialog(TextView textView) {

        DateTimePickers.showDateTimePicker(this, textView);
    }

    private void sendRequestSubmitLeave() {
        // The times are sent as their display text with no seconds suffix, unlike the edit
        // screen's request.
        String startTime = tvStart.getText().toString().trim();
        String endTime = tvEnd.getText().toString().trim();
        String content = etApplyReason.getText().toString().trim();

        if (checkNoNull(startTime, endTime, content)) {
            com.kymjs.rxvolley.client.HttpParams params = new com.kymjs.rxvolley.client.HttpParams();
            // The cookie header and the token come from static fields on Myapplication and must be
            // set before submitting.
            params.putHeaders("cookie", Myapplication.cookie);
            params.put("accessKey", "YOUR_ACCESS_KEY");
            params.put("type", mPosition);
            params.put("beginTime", startTime);
            params.put("endTime", endTime);
            params.put("content", content);
            params.put("token", Myapplication.token);

            RequestHelper.post("https://server.example/api/trip/apply/save", params, new ResponseCallback(this) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if (TextUtils.equals(code, "100")) {
                            ToastUtil.show(LeaveApplyActivity.this, "申请成功!");
                            // RESULT_OK tells the launching screen that a new request was saved;
                            // nothing is returned with it.
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            // On failure the screen stays open and the server's data text is shown
                            // as a toast.
                            String str = jsonObject.optString("data");
                            ToastUtil.show(LeaveApplyActivity.this, str);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 判断是否为空
     */
    private boolean checkNoNull(String startTime, String endTime, String content) {
        // The type is checked first, so an untouched form reports the missing type before any
        // missing time.
        if (mPosition == 0) {
            ToastUtil.show(this, "请选择请假类型!");
            return false;
        }

        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(this, "请选择开始时间!");
            return false;
        }

        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(this, "请选择结束时间!");
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请选择请假理由!");
            return false;
        }
        // This compares the texts as strings. It orders correctly only when both texts come from
        // the same fixed-width format; equal values are rejected as well.
        if (startTime.compareTo(endTime) >= 0) {
            ToastUtil.show(this, "结束时间不能早于开始时间");
            return false;
        }
        return true;
    }
}
