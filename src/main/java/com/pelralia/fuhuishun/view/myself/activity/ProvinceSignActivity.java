/*
 * Shows the sign-in records of one user over a date range. initView reads the range, user and
 * filter flags from the intent, normalizes the dates through DateUtils, chooses the adapter mode
 * and then requests the list. The success callback fills mList, which the adapter shares, and
 * shows the record count. The user queried is the one passed in when opened from the staff center,
 * otherwise the logged-in user.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.myself.adapter.ProAttAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 省代查看考勤
 */
public class ProvinceSignActivity extends BaseActivity implements View.OnClickListener {

    private EmptyRecyclerView mRecyclerView;
    private ProAttAdapter mAdapter;
    private TextView mRangDateTv;
    private String mBeginDate;
    private String mEndDate;
    private TextView all_times;

    /**
     * The adapter is built over this same list, so results are copied into it in place and
     * followed by notifyDataSetChanged rather than replacing it.
     */
    private List<SignResult.Item> mList = new ArrayList<>();



    private String mUserId;
    private boolean mFromStaffCenter;

    private int mAttendanceType; // bit flags: 1 normal, 2 late, 4 leave early, 8 no sign

    @Override
    protected int getLayoutId() {
        return R.layout.activity_province_sign;
    }

    @Override
    protected void initView() {
        // title
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title)).setText("考勤查看");

        mUserId = getIntent().getStringExtra("userId");
        mFromStaffCenter = getIntent().getBooleanExtra("fromStaffCenter", false);
        // This is -1 when the extra is absent, which never matches the role-2 check below.
        int attendanceRole = getIntent().getIntExtra("attendanceRole", -1);
        mBeginDate = getIntent().getStringExtra("beginDate");
        mEndDate = getIntent().getStringExtra("endDate");

        // 调整时间格式
        mBeginDate = DateUtils.formatDate(DateUtils.parseDateToMillis(mBeginDate));
        mEndDate = DateUtils.formatDate(DateUtils.parseDateToMillis(mEndDate));

        // A missing extra falls back to 15, which sets all four flags.
        mAttendanceType = getIntent().getIntExtra("attendanceType", 15);
        // 默认情况下应该是全部选择
        mRangDateTv = (TextView) findViewById(R.id.attendance_tv_check_time);

        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.attendance_check_rv);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty_view);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Mode 1 applies when the logged-in user's role ids contain this fixed id or the caller
        // passed attendanceRole 2; mode 2 applies otherwise.
        if(LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00")
                || attendanceRole == 2){
            mAdapter = new ProAttAdapter(this, mList, 1);
        } else {
            mAdapter = new ProAttAdapter(this, mList, 2);
        }

        mRecyclerView.setAdapter(mAdapter);

        mRangDateTv.setText(mBeginDate + "至" + mEndDate);

        // 统计次数
        all_times = (TextView) findViewById(R.id.all_times);

        initAttendanceList(mBeginDate, mEndDate);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back: finish(); break;
        }
    }

    private void initAttendanceList(String beginTime, String endTime) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        // The session token and cookie come from the application-wide fields on Myapplication.
        params.putHeaders("cookie", Myapplication.cookie);
        // The staff-center flag decides whose records are fetched: the passed userId, or the
        // logged-in user's own id.
        if(mFromStaffCenter){
            params.put("userId", mUserId);
        } else {
            params.put("userId", LoginUser.getInstance().getId());
        }
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // Each flag bit becomes its own true/false parameter. Type 5 (1|4) sends isNormal and
        // isLearveEarly as true, and isLater and isNoSign as false.
        params.put("isNormal", ((mAttendanceType & 1) == 1) ? "true" : "false");
        params.put("isLater", ((mAttendanceType & 2) == 2) ? "true" : "false" );
        params.put("isLearveEarly", ((mAttendanceType & 4) == 4) ? "true" : "false");
        params.put("isNoSign", ((mAttendanceType & 8) == 8) ? "true" : "false");

        RequestHelper.post("http://app-server.example/api/sign/getSigns", params, new VolleyCallback<SignResult>(this) {
            @Override
            public void onVolleySuccess(SignResult result) {
                super.onVolleySuccess(result);
                if(result != null){
                    List<SignResult.Item> list = result.getList();

                    // A null or empty result leaves mList and the count label as they were, so a
                    // first load that finds nothing keeps the empty view showing.
                    if(list != null && list.size() > 0){
                        // The count is the number of records returned, not a sum over them.
                        all_times.setText(list.size()+"");
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });



    }

}
