/*
 * Shows one material's details, taken from the Parcelable "material" extra, above a list of that
 * material's history records fetched by id with a GET request. Pull-to-refresh and the first load
 * both go through retrieveMaterialDetails. The adapter is built on materialHistoryList itself, so
 * the callback refills that same list and calls notifyDataSetChanged to redraw. initView must have
 * set id and mSwipeRefresh before onPostCreate runs, because the first request reads id and the
 * callback stops the spinner.
 */
package com.pelralia.fuhuishun.view.material_manager.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.MaterialData;
import com.pelralia.fuhuishun.bean.MaterialHistory;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.material_manager.adapter.MaterialsHistoryAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefresh;
    private EmptyRecyclerView mRecyclerView;
    /**
     * Created in initView over materialHistoryList; the list must stay the same instance or the
     * adapter will stop seeing updates.
     */
    private MaterialsHistoryAdapter mHistoryAdapter = null;
    private List<MaterialHistory> materialHistoryList = new ArrayList<>();
    /**
     * Material id read from the intent extra; it is the only per-screen parameter of the history
     * request.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_detail;
    }
    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("物资详情");
        TextView tvName = (TextView) findViewById(R.id.tv_material_name);
        TextView tvProperty = (TextView) findViewById(R.id.tv_property);
        TextView tvNumber = (TextView) findViewById(R.id.tv_material_count);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvEditor = (TextView) findViewById(R.id.tv_editor);
        View emptyView = findViewById(R.id.tv_empty_view);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.define_bga_recycler);
        // Callers (the manager and search screens) pass the item under the key "material"; without
        // it getParcelableExtra returns null and the next line throws.
        MaterialData materialData = getIntent().getParcelableExtra("material");
        id = materialData.getId();
        tvName.setText("物资名称："+materialData.getName());
        tvProperty.setText("规格："+materialData.getSpecifications());
        // Number and unit are joined with no separator, so a number of 12 with unit "kg" shows as
        // "…12kg".
        tvNumber.setText("库存数量："+materialData.getNumber()+materialData.getUnits());
        tvPrice.setText("单价："+materialData.getPrice()+"元");
        tvEditor.setText("添加人："+materialData.getManager());
        // The empty view is registered before the adapter is set, so an empty history shows the
        // placeholder.
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHistoryAdapter = new MaterialsHistoryAdapter(mContext, materialHistoryList);
        mRecyclerView.setAdapter(mHistoryAdapter);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        // A load started from code does not show the spinner by itself, so it is switched on here;
        // onFinish switches it off.
        mSwipeRefresh.setRefreshing(true);

        retrieveMaterialDetails();
    }
    public void retrieveMaterialDetails(){
        String url = "http://sandbox.example/api/material/detail/history";
        // The id from the intent is the only query parameter, so every load, including a refresh,
        // asks for the same material.
        RequestHelper.get(url, ApiParams.getInstance().buildIdParams(id), new VolleyCallback<List<MaterialHistory>>(this){
            @Override
            public void onVolleySuccess(List<MaterialHistory> result){
                super.onVolleySuccess(result);
                // Clear and addAll, rather than assigning a new list, keep the instance the
                // adapter holds, so notifyDataSetChanged shows the new rows.
                materialHistoryList.clear();
                materialHistoryList.addAll(result);
                mHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(){
                super.onFinish();
                // Stops the spinner started in onPostCreate or by the swipe gesture.
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so this only repeats the request.
        retrieveMaterialDetails();
    }
}
