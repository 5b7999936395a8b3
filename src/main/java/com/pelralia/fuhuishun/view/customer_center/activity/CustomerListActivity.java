/*
 * Lists customers loaded from the server for the id passed in the customerList extra, and
 * pull-to-refresh repeats the same request. Results replace the contents of managerList in place,
 * and the adapter is notified. Tapping a row opens StockInfoActivity with the customer and a type
 * code converted from its fromType. The search button opens CustomerSearchActivity with the same
 * id.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.adapter.CustomerAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户中心 - 客户列表
 */
public class CustomerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemViewClickListener {
    private EmptyRecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mEmptyView;

    /**
     * Shared with the adapter, so it is modified in place rather than replaced.
     */
    private List<CustomerManager> managerList = new ArrayList<>();
    private CustomerAdapter mAdapter;
    /**
     * Customer id from the intent. It is sent as a request parameter and forwarded to the search
     * screen.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customtomer_list;
    }

    @Override
    protected void initView() {

        id=getIntent().getStringExtra("customerList");
       findViewById(R.id.back).setOnClickListener(this);
       findViewById(R.id.search).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("客户列表");
        findViewById(R.id.search).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.define_bga_recycler);
        initRecyclerView();
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
    }

    /**
     * Called from initView, and ends by starting the first load, so data is requested as soon as
     * the list is set up.
     */
    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        // The type string passed to CustomerAdapter is fixed for this screen.
        mAdapter = new CustomerAdapter(mContext, managerList,"INTENTIONSTUDENT");
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        getCustomer();
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent intent = new Intent(this, StockInfoActivity.class);
        CustomerManager m = managerList.get(position);

        //把服务器返回的类型转换为详情页使用的类型
        if ("1".equals(m.getFromType())) {
            intent.putExtra("customer", 4);
        } else if ("2".equals(m.getFromType())) {
            intent.putExtra("customer", 1);
        } else if ("3".equals(m.getFromType())) {
            intent.putExtra("customer", 2);
        } else {
            intent.putExtra("customer", 3);
        }
        intent.putExtra("stock", m);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        getCustomer();
    }

    private void getCustomer() {

        // The second argument carries the id, the first is -1, and the remaining search fields are
        // left empty.
        RequestHelper.get("http://api.example/api/customer/getJXS",
                ApiParams.getInstance().buildEncodedSearchParams(-1,id,"", "", "", ""),

                new VolleyCallback<List<CustomerManager>>(mContext) {
                    @Override
                    public void onVolleySuccess(List<CustomerManager> result) {
                        super.onVolleySuccess(result);
                        // Clearing and refilling the same list keeps the adapter's reference
                        // valid.
                        managerList.clear();
                        managerList.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        // Attached again here because initRecyclerView runs before mEmptyView is
                        // assigned in initView. By the time a response arrives, the field holds
                        // the view.
                        mRecyclerView.setEmptyView(mEmptyView);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner once the request finishes.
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
            case R.id.search:
                search();
                break;

        }

    }

    /**
     * The id is forwarded under the key id, not customerList.
     */
    private void search() {
        Intent intent=new Intent(this,CustomerSearchActivity.class);
        intent.putExtra("id" , id);
        startActivity(intent);

    }
}
