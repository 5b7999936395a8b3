/*
 * Lists customer records of type code 2 for the worker id in the arguments, and loads them through
 * one of two backends chosen by the fromZsb argument: an Rx call on ApiClient or a GET through
 * RequestHelper with a VolleyCallback. Both paths replace managerList in place, notify the
 * StockAdapter that holds the same list, attach the empty view and report the count to
 * onHttpListener. Data loads the first time the fragment becomes visible with an empty list, and
 * on each pull-to-refresh. The stock argument sets the adapter mode and decides whether tapping a
 * row opens StockInfoActivity.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.StockAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 区县股东
 */

public class StockHolderFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemViewClickListener, CheckWorkActivity.ISearchListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so every update mutates it in place rather than replacing
     * the reference.
     */
    private List<CustomerManager> managerList = new ArrayList<>();
    private StockAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * "cusStock" or "work_stock" picks the adapter mode in initRecyclerView; "work_stock" also
     * turns off row taps.
     */
    private String stock;
    private String userId;
    private Activity mContext;
    /**
     * Chooses the Rx backend when true and the Volley backend otherwise.
     */
    private boolean fromZsb;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (Activity) context;
        Bundle bundle = getArguments();
        // Without arguments, stock and userId default to "" and fromZsb to false.
        stock = bundle == null ? "" : bundle.getString("stock");
        userId = bundle == null ? "" : bundle.getString("workUserId");
        fromZsb = bundle == null ? false : bundle.getBoolean("fromZsb", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and returned again on later calls.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_manager, null);
            rootView.findViewById(R.id.zone).setVisibility(View.GONE);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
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
        // "cusStock" builds the adapter from the list alone; "work_stock" also gives it the worker
        // id.
        if (stock.equals("cusStock")) {
            mAdapter = new StockAdapter(mContext, managerList, "cusStock");
        } else if (stock.equals("work_stock")) {
            mAdapter = new StockAdapter(mContext, managerList, "work_stock", userId);
        }

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loads only when the fragment is shown with an empty list, so returning to a tab that
        // already has data does not refetch; a pull-to-refresh is needed for that.
        if (isVisible && managerList.size() == 0) {
            getCustomer();
        }
    }

    @Override
    public void onRefresh() {
        getCustomer();
    }

    public void getCustomer() {
        // Both branches end the same way. They differ in the endpoint, in how the spinner is
        // stopped and in the code passed to onHttpListener.
        if (fromZsb) {
            // Asks for type 2 and this worker id and leaves the other filters empty. The stream
            // runs on IO, is delivered on the main thread and is bound to the host activity's
            // lifecycle, so the host must implement LifecycleProvider.
            ApiClient.getStudentApi().getZsbCustomersWithZsb("API_KEY_PLACEHOLDER", Myapplication.token,
                    "", "", "", "", 2, "", userId, 0, "")
                    .compose(RxSchedulers.ioToMain()).compose(((LifecycleProvider) getActivity()).bindToLifecycle())
                    .subscribe(new Subscriber<List<CustomerManager>>() {
                        @Override
                        public void onCompleted() {
                            // The spinner stops on completion or on error, and the list is left
                            // unchanged on error.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(List<CustomerManager> pageBean) {
                            // Clear-then-add keeps the adapter's reference valid; the new response
                            // fully replaces the old rows.
                            managerList.clear();
                            managerList.addAll(pageBean);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.setEmptyView(mEmptyView);
                            if (onHttpListener != null) {
                                // The Rx path reports code 2 with the row count as a string, for
                                // example "15"; the Volley path below reports code 1.
                                onHttpListener.onSuccess(2, managerList.size() + "");
                            }
                        }
                    });
        } else {
            // Builds encoded parameters for type 2 with the worker id and no area filter.
            RequestHelper.get("http://sandbox.example/api/customer/getCustomers",
                    ApiParams.getInstance().buildEncodedSearchParams(2, userId,
                            null, "", "", ""), new VolleyCallback<List<CustomerManager>>(mContext) {
                        @Override
                        public void onVolleySuccess(List<CustomerManager> entityList) {
                            super.onVolleySuccess(entityList);
                            managerList.clear();
                            managerList.addAll(entityList);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.setEmptyView(mEmptyView);
                            if (onHttpListener != null) {
                                onHttpListener.onSuccess(1, managerList.size() + "");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Stopping the spinner here rather than in onVolleySuccess lets it
                            // stop however the request ends.
                            super.onFinish();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // In work_stock mode rows are not clickable.
        if (stock.equals("work_stock")) {
            return;
        }
        CustomerManager manager = managerList.get(position);
        Intent intent = new Intent(mContext, StockInfoActivity.class);
        // Sends type marker 2 and the tapped record; StudentFragment sends 3 for its records.
        intent.putExtra("customer", 2);
        intent.putExtra("stock", manager);
        startActivity(intent);
    }

    @Override
    public void onSearch(int positionType) {
        final Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("workUserId", userId);
        intent.putExtra("position", positionType);
        intent.putExtra("search", "区县股东搜索");
        startActivity(intent);
    }

    @Override
    public void search(Intent intent) {
        startActivity(intent);
    }

}
