/*
 * Lists history records for materials in a grouped ExpandableListView, loaded by a GET request
 * with only the base parameters. The first load starts inside initView, and pull-to-refresh
 * repeats the same call. The search button opens SearchMaterialDetailActivity and back closes the
 * screen. The success callback refills materialHistoryDataList and hands the response to the
 * adapter through setList.
 */
package com.pelralia.fuhuishun.view.material_manager.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.MaterialHistoryData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.material_manager.adapter.MaterialHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：物资记录界面
 */
public class MaterialHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    private String TAG = MaterialHistoryActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private MaterialHistoryAdapter adapter;
    private ExpandableListView historyView;
    /**
     * Created in initView and given to the adapter's constructor; refilled on each successful
     * response.
     */
    private List<MaterialHistoryData> materialHistoryDataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_history;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        findViewById(R.id.search).setOnClickListener(this);
        title.setText("物资详情");
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_action_all);

        historyView = (ExpandableListView)findViewById(R.id.lv_history);
        materialHistoryDataList = new ArrayList<MaterialHistoryData>();
        // The adapter is built over the same list that the success callback later clears and
        // refills.
        adapter = new MaterialHistoryAdapter(this, materialHistoryDataList);
        historyView.setAdapter(adapter);
        // The listener and colours are set before the first request, so a swipe during that load
        // starts a new request.
        initRefresh();
        // Runs after the adapter is attached, so the callback can update it. The spinner is not
        // switched on for this first load.
        getActivatedMaterialHistoryList();
    }
    private void initRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }
    /**
     * Uses only the base parameters, so there is no filter; SearchMaterialDetailActivity calls the
     * same endpoint with a name parameter.
     */
    private void getActivatedMaterialHistoryList(){
        String url = "http://sandbox.example/api/material/activity/history";
        RequestHelper.get(url, ApiParams.getInstance().buildBaseParams(), new VolleyCallback<List<MaterialHistoryData>>(this){
            @Override
            public void onVolleySuccess(List<MaterialHistoryData> result){
                super.onVolleySuccess(result);
                // The field list is refilled to match the response, while the adapter gets the
                // response itself through setList.
                materialHistoryDataList.clear();
                materialHistoryDataList.addAll(result);
                adapter.setList(result);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner after a pull-to-refresh.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    @Override
    public void onRefresh() {
        getActivatedMaterialHistoryList();
    }
    @Override
    public void onClick(View v) {
        // Only back and search are registered with this listener in initView; other ids do
        // nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                ActivityNavigator.startActivity(this, SearchMaterialDetailActivity.class);
                break;
        }
    }
}
