/*
 * Shows attendance records for one user over a date range, filtered by the four-bit type mask
 * built on the custom screen. onCreate reads the user, origin, dates and mask from the intent,
 * rewrites both dates through DateUtils, sets up the list and calls initAttendanceList. That
 * method's success handler fills the count panel and the list. Tapping a count opens
 * AttendanceCheckDetailActivity with the same user and dates and the type chosen in the panel.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.myself.AttendanceCountPanel;
import com.pelralia.fuhuishun.view.myself.adapter.AttendanceCheckAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 考勤查看
 **/
public class AttendanceCheckActivity extends BaseActivity {

    private static final String TAG = AttendanceCheckActivity.class.getSimpleName();

    /**
     * True when opened from the staff center; in that case mUserId is queried instead of the
     * logged-in user.
     */
    private boolean mFromStaffCenter;
    private String mUserId;

    private String mBeginDate;
    private String mEndDate;
    /**
     * Filter mask: bit 1 on time, 2 late, 4 left early, 8 no sign.
     */
    private int mAttendanceType;

    private TextView mRangDateTv;
    private EmptyRecyclerView mRecyclerView;

    private List<SignResult.Item> mList = new ArrayList<>();
    private AttendanceCheckAdapter mAdapter;
    private AttendanceCountPanel mAttendanceCount;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("考勤查看");

        mUserId = getIntent().getStringExtra("userId");
        mFromStaffCenter = getIntent().getBooleanExtra("fromStaffCenter", false);

        mBeginDate = getIntent().getStringExtra("beginDate");
        mEndDate = getIntent().getStringExtra("endDate");

        // Parses each date to millis and formats it back, so the picker text is shown and sent in
        // DateUtils' format.
        mBeginDate = DateUtils.formatDate(DateUtils.parseDateToMillis(mBeginDate));
        mEndDate = DateUtils.formatDate(DateUtils.parseDateToMillis(mEndDate));

        // A missing extra defaults to 15, which turns on all four filters.
        mAttendanceType = getIntent().getIntExtra("attendanceType", 15);

        mRangDateTv = (TextView) findViewById(R.id.attendance_tv_check_time);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.attendance_check_rv);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty_view);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new AttendanceCheckAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);

        // The range label uses the reformatted dates.
        mRangDateTv.setText(mBeginDate + "至" + mEndDate);

        initAttendanceList(mBeginDate, mEndDate);

        mAttendanceCount = (AttendanceCountPanel) findViewById(R.id.attendance_count);
        // The panel starts from the same mask used for the query.
        mAttendanceCount.init(mAttendanceType);
        mAttendanceCount.setOnClickListener(new AttendanceCountPanel.OnClickListener() {
            @Override
            public void onClick(int attendanceType) {
                Intent intent = new Intent(AttendanceCheckActivity.this, AttendanceCheckDetailActivity.class);
                intent.putExtra("userId", mUserId);
                intent.putExtra("fromStaffCenter", mFromStaffCenter);
                // Passes the already formatted dates, so the detail screen can use them as given.
                intent.putExtra("beginDate", mBeginDate);
                intent.putExtra("endDate", mEndDate);
                intent.putExtra("attendanceType", attendanceType);
                startActivity(intent);
            }
        });
    }

    /**
     * 考勤列表
     */
    private void initAttendanceList(String beginDate, String endDate) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // Each request carries the access key and the token as parameters, and the cookie from
        // Myapplication as a header.
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        // Chooses whose records to request.
        if (mFromStaffCenter) {
            params.put("userId", mUserId);
        } else {
            params.put("userId", LoginUser.getInstance().getId());
        }

        params.put("beginTime", beginDate);
        params.put("endTime", endDate);

        // Each bit becomes its own "true"/"false" flag; mask 5 sends isNormal and isLearveEarly as
        // true and isLater and isNoSign as false.
        params.put("isNormal", (mAttendanceType & 0x01) == 1 ? "true" : "false");
        params.put("isLater", (mAttendanceType & 0x02) == 2 ? "true" : "false");
        params.put("isLearveEarly", (mAttendanceType & 0x04) == 4 ? "true" : "false");
        params.put("isNoSign", (mAttendanceType & 0x08) == 8 ? "true" : "false");

        RequestHelper.get("http://api-sandbox.example/api/sign/getSigns", params, new VolleyCallback<SignResult>(this) {

            @Override
            public void onVolleySuccess(SignResult result) {
                super.onVolleySuccess(result);
                if (result != null) {
                    // The counts update on every non-null result, even when the record list is
                    // empty.
                    mAttendanceCount.update(result.getNormal(), result.getLater(), result.getEarly(), result.getNoSign());

                    List<SignResult.Item> list = result.getList();
                    // A null or empty list leaves the rows as they were, so an empty first reply
                    // keeps the empty view showing.
                    if (list != null && list.size() > 0) {
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
