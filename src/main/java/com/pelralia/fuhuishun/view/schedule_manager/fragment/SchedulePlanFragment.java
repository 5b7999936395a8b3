/*
 * Loads course schedule plans from the course query endpoint using the app's cookie and token,
 * turns each month key of the response into a SchedulePlan group and shows the groups newest first
 * through SchedulePlanAdapter. The first load runs when the fragment becomes visible while the
 * list is empty, and later loads come from swipe-to-refresh. Each response refills mList in place,
 * the same list the adapter reads, and the refresh indicator is cleared when the request finishes.
 */
package com.pelralia.fuhuishun.view.schedule_manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.SchedulePlan;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.schedule_manager.adapter.SchedulePlanAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SchedulePlanFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private AppCompatActivity mActivity;
    private SchedulePlanAdapter mAdapter;

    /**
     * Shared by reference with the adapter, so refills must change this list in place, not replace
     * it.
     */
    private List<SchedulePlan> mList = new ArrayList<>();

    public static Fragment getInstance() {
        return new SchedulePlanFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException for any other host; the reference serves as the context for
        // the layout manager, the adapter and the request callback.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child views are looked up only on first inflation; later calls return the same
        // rootView, which the fields already point into.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schedule_plan, container, false);
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.schedule_plan_srl);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.schedule_plan_rev);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Lets the outer list's layout manager measure from its children's sizes, and each row
        // holds a nested list of varying length.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new SchedulePlanAdapter(mList, mActivity);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Fetches only when visible and still empty, so becoming visible again after data is shown
        // does not refetch.
        if (isVisible && mList.size() == 0) {
            initSchedulePlanInfos();
        }
    }

    private void initSchedulePlanInfos() {

        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        RequestHelper.get("http://sandbox.example/api/trip/course/query", params, new VolleyCallback<TreeMap<String, List<SchedulePlan.PlanItem>>>(mActivity) {
            @Override
            public void onVolleySuccess(TreeMap<String, List<SchedulePlan.PlanItem>> result) {
                super.onVolleySuccess(result);
                mList.clear();
                // The TreeMap yields its keys in ascending String order; each "-" in a key becomes
                // 年 and 月 is appended, so "2017-03" shows as "2017年03月".
                for (Map.Entry<String, List<SchedulePlan.PlanItem>> entry : result.entrySet()) {
                    SchedulePlan plan = new SchedulePlan();
                    String time = entry.getKey();
                    if (time.contains("-"))
                        time = time.replace("-", "年").concat("月");
                    plan.setTime(time);
                    plan.setList(entry.getValue());
                    mList.add(plan);
                }
                // Reversing the ascending key order puts the latest month first, as long as keys
                // sort as strings in date order, e.g. "2017-03" before "2017-12" with zero-padded
                // months; unlike LeaveFragment, no numeric sort is done.
                Collections.reverse(mList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the swipe indicator once the request completes, whatever started it.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        initSchedulePlanInfos();
    }
}
