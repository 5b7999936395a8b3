/*
 * Main materials screen: it loads every material with a POST request using the base parameters and
 * shows them in an EmptyRecyclerView. The adapter works over materialDataList, which the callback
 * refills before notifyDataSetChanged. Tapping a row passes that MaterialData as the "material"
 * extra to MaterialDetailActivity. The header buttons open search, the history screen or close the
 * screen, and pull-to-refresh repeats the load.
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
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.material_manager.adapter.MaterialsAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物资管理
 */

public class MaterialsManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemViewClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    /**
     * Backing list shared with mAdapter; item positions index into it.
     */
    private List<MaterialData> materialDataList = new ArrayList<>();
    private MaterialsAdapter mAdapter = null;
    private TextView mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_materials_manager;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("物资管理");
        findViewById(R.id.btn_history).setOnClickListener(this);
        // Shown by the RecyclerView whenever the adapter has no rows.
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.material_srl);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.define_bga_recycler);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row content changes never resize the RecyclerView itself, so it can skip a full layout
        // pass when the data changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new MaterialsAdapter(this, materialDataList);
        mRecyclerView.setAdapter(mAdapter);
        // Row taps come back to onItemClick with the row position.
        mAdapter.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after initView has created the adapter. Unlike the detail screen, the spinner is
        // not switched on for this first load.
        retrieveMaterialDataList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                ActivityNavigator.startActivity(this, SearchMaterialtActivity.class);
                break;
            case R.id.btn_history:
                ActivityNavigator.startActivity(this, MaterialHistoryActivity.class);
                break;
        }
    }
    public void retrieveMaterialDataList() {
        String url = "http://sandbox.example/api/material/query";

        // SearchMaterialtActivity posts to the same endpoint with a name parameter; here there is
        // no filter, so the full list comes back.
        RequestHelper.post(url, ApiParams.getInstance().buildBaseParams(), new VolleyCallback<List<MaterialData>>(this) {
            @Override
            public void onVolleySuccess(List<MaterialData> result) {
                super.onVolleySuccess(result);
                // Clear and addAll keep the list instance the adapter holds, so positions used by
                // onItemClick match what is shown.
                materialDataList.clear();
                materialDataList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh spinner once the request ends.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        retrieveMaterialDataList();
    }

    @Override
    public void onItemClick(int postiton, View view) {
        // The position indexes materialDataList directly. This is valid because that list changes
        // only in the callback, right before notifyDataSetChanged.
        ActivityNavigator.startActivityWithParcelable(this, MaterialDetailActivity.class, "material", materialDataList.get(postiton));
    }
}
