/*
 * Abstract base for customer lists that load page by page, with a region filter and
 * pull-to-refresh. Subclasses supply the adapter (setMAdapter), a type value for the detail screen
 * (getType) and the data source (getOb). getOb reads the protected region fields, userId and
 * currentIndex when it is called. getCustomer subscribes to that Observable, and uses currentIndex
 * to decide whether the results replace the data (page 1) or are appended (later pages). onRefresh
 * and the region controls reset the page to 1, and onLoadMoreRequested moves it forward.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseForZsbFragment extends AssistantBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnLoadMoreListener {

    /**
     * Built by setMAdapter. The item click casts it to CustomerCenterAdapter, so a subclass must
     * return that type, or a tap throws ClassCastException.
     */
    protected BaseQuickAdapter adapter;
    protected Context mContext;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These start as null until the picker or show-all sets them. The picker label null-checks
     * them for that reason.
     */
    protected String mCurrentProvinceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;
    private CascadePicker areaPicker;
    private TextView tvSelectAddress;
    private Button show_all;
    private String student;

    private List<CustomerManager> managerList = new ArrayList<>();
    /**
     * Comes from the "workUserId" argument. It is "" when there are no arguments, and null if
     * arguments exist but the key is missing.
     */
    protected String userId = "";
    /**
     * A 1-based page number: 1 means replace the data, and anything greater means append.
     */
    protected int currentIndex = 1;//请求页码
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        Bundle arguments = getArguments();
        // Read in onAttach so the values are ready before onCreateView triggers the first getOb
        // call.
        student = arguments == null ? "" : arguments.getString("student");
        userId = arguments == null ? "" : arguments.getString("workUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_potentialuserforzsb, null);
            // Must be looked up before initRecyclerView, which calls onRefresh, and onRefresh uses
            // swipeRefreshLayout.
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            //初始化选择地址
            areaPicker = new CascadePicker((RxAppCompatActivity) mContext, new CascadePicker.PickListener() {
                @Override
                public void onPick(String... address) {
                    mCurrentProvinceName = address[0];
                    mCurrentCityName = address[1];
                    mCurrentDistrictName = address[2];
                    // The picked parts may be null, so each is null-checked to keep the text
                    // "null" out of the label.
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) +
                            (mCurrentCityName == null ? "" : mCurrentCityName) +
                            (mCurrentDistrictName == null ? "" : mCurrentDistrictName));
                    currentIndex = 1;
                    onRefresh();
                }
            });
        }
        return rootView;
    }

    /**
     * 初始化Recycler
     */
    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        //填充adapter
        adapter = setMAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, StockInfoActivity.class);
                intent.putExtra("customer", getType());
                // position indexes the adapter's current data list, which holds every page loaded
                // so far.
                intent.putExtra("stock", (Parcelable) ((CustomerCenterAdapter)adapter).getData().get(position));
                startActivity(intent);
            }
        });
        adapter.setEnableLoadMore(true);
        // Load-more is bound to mRecyclerView. Reaching the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        // Hook for extra adapter listeners. It runs after the adapter is attached.
        initAdapterClick();
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load, which runs once per fragment because of the rootView guard.
        onRefresh();
    }

    protected void initAdapterClick(){

    }

    //设置adapter
    protected abstract BaseQuickAdapter setMAdapter();

    /**
     * Forwarded to StockInfoActivity as the "customer" extra.
     */
    protected abstract int getType();

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }


    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // The page is reset before fetching so that onNext treats the result as a replacement, not
        // an append.
        currentIndex = 1;
        getCustomer();
    }

    public void getCustomer() {
        // A new Observable is built on every call, so each request uses the page and region as
        // they are at that moment.
        getOb().subscribe(new Subscriber<List<CustomerManager>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // loadMoreFail is called even when the failed request was page 1. currentIndex is
                // rolled back, so the next load-more requests the failed page again.
                if (currentIndex > 1) {
                    currentIndex--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onNext(List<CustomerManager> customerManagers) {
                // On page 1, disableLoadMoreIfNotFullPage turns load-more off when the first page
                // does not fill the screen.
                if (currentIndex == 1) {
                    adapter.setNewData(customerManagers);
                    adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    // The empty-state view is built in code each time page 1 comes back null or
                    // empty.
                    if (customerManagers == null || customerManagers.size() == 0) {
                        RelativeLayout parentView = new RelativeLayout(mContext);
                        parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        TextView textView = new TextView(mContext);
                        textView.setText("暂无相关消息");
                        textView.setGravity(Gravity.CENTER);
                        Drawable noRecord = mContext.getResources().getDrawable(R.drawable.no_record);
                        noRecord.setBounds(0, 0, noRecord.getIntrinsicWidth(), noRecord.getIntrinsicHeight());
                        textView.setCompoundDrawables(null, noRecord, null, null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        textView.setLayoutParams(layoutParams);
                        parentView.addView(textView);
                        adapter.setEmptyView(parentView);
                    }
                } else if (currentIndex > 1) {
                    // An empty later page calls loadMoreEnd, which stops further requests, and
                    // currentIndex stays on that empty page. A non-empty page is appended and
                    // load-more is re-armed.
                    if (customerManagers != null && customerManagers.size() != 0) {
                        adapter.addData(customerManagers);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * Implementations must read currentIndex and the region fields when called, not cache them.
     */
    protected abstract Observable<List<CustomerManager>> getOb();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_all:
                tvSelectAddress.setText("");
                // Show-all resets the region to empty strings rather than back to the initial
                // null.
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                currentIndex = 1;
                onRefresh();
                break;
            case R.id.select_address:
                areaPicker.showOptions();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before fetching, and onError rolls it back if the request fails.
        currentIndex++;
        getCustomer();
    }

}
