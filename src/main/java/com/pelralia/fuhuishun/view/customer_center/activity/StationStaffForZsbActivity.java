/*
 * Shows a paged list of assistants, optionally filtered by province, city and county, with
 * pull-to-refresh and load-more. All loading goes through getStaff, which sends the shared
 * currentPage and the three area fields to StudentQueryService.searchAssistants. Refresh, an area
 * pick and the show-all button each reset to page 1 before loading, and load-more moves to the
 * next page. Page 1 results replace the list, later pages are appended, and an empty result ends
 * load-more. Tapping a row opens the assistant's detail screen, and tapping a child view opens the
 * check-work screen for that assistant's id.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.StationStaffAdapter;
import com.pelralia.fuhuishun.view.customer_center.adapter.StationStaffForZsbAdapter;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class StationStaffForZsbActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private EmptyRecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mEmptyView;
    private List<WitAssistant> mList = new ArrayList<>();
    private StationStaffAdapter mAdapter;
    private StationStaffForZsbAdapter adapter;
    private Button btn_showAll;
    private TextView tv_selectAddress;
    private RelativeLayout rl;
    private CascadePicker areaPicker;
    private String mProvince;
    private String mCity;
    private String mCounty;
    /**
     * 1-based page number sent with every request. It is reset to 1 on refresh, area pick and
     * show-all, raised by load-more, and lowered again when a request for a page above 1 fails.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_staff_for_zsb;
    }

    @Override
    protected void initView() {
        ((ImageView) findViewById(R.id.search)).setImageDrawable(getResources().getDrawable(R.drawable.search_or_not));
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        btn_showAll = (Button) findViewById(R.id.btn_show_all);
        tv_selectAddress = (TextView) findViewById(R.id.select_address);
        TextView title = (TextView) findViewById(R.id.title);
        btn_showAll.setOnClickListener(this);
        tv_selectAddress.setOnClickListener(this);
        title.setText("助理管理");
        // The callback reads addrs[0] to addrs[2], so the picker must supply at least three
        // entries. A null entry becomes a null filter for that level.
        areaPicker = new CascadePicker(this, new CascadePicker.PickListener() {
            @Override
            public void onPick(String... addrs) {
                mProvince = addrs[0];
                mCity = addrs[1];
                mCounty = addrs[2];
                currentPage = 1;
                // Null parts are shown as empty and the rest are joined without separators; for
                // example "A", "B" and null give the label "AB".
                tv_selectAddress.setText((mProvince == null ? "" : mProvince) + (mCity == null ? "" : mCity) + (mCounty == null ? "" : mCounty));
                onRefresh();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);

        //设置recyclerView
        initRecyclerView();
        initEmptyView();
    }

    /**
     * Builds the centred icon-and-text view that onNext attaches with setEmptyView when page 1
     * comes back empty. It is kept in the field rl so that callback can reach it.
     */
    private void initEmptyView() {
        //设置没有数据的布局
        rl = new RelativeLayout(mContext);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv = new TextView(mContext);
        tv.setText("暂无相关消息");
        tv.setGravity(Gravity.CENTER);
        Drawable img = mContext.getResources().getDrawable(R.drawable.no_record);
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        tv.setCompoundDrawables(null, img, null, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(params);
        rl.addView(tv);
    }

    private void initRecyclerView() {
        //开始刷新时颜色的变化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        LinearLayoutManager layo = new LinearLayoutManager(this);
        layo.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layo);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The recycler view is given adapter, which starts with its own empty list. Rows reach the
        // screen only through getStaff, which is called at the end of this method after all
        // listeners are set.
        mAdapter = new StationStaffAdapter(this, mList);
        adapter = new StationStaffForZsbAdapter(R.layout.item_station_staff_zsb, new ArrayList<WitAssistant>(), mContext);
        mRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);

        adapter.setEnableLoadMore(true);
        // This only checks the current content. onNext repeats the check after each first page,
        // because the row count decides whether load-more should stay on.
        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(StationStaffForZsbActivity.this, CusStaffInfoActivity.class);
                // i indexes the adapter's current data, so the WitAssistant at that row is passed
                // as the "staff" extra.
                intent.putExtra("staff",adapter.getData().get(i));
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(mContext, CheckWorkForZsbActivity.class);
                // Only the assistant's id is passed on, under the key "workUserId".
                intent.putExtra("workUserId", ((WitAssistant) ((StationStaffForZsbAdapter) baseQuickAdapter).getData().get(i)).getId());
                StationStaffForZsbActivity.this.mContext.startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(this, mRecyclerView);
        getStaff();

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The spinner is started here because onRefresh is also called from code (area pick,
        // show-all), not only by the swipe gesture.
        swipeRefreshLayout.setRefreshing(true);
        getStaff();
    }

    private void getStaff() {
        // The filter array is always three entries long, possibly null. onNext decides between
        // replacing and appending by reading currentPage when the result arrives.
        new StudentQueryService().searchAssistants(this, currentPage, new String[]{mProvince, mCity, mCounty}).subscribe(new Subscriber<List<WitAssistant>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // loadMoreFail is called even when page 1 fails. The page is rolled back only
                // above 1, so page 1 stays the floor.
                adapter.loadMoreFail();
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onNext(List<WitAssistant> witAssistants) {
                // Page 1 replaces everything. An empty or null first page shows the empty view
                // built by initEmptyView.
                if (currentPage == 1) {
                    adapter.setNewData(witAssistants);
                    adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    if (witAssistants == null || witAssistants.size() == 0) {
                        adapter.setEmptyView(rl);
                    }
                }
                if (currentPage > 1) {
                    adapter.addData(witAssistants);
                    adapter.loadMoreComplete();
                }
                // An empty result on any page stops further load-more. For example, an empty page
                // 3 first appends nothing and completes, then loadMoreEnd marks the end.
                if (witAssistants == null || witAssistants.size() == 0){
                    adapter.loadMoreEnd();
                }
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
                Intent intent = new Intent(this, SearchAssistantForZsbActivity.class);
                // The search screen receives the current area filter, and each value may be null
                // when no area was picked.
                intent.putExtra("PROVINCE", mProvince);
                intent.putExtra("CITY", mCity);
                intent.putExtra("COUNTY", mCounty);
                startActivity(intent);
                break;
            case R.id.btn_show_all:
                // Clears the label and all three filters, then reloads from page 1 so the list is
                // unfiltered.
                tv_selectAddress.setText("");
                mProvince = null;
                mCity = null;
                mCounty = null;
                currentPage = 1;
                onRefresh();
                break;
            case R.id.select_address:
                areaPicker.showOptions();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage advances before the request and is rolled back on error, so the next
        // load-more retries the failed page.
        currentPage++;
        getStaff();
    }

}
