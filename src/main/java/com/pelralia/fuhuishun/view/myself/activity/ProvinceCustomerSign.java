/*
 * Lets the user pick a begin date and an end date, then opens ProvinceSignActivity for that range.
 * Each date is held twice: as y-M-d text in its label, which is what gets sent, and as a
 * DateEntity with 1-based months, which is what gets compared. The pickers open on the stored
 * DateEntity values, and mBegin starts at today. The userId and fromStaffCenter extras received
 * here are passed on unchanged.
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

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * 省代考勤查看选择时间
 */
public class ProvinceCustomerSign extends BaseActivity implements View.OnClickListener {

    private DateEntity mBegin;
    private DateEntity mEnd;

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvAttendanceCheck;
    private String mUserId;
    private boolean mFromStaffCenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_pro_cus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after super.onCreate because it looks up views and reads the intent.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mUserId = getIntent().getStringExtra("userId");
        mFromStaffCenter = getIntent().getBooleanExtra("fromStaffCenter", false);
        mTvStartTime = (TextView) findViewById(R.id.tv_attendance_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_attendance_end_time);
        mTvAttendanceCheck = (TextView) findViewById(R.id.attendance_tv_check);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvAttendanceCheck.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        Calendar calendarLast = Calendar.getInstance();

        // Calendar months are 0-based, so the +1 stores January as 1. DateEntity months are
        // 1-based everywhere in this class.
        mBegin = new DateEntity(calendarLast.get(Calendar.YEAR), calendarLast.get(Calendar.MONTH) + 1,
                calendarLast.get(Calendar.DAY_OF_MONTH));
        mEnd = new DateEntity(mBegin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attendance_start_time:
                showDatePicker(mBegin, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker reports a 0-based month, so both the label and mBegin get
                        // month + 1. Picking March 5 shows month 3 and day 5 with no zero padding.
                        mTvStartTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        mBegin.set(year, month + 1, dayOfMonth);
                    }
                });
                break;

            case R.id.tv_attendance_end_time:
                showDatePicker(mEnd, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mTvEndTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        mEnd.set(year, month + 1, dayOfMonth);
                    }
                });
                break;

            case R.id.attendance_tv_check:
                String start = mTvStartTime.getText().toString();
                String end = mTvEndTime.getText().toString();
                // The label texts, not the DateEntity fields, decide whether a date was given.
                if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                    DateTime now = DateTime.now();
                    DateEntity dateToday = new DateEntity(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
                    // Checks run in order: begin after today, begin after end, end after today.
                    // The first that holds shows its toast and nothing opens; a range whose begin
                    // and end are both today passes all three.
                    if(mBegin.compareTo(dateToday) > 0){
                        ToastUtil.show(this, "开始时间早于当天时间");
                    } else if(mBegin.compareTo(mEnd) > 0){
                        ToastUtil.show(this, "结束时间早于开始时间");
                    } else if(mEnd.compareTo(dateToday) > 0){
                        ToastUtil.show(this, "结束时间早于当天时间");
                    } else {
                        Intent intent = new Intent(this, ProvinceSignActivity.class);
                        intent.putExtra("userId", mUserId);
                        intent.putExtra("fromStaffCenter", mFromStaffCenter);
                        intent.putExtra("beginDate", mTvStartTime.getText().toString());
                        intent.putExtra("endDate", mTvEndTime.getText().toString());
                        // 15 sets all four flag bits that ProvinceSignActivity reads (1, 2, 4 and
                        // 8), so every kind of record is requested.
                        intent.putExtra("attendanceType", 15);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(this, "请输入查询时间");
                }
                break;

        }
    }

    // 时间选择器
    private void showDatePicker(DateEntity t, DatePickerDialog.OnDateSetListener listener) {
        // DatePickerDialog takes a 0-based month, hence getMonth() - 1 to undo the +1 stored in
        // the DateEntity.
        DatePickerDialog pickerDialog = new DatePickerDialog(this, listener,
                t.getYear(), t.getMonth() -1, t.getDay());
        pickerDialog.show();
    }
}
