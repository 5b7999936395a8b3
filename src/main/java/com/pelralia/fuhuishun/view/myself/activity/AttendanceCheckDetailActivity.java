/*
 * Shows the attendance records for one user, date range and type mask, opened from the count panel
 * of AttendanceCheckActivity. onCreate reads the extras, builds the list with its empty view and
 * calls initAttendanceList. That method sends the same query as the check screen and fills the
 * list on success. Unlike that screen, it has no count panel and uses the dates as received,
 * without reformatting.
 */
package com.pelralia.fuhuishun.view.myself.activity;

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
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.myself.adapter.AttendanceCheckAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 考勤查看详情
 **/
public class AttendanceCheckDetailActivity extends BaseActivity {

    private static final String TAG = AttendanceCheckDetailActivity.class.getSimpleName();

    private boolean mFromStaffCenter;
    private String mUserId;

    private String mBeginDate;
    private String mEndDate;
    /**
     * The mask chosen in the panel, read with the same bit layout; a missing extra gives 15, which
     * means all filters.
     */
    private int mAttendanceType;

    private TextView mRangDateTv;
    private EmptyRecyclerView mRecyclerView;

    private List<SignResult.Item> mList = new ArrayList<>();
    private AttendanceCheckAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_check_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserId = getIntent().getStringExtra("userId");
        mFromStaffCenter = getIntent().getBooleanExtra("fromStaffCenter", false);

        // Used as given, because the caller has already formatted them.
        mBeginDate = getIntent().getStringExtra("beginDate");
        mEndDate = getIntent().getStringExtra("endDate");

        mAttendanceType = getIntent().getIntExtra("attendanceType", 15);

        mRangDateTv = (TextView) findViewById(R.id.attendance_tv_check_time);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.attendance_check_rv);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty_view);
        // The empty view shows while mList has no rows, and it stays that way when no records come
        // back.
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new AttendanceCheckAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);

        mRangDateTv.setText(mBeginDate + "至" + mEndDate);

        initAttendanceList(mBeginDate, mEndDate);
    }

    /**
     * 考勤列表
     */
    private void initAttendanceList(String beginDate, String endDate) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        // The cookie goes as a header, while the access key and token are plain parameters.
        params.putHeaders("cookie", Myapplication.cookie);

        // From the staff center, the passed user id is queried; otherwise the logged-in user's id
        // is used.
        if (mFromStaffCenter) {
            params.put("userId", mUserId);
        } else {
            params.put("userId", LoginUser.getInstance().getId());
        }

        params.put("beginTime", beginDate);
        params.put("endTime", endDate);

        // Each bit becomes its own flag; mask 2 sends only isLater as "true".
        params.put("isNormal", (mAttendanceType & 0x01) == 1 ? "true" : "false");
        params.put("isLater", (mAttendanceType & 0x02) == 2 ? "true" : "false");
        params.put("isLearveEarly", (mAttendanceType & 0x04) == 4 ? "true" : "false");
        params.put("isNoSign", (mAttendanceType & 0x08) == 8 ? "true" : "false");

        RequestHelper.get("http://api-sandbox.example/api/sign/getSigns", params, new VolleyCallback<SignResult>(this) {

            @Override
            public void onVolleySuccess(SignResult result) {
                super.onVolleySuccess(result);
                if (result != null) {
                    List<SignResult.Item> list = result.getList();
                    // A null or empty list leaves the rows unchanged.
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
