/*
 * Lists customer records of type code 3 in a pull-to-refresh list with no paging, optionally
 * filtered by a province, city and district chosen in an AreaPicker. getCustomer sends the current
 * area through RequestHelper, replaces managerList in place for the CustomerStudentAdapter that
 * shares it, and reports the count to onHttpListener. It runs on the first visible display with an
 * empty list, on pull-to-refresh, after an area pick and after show-all. Tapping a row opens
 * StockInfoActivity, and onSearch passes the current area on to SearchCustomerActivity.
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

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.CustomerStudentAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemViewClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    /**
     * Shared with the adapter, so positions in onItemClick match the rows shown.
     */
    private List<CustomerManager> managerList = new ArrayList<>();
    private CustomerStudentAdapter mAdapter;
    private TextView tvSelectAddress;
    /**
     * Null until an area is picked and "" after show-all; both are passed as is into the request
     * parameters.
     */
    private String mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName;

    private Activity mContext;
    private TextView mEmptyView;
    private Button show_all;
    private AreaPicker mAreaPicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity; the cast fails for any other host.
        this.mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and picker are built only on the first call, so the setup above runs once per
        // fragment instance.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_manager, null);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            initRecyclerView();
            // Looked up after initRecyclerView, which is safe because only the request callbacks
            // read it.
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);

            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... ids) {
                    // The label is the three picked parts joined with no separator; for example
                    // "A", "B" and "C" give "ABC".
                    tvSelectAddress.setText(ids[0] + ids[1] + ids[2]);
                    mCurrentProvinceName = ids[0];
                    mCurrentCityName = ids[1];
                    mCurrentDistrictName = ids[2];
                    // onRefresh does not show the spinner itself, so it is turned on here before
                    // reloading.
                    swipeRefreshLayout.setRefreshing(true);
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
        mAdapter = new CustomerStudentAdapter(mContext, managerList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Fetches only when shown with no rows, so data already loaded is not refetched on tab
        // switches.
        if (isVisible && managerList.size() == 0) {
            getCustomer();
        }
    }

    @Override
    public void onRefresh() {
        getCustomer();
    }

    public void getCustomer() {
        // Requests type 3 with an empty worker id and the current area; after show-all the area
        // values are "" rather than null.
        RequestHelper.get("http://sandbox.example/api/customer/getCustomers",
                ApiParams.getInstance().buildEncodedSearchParams(3, "",
                        null, mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName), new VolleyCallback<List<CustomerManager>>(mContext) {
                    @Override
                    public void onVolleySuccess(List<CustomerManager> entityList) {
                        super.onVolleySuccess(entityList);
                        // Replaced in place so the adapter sees the new rows after the notify
                        // call.
                        managerList.clear();
                        managerList.addAll(entityList);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setEmptyView(mEmptyView);
                        if (onHttpListener != null) {
                            // Reports code 3 with the row count as a string, for example "8".
                            onHttpListener.onSuccess(3, managerList.size() + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The spinner is stopped in onFinish, so it stops however the request
                        // ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        CustomerManager manager = managerList.get(position);
        Intent intent = new Intent(mContext, StockInfoActivity.class);
        // Type marker 3 tells StockInfoActivity which kind of record it has been given.
        intent.putExtra("customer", 3);
        intent.putExtra("stock", manager);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all:
                // Clears the filter and reloads, but unlike an area pick it does not show the
                // spinner first.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getCustomer();
                break;

            case R.id.select_address:
                // The picked values come back through onPick, which updates the label and reloads.
                mAreaPicker.show2();
                break;
        }

    }

    @Override
    public void onSearch(int positionType) {
        final Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", positionType);
        intent.putExtra("workUserId", "");
        intent.putExtra("search", "学员搜索");
        startActivity(intent);
    }
}
