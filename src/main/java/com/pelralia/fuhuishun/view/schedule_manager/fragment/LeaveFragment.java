/*
 * Loads leave records from the apply query endpoint using the app's cookie and token, turns each
 * month key of the response into a Leave group, sorts the groups newest first and shows them
 * through LeaveAdapter. Loading starts the first time the fragment becomes visible while the list
 * is empty. It runs again on swipe-to-refresh, or when a screen started from here returns
 * RESULT_OK. The text button opens NeutralPeriodActivity and the menu action opens
 * LeaveApplyActivity. mList is shared with the adapter and refilled in place before each notify.
 */
package com.pelralia.fuhuishun.view.schedule_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.schedule_manager.activity.LeaveApplyActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.NeutralPeriodActivity;
import com.pelralia.fuhuishun.view.schedule_manager.adapter.LeaveAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LeaveFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvApplyLeave;
    private AppCompatActivity mActivity;
    private LeaveAdapter mAdapter;
    /**
     * Both launched screens use this one code, so an OK result from either triggers a reload.
     */
    private static final int REQUSET_CODE = 100;

    /**
     * The same List instance the adapter holds; it must be cleared and refilled, not reassigned,
     * or the adapter keeps showing the old list.
     */
    private List<Leave> mList = new ArrayList<>();

    public static Fragment getInstance() {
        return new LeaveFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity; the reference serves
        // the request callback and the launch Intents.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only once and then reused, but the child views are looked up on
        // every call so the fields always point into it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_leave, container, false);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.leave_srl);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.leave_rev);
        mTvApplyLeave = (TextView) rootView.findViewById(R.id.tv_leave_apply);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new LeaveAdapter(mList, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mTvApplyLeave.setOnClickListener(this);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Fetches only when visible and still empty, so becoming visible again after data is shown
        // does not refetch; refresh and activity results reload explicitly.
        if (isVisible && mList.size() == 0) {
            initLeaveInfos();
        }
    }

    public void initLeaveInfos() {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        // The response is a TreeMap from month text to that month's leave entries, and it iterates
        // its keys in ascending String order.
        RequestHelper.get("http://sandbox.example/api/trip/apply/query", params, new VolleyCallback<TreeMap<String, List<Leave.LeaveItem>>>(mActivity) {
            @Override
            public void onVolleySuccess(TreeMap<String, List<Leave.LeaveItem>> result) {
                super.onVolleySuccess(result);
                mList.clear();
                for (Map.Entry<String, List<Leave.LeaveItem>> entry : result.entrySet()) {
                    Leave leave = new Leave();
                    String time = entry.getKey();
                    // Turns "2017-03" into "2017年03月", the form getYear and getMonth parse; a key
                    // without '-' is kept as is, and those parses then throw.
                    if (time.contains("-"))
                        time = time.replace("-", "年").concat("月");
                    leave.setTime(time);
                    leave.setList(entry.getValue());
                    mList.add(leave);
                }
                // A numeric sort instead of the map's string order, so month 12 comes before month
                // 3 of the same year whether or not months are zero-padded.
                sortLeave(mList);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the swipe indicator when the request finishes, for every load whatever
                // started it.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        initLeaveInfos();
    }

    @Override
    public void onClick(View v) {
        // Only mTvApplyLeave registers this listener, so every click here comes from that button.
        startActivityForResult(new Intent(mActivity, NeutralPeriodActivity.class), REQUSET_CODE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.leave_apply, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.leave_apply) {
            startActivityForResult(new Intent(mActivity, LeaveApplyActivity.class), REQUSET_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens share REQUSET_CODE, so which one finished is not told apart; either one
        // reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUSET_CODE) {
            initLeaveInfos();
        }
    }

    /**
     * Exchange sort into descending (year, month): for each i, any later entry that is newer is
     * swapped into i and becomes the value to beat. Example: [2017年3月, 2018年1月, 2017年12月]; at i=0
     * the 2018 entry is swapped in, then at i=1 the same year with 3 < 12 swaps, giving [2018年1月,
     * 2017年12月, 2017年3月]. Equal entries are never swapped.
     */
    private void sortLeave(List<Leave> mData) {
        for (int i = 0; i < mData.size(); i++) {
            int y1 = getYear(mData.get(i));
            int m1 = getMonth(mData.get(i));
            for (int j = i + 1; j < mData.size(); j++) {
                int y2 = getYear(mData.get(j));
                int m2 = getMonth(mData.get(j));
                if (y1 <= y2) {
                    if (y1 != y2) {
                        Collections.swap(mData, i, j);
                        // The entry now at i is the swapped-in one, so later comparisons must use
                        // its year and month.
                        y1 = y2;
                        m1 = m2;
                    } else {
                        if (m1 < m2) {
                            Collections.swap(mData, i, j);
                            m1 = m2;
                        }
                    }
                }
            }
        }
    }

    // 获取年份
    private int getYear(Leave leave) {
        String time = leave.getTime();
        // Parses the text before 年, e.g. "2017年03月" gives 2017; a label without 年 makes substring
        // throw.
        return Integer.parseInt(time.substring(0, time.indexOf("年")));
    }

    // 获取月份
    private int getMonth(Leave leave) {
        String time = leave.getTime();
        // Parses the text between 年 and the last character, e.g. "2017年03月" gives 3, which assumes
        // the label ends with exactly one suffix character.
        return Integer.parseInt(time.substring(time.indexOf("年") + 1, time.length() - 1));
    }
}
