/*
 * Shows the courses for one page of a customer's course pager, loaded lazily with pull-to-refresh.
 * onAttach reads cusId, position and type from the arguments. The view is built once in
 * onCreateView. The first load runs when the fragment is both visible and has a view:
 * setUserVisibleHint handles a hint that arrives after the view exists, and onActivityCreated
 * handles a hint that arrived earlier. The response is parsed into the courses stored under this
 * page's position key. mHasLoad then blocks further automatic loads, while a pull-to-refresh still
 * refetches.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CusCourse;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.adapter.CusCourseAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCoursesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private Context mContext;
    private View mRootView;
    private CusCourseAdapter mAdapter;
    private List<CusCourse> mDateList = new ArrayList<>();
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    private String mCusId;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Overwritten in onAttach; Bundle.getInt returns 0 when the key is missing, so the default of
     * 1 never survives.
     */
    private int mPosition = 1;
    /**
     * Set only after a code-100 response, so failed or malformed loads are retried the next time
     * the page becomes visible.
     */
    private boolean mHasLoad = false;
    /**
     * Course type sent with the request; 0 if the argument is missing.
     */
    private int mType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle bundle = getArguments();
        mCusId = bundle.getString("cusId");
        mPosition = bundle.getInt("position");
        mType = bundle.getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its setup are reused across view recreation, so listeners and the adapter
        // are attached once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_calls_list, container, false);
            mRecyclerView = (EmptyRecyclerView) mRootView.findViewById(R.id.define_bga_recycler);
            mEmptyView = (TextView) mRootView.findViewById(R.id.tv_empty_view);
            mRecyclerView.setEmptyView(mEmptyView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
            mAdapter = new CusCourseAdapter(mContext, mDateList);
            mRecyclerView.setAdapter(mAdapter);
            mSwipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
            mSwipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                    android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
            mSwipeRefresh.setOnRefreshListener(this);
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView; without a view there is nothing to
        // fill, and onActivityCreated performs the load instead.
        if (mRootView == null) {
            return;
        }
        if (isVisibleToUser && !mHasLoad) {
            getCourse();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mRootView == null) {
            return;
        }
        // Covers the case where the page was already marked visible before its view existed.
        if (getUserVisibleHint() && !mHasLoad) {
            getCourse();
        }
    }

    private void getCourse() {
        // Sends the type as a string and the customer id; every page of the same type makes the
        // same request and reads a different key.
        RequestHelper.get("http://api-sandbox.example/api/customer/getDifCourses", ApiParams.getInstance().buildTypeIdParams(mType + "", mCusId)
                , new ResponseCallback(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        parseDate(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The spinner is cleared only if a swipe started it; a load triggered by
                        // visibility never sets it.
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void parseDate(String response) {
        // Courses are collected into a local list first, so a JSONException partway through leaves
        // the displayed list unchanged.
        List<CusCourse> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            // Only code 100 is handled; other codes leave the list and mHasLoad untouched.
            if (code == 100) {
                //以position为键取课程列表[{courseName,times}]
                JSONArray arr = jsonObject.optJSONArray(Integer.toString(mPosition));
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        CusCourse course = new CusCourse();
                        course.setName(obj.optString("courseName"));
                        // Missing fields become "" and 0.
                        course.setTimes(obj.optInt("times"));
                        data.add(course);
                    }
                }
                // Set even when the key is absent and data is empty, so an empty page is not
                // fetched again automatically.
                mHasLoad = true;
                // Replaces the old rows, so a refresh never duplicates courses.
                mDateList.clear();
                mDateList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Ignores mHasLoad, so a swipe always refetches.
        getCourse();
    }
}
