/*
 * Shows a swipe-refreshable list of CustomerManager records, loaded by a GET request that is
 * filtered by province, city and district. The three area fields are shared state: the area picker
 * sets them, the show-all button blanks them, and getCustomer and onSearch both read them. Data
 * loads the first time the fragment becomes visible while the list is empty, and again on each
 * pull, pick or show-all. Each successful load refills managerList in place, and the adapter holds
 * that same list, so it redraws. Tapping a row clears its new flag, tells the server, and opens
 * StockInfoActivity with that record.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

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
import com.pelralia.fuhuishun.view.customer_center.adapter.ManagerAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemViewClickListener {

    private EmptyRecyclerView mRecyclerView; // 列表
    private ManagerAdapter mAdapter; // adapter
    private List<CustomerManager> managerList = new ArrayList<>(); // 列表数据

    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新
    private TextView mEmptyView; // 提示空布局

    private Button show_all; // 显示所有（取消地址选择）
    private TextView tvSelectAddress; // 筛选条件（地址）

    /**
     * The three area fields stay null until the picker or show-all sets them, so the first request
     * sends null for all three, and so does any search started before a pick.
     */
    private String mCurrentProvinceName; // 省份
    private String mCurrentCityName; // 都市
    private String mCurrentDistrictName; // 地区
    private AreaPicker mAreaPicker; // 地址选择
    private Activity mContext;

    private String manager = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity. The Activity
        // is used for inflation, the picker, the adapter and the request callback.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the arguments are read and the views wired
        // only on the first call. Later calls return the same tree.
        if (rootView == null) {
            Bundle bundle = getArguments();
            // A bundle without the "manager" key falls back to "", so the later manager.equals
            // call always has a non-null value.
            manager = bundle == null ? "" : bundle.getString("manager", "");
            rootView = View.inflate(mContext, R.layout.fragment_assistan_manager, null);
            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = rootView.findViewById(R.id.define_bga_recycler);
            // This must run after manager is read, because it picks the adapter mode from that
            // value. mEmptyView is looked up afterwards and is attached to the list only after a
            // successful load.
            initRecyclerView();
            mEmptyView = rootView.findViewById(R.id.tv_empty_view);
        }
        return rootView;
    }

    /**
     * 初始化列表的设置
     */
    private void initRecyclerView() {
        // 下拉刷新初始化
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // 设置recycleview相关属性
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        // Any value other than "apply", including the empty default, gives the adapter the
        // "assistantManager" mode.
        if (manager.equals("apply")) {
            mAdapter = new ManagerAdapter(mContext, managerList, "apply");
        } else {
            mAdapter = new ManagerAdapter(mContext, managerList, "assistantManager");
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        show_all = rootView.findViewById(R.id.btn_show_all);
        show_all.setOnClickListener(this);
        //筛选
        tvSelectAddress = rootView.findViewById(R.id.select_address);
        tvSelectAddress.setOnClickListener(this);
        // The picker must pass at least three strings, and the label shows them joined with no
        // separator, so "A", "B", "C" shows as "ABC". The spinner is started by hand because
        // calling onRefresh directly does not show it.
        mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... strings) {
                tvSelectAddress.setText(strings[0] + strings[1] + strings[2]);//选择的地址
                mCurrentProvinceName = strings[0];
                mCurrentCityName = strings[1];
                mCurrentDistrictName = strings[2];
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Data loads only while the list is empty, so returning to a filled tab does not
            // refetch. An empty result, though, triggers another request each time the tab becomes
            // visible.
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
     * 在这里获取客户列表（http请求）
     */
    public void getCustomer() {
        // Always asks for page 1, so only the first page of results is shown. The area fields are
        // read at call time, so a pick has already updated them before this runs.
        RequestHelper.get("http://server.example/api/customer/getCustomers", ApiParams.getInstance().buildEncodedSearchParams(
                1, null, "", mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName), new VolleyCallback<List<CustomerManager>>(mContext) {
            @Override
            public void onVolleySuccess(List<CustomerManager> json) {
                super.onVolleySuccess(json);
                // Clears and refills the same list object the adapter was given, instead of
                // replacing it, so notifyDataSetChanged sees the new rows.
                managerList.clear();
                managerList.addAll(json);
                mAdapter.notifyDataSetChanged();
                // The empty view is attached only after a result has arrived; before the first
                // success the list has none.
                mRecyclerView.setEmptyView(mEmptyView);
                if (onHttpListener != null) {
                    // Sends the row count, as a string, under code 2 to the optional listener
                    // inherited from the base fragment.
                    onHttpListener.onSuccess(2, json.size() + "");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner, whether a pull, a pick or onRefresh started it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // This local variable shadows the manager field for the rest of the method.
        CustomerManager manager = managerList.get(position);
        // The flag is cleared and the rows are redrawn before the server call. The response body
        // is not used.
        manager.setNewX(false);
        mAdapter.notifyDataSetChanged();
        RequestHelper.post("http://server.example/api/customer/clearRed", ApiParams.getInstance().buildStudentOnlyParams(manager.getId()), new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
            }

        });
        Intent intent = new Intent(mContext, StockInfoActivity.class);
        intent.putExtra("customer", 1);
        // Sends the same record that was just updated, so the detail screen gets it with the new
        // flag already false.
        intent.putExtra("stock", managerList.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all:
                // Show-all blanks the filters to empty strings, not null, and reloads without
                // starting the spinner first.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getCustomer();
                break;

            case R.id.select_address:
                mAreaPicker.show2();
                break;
            default:
                break;
        }

    }

    /**
     * 经销商搜索页面
     */
    @Override
    public void onSearch(int type) {
        // Passes the current area and the caller's type to the search screen, so the search starts
        // from the same filter.
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", type);
        intent.putExtra("search", "经销商搜索");
        startActivity(intent);
    }
}
