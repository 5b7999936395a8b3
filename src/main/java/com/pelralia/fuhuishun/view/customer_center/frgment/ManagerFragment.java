/*
 * Shows a pull-to-refresh list of customers for a worker or dealer, fetched either through an Rx
 * API call or a Volley GET, depending on a flag read from the fragment arguments. Arguments are
 * read in onAttach, and the adapter mode is chosen from the "manager" argument when the view is
 * first built. The view is inflated once and kept in rootView, so later onCreateView calls reuse
 * it. Both fetch paths refill managerList in place, refresh the adapter and report the row count
 * to onHttpListener with code 2. An area picker and a show-all button set or clear the province,
 * city and district filters, which only the Volley path sends.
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
import android.widget.Button;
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
import com.pelralia.fuhuishun.view.customer_center.adapter.ManagerAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ManagerFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemViewClickListener, CheckWorkActivity.ISearchListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    /**
     * Backing list handed to ManagerAdapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps reading the same instance.
     */
    private List<CustomerManager> managerList;
    private ManagerAdapter mAdapter;
    private Activity mContext;
    /**
     * Mode string from the arguments: "work_manager" or "cusManager" picks the adapter
     * constructor, and "work_manager" also stops item clicks from opening stock details.
     */
    private String manager;
    private Button show_all;
    /**
     * Worker id from the "workUserId" argument, sent with both request kinds and passed on to the
     * search screen.
     */
    private String userId = "";
    /**
     * When true, getCustomer uses the Rx student API instead of the Volley request.
     */
    private boolean fromZsb = false;


    private TextView tvSelectAddress;
    /**
     * Area filters stay null until an area is picked and become empty strings after show-all; they
     * feed the Volley request and the search intent.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private AreaPicker mAreaPicker;


    /**
     * The list is created here so that the visibility check and adapter construction see an empty
     * list rather than null before any fetch.
     */
    public ManagerFragment() {
        managerList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
        Bundle args = getArguments();
        // Without arguments the flag defaults to false and both strings to empty.
        fromZsb = args != null ? args.getBoolean("fromZsb", false) : false;
        manager = args == null ? "" : args.getString("manager");
        userId = args == null ? "" : args.getString("workUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and the picker are set up only on the first call; later calls return
        // the same rootView.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_manager, null);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            // initRecyclerView runs before mEmptyView is looked up; the empty view is only
            // attached to the list once a response arrives.
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            // The picker hands back three parts in the order province, city, district; the
            // callback joins them for the label, stores each, shows the spinner and reloads.
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... addr) {
                    tvSelectAddress.setText(addr[0] + addr[1] + addr[2]);
                    mCurrentProvinceName = addr[0];
                    mCurrentCityName = addr[1];
                    mCurrentDistrictName = addr[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

        }
        return rootView;
    }

    /**
     * Needs swipeRefreshLayout, mRecyclerView and rootView already set, and manager non-null
     * because equals is called on it.
     */
    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        // Worker mode passes userId and "DEALER" to the adapter and hides the zone row, so no area
        // filter can be picked in that mode.
        if (manager.equals("work_manager")) {
            mAdapter = new ManagerAdapter(mContext, managerList, "work_manager", userId,"DEALER");
            mAdapter.notifyDataSetChanged();
            rootView.findViewById(R.id.zone).setVisibility(View.GONE);
        } else if (manager.equals("cusManager")) {
            mAdapter = new ManagerAdapter(mContext, managerList, "cusManager");
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (managerList.size() == 0) {
                getCustomer();
            }

        }
    }


    @Override
    public void onRefresh() {
        getCustomer();
    }

    /**
     * 获取工作人员或者经销商客户
     */
    public void getCustomer() {
        // The Rx path sends userId with page 1 and fixed blank arguments; the area filters are not
        // sent.
        if (fromZsb) {
            ApiClient.getStudentApi().getZsbCustomersWithZsb("YOUR_APP_KEY", Myapplication.token, "", "", "", "", 1, "", userId, 0, "")
                    .compose(RxSchedulers.ioToMain())
                    .compose(((com.trello.rxlifecycle.LifecycleProvider) getActivity()).bindToLifecycle())
                    .subscribe(new Subscriber<List<CustomerManager>>() {
                        @Override
                        public void onCompleted() {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only stop the spinner, leaving the previous rows on screen.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(List<CustomerManager> postCustomers) {
                            managerList.clear();
                            managerList.addAll(postCustomers);
                            mAdapter.notifyDataSetChanged();
                            // The empty view is attached only after a result, so the placeholder
                            // cannot show before the first load finishes.
                            mRecyclerView.setEmptyView(mEmptyView);
                            if (onHttpListener != null) {
                                // Code 2 with the row count as a string, e.g. "5" for five
                                // customers, lets the host update its display.
                                onHttpListener.onSuccess(2, postCustomers.size() + "");
                            }
                        }
                    });
        } else {
            // The Volley path sends page 1, userId and the current area names, which are null
            // before any pick.
            RequestHelper.get(
                    "http://sandbox.example/api/customer/getCustomers",
                    ApiParams.getInstance().buildEncodedSearchParams(1, userId, null, mCurrentProvinceName, mCurrentCityName,
                            mCurrentDistrictName),
                    new VolleyCallback<List<CustomerManager>>(mContext) {

                        @Override
                        public void onVolleySuccess(List<CustomerManager> body) {
                            super.onVolleySuccess(body);
                            managerList.clear();
                            managerList.addAll(body);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.setEmptyView(mEmptyView);
                            if (onHttpListener != null) {
                                onHttpListener.onSuccess(2, body.size() + "");
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Only customer mode opens stock details, passing the tapped row as "stock" along with a
        // "customer" value of 1.
        if (!manager.equals("work_manager")) {//点击进入客户库存详情
            final CustomerManager info = managerList.get(position);
            Intent intent = new Intent(mContext, StockInfoActivity.class);
            intent.putExtra("customer", 1);
            intent.putExtra("stock", info);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_all:
                // Show-all clears the label and all three filters, then reloads; unlike the picker
                // path, it does not turn the spinner on first.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getCustomer();
                break;
            case R.id.select_address:
                mAreaPicker.show2();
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
        intent.putExtra("search", "经销商搜索");
        startActivity(intent);
    }

    @Override
    public void search(Intent intent) {
        startActivity(intent);
    }
}
