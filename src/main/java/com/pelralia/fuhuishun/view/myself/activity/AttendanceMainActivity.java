/*
 * Attendance home screen that shows one of three panels (today's signs, province attendance or
 * pusher attendance) and loads its record from the server. The panel is chosen from the
 * attendanceRole extra or from the logged-in user's role ids. With no attendanceRole extra (-1) it
 * shows the user's own data and a sign-in button. With an extra it shows data for the passed
 * userId and hides that button. The month and custom-range buttons pick their target screen with
 * the same role tests. The sign-in screen is started for result, and RESULT_OK reloads whichever
 * record is shown.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.myself.AttendanceItemView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.List;

import org.joda.time.DateTime;

public class AttendanceMainActivity extends com.pelralia.fuhuishun.view.course.activity.BaseActivity implements View.OnClickListener {
    private TextView mTvMonthCheck;
    private TextView mTvDefineCheck;
    private TextView mTvAttendanceCheck;
    private AttendanceItemView todayWrapper;
    /**
     * Both panels use the same view class; pusherAttendance is used for role 3 and its role id,
     * and provinceAttendance for role 2 and its role id.
     */
    private ProvinceAttendance provinceAttendance;
    private ProvinceAttendance pusherAttendance;
    private String mUserId;
    /**
     * -1 means no role was passed in; 1, 2 and 3 select the today, province and pusher panels
     * respectively.
     */
    private int attendanceRole = -1;
    private String loginId;
    private boolean mFromStaffCenter = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvMonthCheck = (TextView) this.findViewById(R.id.check_month);
        mTvDefineCheck = (TextView) this.findViewById(R.id.check_self_define);
        mTvAttendanceCheck = (TextView) this.findViewById(R.id.check_worker_attendance);
        todayWrapper = new AttendanceItemView(findViewById(R.id.rl_today_check));
        provinceAttendance = new ProvinceAttendance(this.findViewById(R.id.province_attendance));
        pusherAttendance = new ProvinceAttendance(this.findViewById(R.id.pusher_attendance));


        // Role checks below use String.contains on this value, so each one is a substring match
        // against the user's role ids.
        loginId = LoginUser.getInstance().getRoleIds();

        mUserId = getIntent().getStringExtra("userId");
        attendanceRole = getIntent().getIntExtra("attendanceRole", -1);
        mFromStaffCenter = getIntent().getBooleanExtra("fromStaffCenter", false);
        // When a role is passed in, the userId extra is kept, so another user's records are shown.
        // Otherwise mUserId is replaced by the logged-in user's id, even if a userId extra was
        // supplied.
        if (attendanceRole != -1)
            mTvAttendanceCheck.setVisibility(View.GONE);
        else{
            mUserId = LoginUser.getInstance().getId();
        }

        mTvAttendanceCheck.setOnClickListener(this);
        mTvMonthCheck.setOnClickListener(this);
        mTvDefineCheck.setOnClickListener(this);


        TextView tvToday = (TextView) findViewById(R.id.attendance_tv_today);
        tvToday.setText("最近一次考勤");

        // The branches are checked in order, so a user whose ids match several branches gets the
        // first one, the today panel. If nothing matches, setAttendanceVisible is never called, no
        // request is sent and the panels keep their layout visibility.
        if (attendanceRole == 1 || loginId.contains("57e6265c0afee9c2de98f2e6")) {
            setAttendanceVisible(false, false, true);
            tvToday.setText("今日考勤");
            obtainTodayAttendance();
        } else if (loginId.contains("5865fd370cf238ea86a8b9ce")|| attendanceRole == 3) {
            setAttendanceVisible(false, true, false);
            getLastAttendance();
        } else if (loginId.contains("57eb688da459971ec8371f00")|| attendanceRole == 2) {
            setAttendanceVisible(true, false, false);
            getLastAttendance();
        }

    }


    /**
     * Fetches the latest position for mUserId and shows the first item. It is used for the
     * province and pusher cases.
     */
    private void getLastAttendance() {
        HttpParams params = ApiParams.getInstance().buildBaseParams();
        params.put("userId", mUserId);
        RequestHelper.get("http://sandbox.example/api/sign/getLastPosition", params, new VolleyCallback<List<SignResult.Item>>(this) {
            @Override
            public void onVolleySuccess(List<SignResult.Item> result) {
                if (result != null && !result.isEmpty()) {
                    // This repeats the onCreate test for the pusher branch, so the result lands in
                    // the panel that was made visible.
                    if (!loginId.contains("5865fd370cf238ea86a8b9ce") && attendanceRole != 3) {
                        // Only the first item of the list is shown; an empty list shows
                        // nothing.
                        provinceAttendance.updateView(AttendanceMainActivity.this, result.get(0));
                      } else {
                        pusherAttendance.updateView(AttendanceMainActivity.this, result.get(0));
                    }
                }
            }
        });
    }


    /**
     * Expects exactly three values in the order province, pusher, today; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setAttendanceVisible(boolean... visible) {
        provinceAttendance.setVisible(visible[0]);
        pusherAttendance.setVisible(visible[1]);
        todayWrapper.setVisible(visible[2]);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_month:
                DateTime dateTime = DateTime.now();
                // Month and day are not zero-padded, and the range runs from day 1 to today. For
                // example, in the third month on day 9 the strings are year-3-1 and year-3-9.
                String minDay = dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-" + dateTime.dayOfMonth().getMinimumValue();
                String maxDay = dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-" + dateTime.getDayOfMonth();

                Intent intent = new Intent();

                // If no role matches, the intent has no target class and nothing is started.
                if (attendanceRole == 1 || loginId.contains("57e6265c0afee9c2de98f2e6")){
                    intent.setClass(this,AttendanceCheckActivity.class);
                }else if (loginId.contains("57eb688da459971ec8371f00")||loginId.contains("5865fd370cf238ea86a8b9ce")|| attendanceRole == 2 || attendanceRole == 3) {
                    intent.setClass(this, ProvinceSignActivity.class);
                    intent.putExtra("attendanceRole", attendanceRole);
                } else {
                    break;
                }
                intent.putExtra("userId", mUserId);
                intent.putExtra("fromStaffCenter", mFromStaffCenter);
                intent.putExtra("beginDate", minDay);
                intent.putExtra("endDate", maxDay);
                startActivity(intent);
                break;

            case R.id.check_self_define:
                intent = new Intent();
                // The role test is the same, but no dates and no attendanceRole are passed to the
                // custom-range screens.
                if (loginId.contains("57e6265c0afee9c2de98f2e6") || attendanceRole == 1) {
                    intent.setClass(this, AttendanceCustomActivity.class);
                } else if (loginId.contains("57eb688da459971ec8371f00")||loginId.contains("5865fd370cf238ea86a8b9ce")|| attendanceRole == 2 || attendanceRole == 3) {
                    intent.setClass(this, ProvinceCustomerSign.class);
                } else {
                    break;
                }

                intent.putExtra("userId", mUserId);
                intent.putExtra("fromStaffCenter", mFromStaffCenter);
                startActivity(intent);
                break;
            case R.id.check_worker_attendance:
                Intent i = new Intent(this, SignAttendanceActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 1 is the one onActivityResult checks to reload the record after
                // signing.
                startActivityForResult(i, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds its parameters by hand instead of using buildBaseParams: the token and cookie header
     * come from Myapplication, and the user comes from mUserId.
     */
    private void obtainTodayAttendance() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("userId", mUserId);

        RequestHelper.get("http://sandbox.example/api/sign/getTodaySigns", params, new VolleyCallback<List<SignResult.Item>>(this) {
            @Override
            public void onVolleySuccess(List<SignResult.Item> result) {
                super.onVolleySuccess(result);
                if (result != null && !result.isEmpty()) {
                    // Only the first of today's signs is shown; an empty list shows nothing.
                    todayWrapper.update(AttendanceMainActivity.this, result.get(0));
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the sign-in screen reloads, using the same role precedence as
        // onCreate; if no role matches, nothing is fetched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (attendanceRole == 1 || loginId.contains("57e6265c0afee9c2de98f2e6")) {
                obtainTodayAttendance();
            } else if (loginId.contains("57eb688da459971ec8371f00")||loginId.contains("5865fd370cf238ea86a8b9ce")|| attendanceRole == 2 || attendanceRole == 3)
                getLastAttendance();
        }
    }
}
