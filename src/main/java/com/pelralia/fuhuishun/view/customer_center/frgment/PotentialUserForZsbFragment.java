/*
 * Shows a paged list of potential customers for a worker, loaded through StudentQueryService and
 * displayed by a BaseQuickAdapter with load-more. currentIndex holds the page number: refresh, an
 * area pick and show-all reset it to 1 and replace the data, load-more increments it and appends,
 * and a failed request steps it back. The area filters from the cascade picker are sent with every
 * page request and added to outgoing search intents. The first page is requested from
 * initRecyclerView when the view is first built, not on visibility.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.CallListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkForZsbActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.ManagerAdapter;
import com.pelralia.fuhuishun.view.customer_center.adapter.PotentialUserForZsbAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PotentialUserForZsbFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CheckWorkForZsbActivity.CheckWorkForZsbSelectListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    private List<CustomerManager> managerList;
    private ManagerAdapter mAdapter;
    private Context mContext;
    private String student;
    private Button show_all;
    private String userId = "";


    private TextView tvSelectAddress;
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private CascadePicker areaPicker;


    /**
     * Holds the displayed rows itself; page 1 replaces its data and later pages append to it.
     */
    private PotentialUserForZsbAdapter adapter;
    /**
     * One-based page number of the most recently requested page.
     */
    private int currentIndex = 1;

    public PotentialUserForZsbFragment() {
        managerList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept as passed; it is later cast to RxAppCompatActivity and
        // LifecycleProvider, so the host must be such an activity.
        this.mContext = context;
        Bundle args = getArguments();
        student = args == null ? "" : args.getString("student");
        userId = args == null ? "" : args.getString("workUserId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, the adapter and the picker are built only on the first call, which also triggers
        // the first fetch.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_potentialuserforzsb, null);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            // Picker parts may be null, and each null is shown as empty text; a pick restarts from
            // page 1 with the new filters.
            areaPicker = new CascadePicker(((RxAppCompatActivity) mContext), new CascadePicker.PickListener() {
                @Override
                public void onPick(String... addr) {
                    mCurrentProvinceName = addr[0];
                    mCurrentCityName = addr[1];
                    mCurrentDistrictName = addr[2];
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) + (mCurrentCityName == null ? "" : mCurrentCityName) + (mCurrentDistrictName == null ? "" : mCurrentDistrictName));
                    currentIndex = 1;
                    onRefresh();
                }

            });
        }
        return rootView;
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        // The adapter starts with its own empty list and the fixed type "POTENTIAL".
        adapter = new PotentialUserForZsbAdapter(R.layout.item_customer, new ArrayList<CustomerManager>(), "POTENTIAL");
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // Load-more is enabled, but turned off when the rows do not fill the screen, so a short
        // list does not ask for page 2.
        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        // A child-view tap opens the call list with the tapped row and the worker id, read from
        // the adapter passed to the callback.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent(mContext, CallListActivity.class);
                it.putExtra("manager", ((PotentialUserForZsbAdapter) adapter).getData().get(position));
                it.putExtra("workId", userId);
                mContext.startActivity(it);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first page is fetched here, so loading starts as soon as the view is built.
        getCustomer();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }


    @Override
    public void onRefresh() {
        // Resets to page 1 and shows the spinner itself, so callers such as the picker and
        // show-all need not.
        currentIndex = 1;
        swipeRefreshLayout.setRefreshing(true);
        getCustomer();
    }

    public void getCustomer() {
        // The host serves as lifecycle provider; the request uses fixed type 4, the current page,
        // the worker id and the area array, whose entries may be null.
        new StudentQueryService().searchCustomers((com.trello.rxlifecycle.LifecycleProvider) mContext, 4, currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName})
                .subscribe(new Subscriber<List<CustomerManager>>() {

                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Stepping back keeps retries on the same page: if page 3 fails,
                        // currentIndex returns to 2, and the next load-more asks for 3 again.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        // Shows the adapter's retry footer for a failed page.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(List<CustomerManager> postCustomers) {
                        // Page 1 replaces all rows; if it is empty, a centred text-with-icon
                        // placeholder is built and set as the adapter's empty view.
                        if (currentIndex == 1) {
                            adapter.setNewData(postCustomers);
                            if(postCustomers==null||postCustomers.size() ==0){
                                RelativeLayout rlt = new RelativeLayout(mContext);
                                rlt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                TextView textView = new TextView(mContext);
                                textView.setText("暂无相关消息");
                                textView.setGravity(Gravity.CENTER);
                                Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.no_record);
                                // setCompoundDrawables uses the drawable's bounds as given, so
                                // without setting them to the intrinsic size the icon would not be
                                // shown.
                                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                                textView.setCompoundDrawables(null, mDrawable, null, null);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                textView.setLayoutParams(layoutParams);
                                rlt.addView(textView);
                                adapter.setEmptyView(rlt);
                            }
                        }
                        // Pages after the first are appended, and the load-more footer is reset
                        // for the next page.
                        if (currentIndex >1) {
                            adapter.addData(postCustomers);
                            adapter.loadMoreComplete();
                        }
                        // An empty page on any index ends loading; e.g. if page 4 comes back
                        // empty, loadMoreEnd stops further requests and currentIndex stays 4.
                        if (postCustomers == null || postCustomers.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_all:
                // Show-all sets the filters to empty strings rather than null and reloads from
                // page 1.
                tvSelectAddress.setText("");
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
    public void onSearch(int position) {
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("workUserId", userId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; if it fails the index is stepped back, so a
        // retry asks for the same page.
        currentIndex++;
        getCustomer();
    }

    @Override
    public void select(int position) {
    }

    @Override
    public void search(Intent intent) {
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        startActivity(intent);
    }
}
