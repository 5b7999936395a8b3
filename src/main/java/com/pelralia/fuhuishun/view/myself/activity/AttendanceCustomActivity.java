/*
 * Lets the user pick a start date, an end date and attendance filters, then opens
 * AttendanceCheckActivity with them. Each date text view opens a date picker seeded from mBegin or
 * mEnd, and the chosen date is written both to the text view and to that DateEntity. The check
 * button reads the mask from the checkbox group. It proceeds only if a filter is set, both date
 * texts are filled and the start does not compare after the end. The user id and origin from the
 * incoming intent are passed along unchanged.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.DateEntity;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.myself.CustomAttendanceCheckBoxGroup;

import java.util.Calendar;

/**
 * Description: 考勤自定义
 **/
public class AttendanceCustomActivity extends BaseActivity implements View.OnClickListener {

    private boolean mFromStaffCenter;
    private String mUserId;

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvAttendanceCheck;
    private CustomAttendanceCheckBoxGroup mCheckBoxs;

    /**
     * Picked dates with 1-based months, used to seed the pickers and to compare the range.
     */
    private DateEntity mBegin;
    private DateEntity mEnd;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_custom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserId = getIntent().getStringExtra("userId");
        mFromStaffCenter = getIntent().getBooleanExtra("fromStaffCenter", false);

        mTvStartTime = (TextView) findViewById(R.id.tv_attendance_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_attendance_end_time);
        mTvAttendanceCheck = (TextView) findViewById(R.id.attendance_tv_check);
        mCheckBoxs = (CustomAttendanceCheckBoxGroup) findViewById(R.id.checkBoxGroup);

        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvAttendanceCheck.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        cal = Calendar.getInstance();
        // Calendar months count from 0, so one is added; both dates start at today.
        mBegin = new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // A separate object from mBegin, so setting one date leaves the other alone.
        mEnd = new DateEntity(mBegin);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_attendance_start_time:
                showDatePicker(mBegin, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is 0-based: a monthOfYear of 0 is shown and stored as
                        // 1.
                        mTvStartTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        mBegin.set(year, monthOfYear + 1, dayOfMonth);
                    }
                });

                break;
            case R.id.tv_attendance_end_time:
                showDatePicker(mEnd, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mTvEndTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        mEnd.set(year, monthOfYear + 1, dayOfMonth);
                    }
                });

                break;
            case R.id.attendance_tv_check:
                int attendanceType = mCheckBoxs.getAttendanceType();

                // Zero means no box is checked.
                if (attendanceType == 0) {
                    ToastUtil.show(AttendanceCustomActivity.this, "请选择查询条件");
                    return;
                }

                // The texts are checked rather than the entities, which already hold today's date
                // from onCreate.
                String beginDate = mTvStartTime.getText().toString();
                String endDate = mTvEndTime.getText().toString();
                if (TextUtils.isEmpty(beginDate)) {
                    ToastUtil.show(AttendanceCustomActivity.this, "请输入开始时间");
                    return;
                }

                if (TextUtils.isEmpty(endDate)) {
                    ToastUtil.show(AttendanceCustomActivity.this, "请输入结束时间");
                    return;
                }

                // Compares the entities, not the texts.
                if (mBegin.compareTo(mEnd) > 0) {
                    ToastUtil.show(AttendanceCustomActivity.this, "结束时间早于开始时间");
                    return;
                }

                Intent intent = new Intent(this, AttendanceCheckActivity.class);
                intent.putExtra("userId", mUserId);
                intent.putExtra("fromStaffCenter", mFromStaffCenter);
                // Sends the picker text, which AttendanceCheckActivity reformats through
                // DateUtils.
                intent.putExtra("beginDate", mTvStartTime.getText().toString());
                intent.putExtra("endDate", mTvEndTime.getText().toString());
                intent.putExtra("attendanceType", attendanceType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Subtracts one from the stored month because the dialog takes 0-based months.
     */
    private void showDatePicker(DateEntity date, final DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, listener,
                date.getYear(),
                date.getMonth() - 1,
                date.getDay());
        datePickerDialog.show();
    }

}
