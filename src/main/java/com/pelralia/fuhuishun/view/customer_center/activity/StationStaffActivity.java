/*
 * Shows the assistant list with pull-to-refresh. initRecyclerView wires the adapter and listeners
 * and then calls getStaff, so the list loads as soon as the view is built. Each fetch replaces the
 * contents of mList, notifies the adapter and attaches the empty view, and onFinish stops the
 * refresh spinner. Tapping a row opens CusStaffInfoActivity with that assistant.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.StationStaffAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StationStaffActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemViewClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    /**
     * The adapter is built over this list, and getStaff refills it in place so that the same
     * reference stays current.
     */
    private List<WitAssistant> mList = new ArrayList<>();
    private StationStaffAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_staff;
    }

    @Override
    protected void initView() {
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("员工中心");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Auto-measure lets the layout manager size the list from its content.
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StationStaffAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mAdapter.setOnItemClickListener(this);
        // This is the initial load. It runs after the adapter, the refresh listener and the empty
        // view have been set up, so the callbacks can use them.
        getStaff();
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on explicitly, and onFinish turns it off when the request ends.
        swipeRefreshLayout.setRefreshing(true);
        getStaff();
    }

    private void getStaff() {
        RequestHelper.get("http://service.example/api/customer/getAssistant", ApiParams.getInstance().buildBaseParams(), new VolleyCallback<List<WitAssistant>>(this) {
            @Override
            public void onVolleySuccess(List<WitAssistant> list) {
                super.onVolleySuccess(list);
                // Clearing before adding makes each refresh replace the list instead of appending
                // to it.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The empty view is attached only after the first successful load, so an empty
                // message is not shown while data is still loading.
                mRecyclerView.setEmptyView(mEmptyView);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stopping the spinner in onFinish rather than in the success handler ends the
                // refresh animation however the request completes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent intent = new Intent(this, CusStaffInfoActivity.class);
        intent.putExtra("staff", mList.get(position));
        startActivity(intent);
    }
}
