/*
 * Searches assistants by name within a province, city and county passed in as Intent extras, and
 * shows them in a paged list with pull-to-refresh and load-more. A keyboard search or a pull-down
 * resets to page 1 and calls getStaff. Reaching the end of the list advances currentPage and calls
 * getStaff as well. The subscriber in getStaff reads currentPage to decide whether a response
 * replaces the list or is appended to it, so currentPage and name must be set before each request.
 * Tapping a row opens that assistant's details, and tapping a child view of a row opens that
 * assistant's work check screen.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.StationStaffForZsbAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchAssistantForZsbActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    private SwipeRefreshLayout srl;
    private RecyclerView rcv;
    private StationStaffForZsbAdapter adapter;
    private RelativeLayout rl;
    /**
     * 1-based page number. On page 1 a response replaces the list, and on any later page it is
     * appended.
     */
    private int currentPage = 1;
    /**
     * Stays null until the first search, so the initial load in initView sends no name filter.
     */
    private String name;

    /**
     * Region filters read once in initView; each may be null if the caller left it out, and every
     * request passes them on unchanged.
     */
    private String value_province;
    private String value_city;
    private String value_county;

    public static final String KEY_PROVINCE = "PROVINCE";
    public static final String KEY_CITY = "CITY";
    public static final String KEY_COUNTY = "COUNTY";



    @Override
    protected int getLayoutId() {
        return R.layout.layout_searchassistant_forzsb;
    }

    @Override
    protected void initView() {

        value_province = getIntent().getStringExtra(KEY_PROVINCE);
        value_city = getIntent().getStringExtra(KEY_CITY);
        value_county = getIntent().getStringExtra(KEY_COUNTY);

        // Hides the shared toolbar's right-hand icon, which this screen does not use.
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("助理搜索");

        EditText et_search = (EditText) findViewById(R.id.et_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter key; event is null for
                // plain IME actions, hence the null check.
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!=null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    name = et_search.getText().toString().trim();
                    currentPage = 1;
                    onRefresh();
                    return true;
                }


                // Other editor actions are consumed as well, without starting a search.
                return true;
            }
        });
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        rcv = (RecyclerView) findViewById(R.id.rcv);
        srl.setOnRefreshListener(this);
        srl.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setHasFixedSize(true);
        rcv.setItemAnimator(new DefaultItemAnimator());
        adapter = new StationStaffForZsbAdapter(R.layout.item_station_staff_zsb, new ArrayList<WitAssistant>(), mContext);
        rcv.setAdapter(adapter);

        adapter.setEnableLoadMore(true);
        // Turns load-more off when the first page does not fill the screen, so a short result list
        // does not trigger a page-2 request.
        adapter.disableLoadMoreIfNotFullPage(rcv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchAssistantForZsbActivity.this, CusStaffInfoActivity.class);
                // The row's WitAssistant is passed under "staff", and the cast requires it to be
                // Parcelable.
                intent.putExtra("staff", (Parcelable) (SearchAssistantForZsbActivity.this.adapter.getData().get(position)));
                SearchAssistantForZsbActivity.this.startActivity(intent);
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent workintent = new Intent(mContext,CheckWorkForZsbActivity.class);
                // Only the assistant's id is passed, under "workUserId".
                workintent.putExtra("workUserId",((WitAssistant)((StationStaffForZsbAdapter) adapter).getData().get(position)).getId());
                mContext.startActivity(workintent);
            }
        });
        initEmptyView();
        adapter.setOnLoadMoreListener(this, rcv);
        getStaff();

    }

    /**
     * Builds the empty-state view once; onNext reuses the same rl each time page 1 comes back
     * empty.
     */
    private void initEmptyView(){
        rl = new RelativeLayout(mContext);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the container fills the list while the
        // label is centred in it.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(-1,-1);
        rl.setLayoutParams(params1);
        TextView tv = new TextView(mContext);
        tv.setText("暂无相关消息");
        tv.setGravity(Gravity.CENTER);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
        // setCompoundDrawables draws only within explicit bounds, so the drawable's intrinsic size
        // is set first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,-2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(params);

        rl.addView(tv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The spinner is turned on here as well, so a search started from the keyboard shows it
        // too; onCompleted or onError turns it off.
        srl.setRefreshing(true);
        getStaff();
    }

    private void getStaff() {
        // Each call builds a new service and subscribes to a new request for the current page and
        // filters.
        StudentQueryService service = new StudentQueryService();
        service.searchAssistantsByFields(this, currentPage , value_province,  value_city,  value_county, name)
                .subscribe(new Subscriber<List<WitAssistant>>() {
                    @Override
                    public void onCompleted() {
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Refresh and load-more both route errors here; loadMoreFail lets the user
                        // retry, and a failed later page is stepped back so the retry asks for it again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        srl.setRefreshing(false);
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(List<WitAssistant> list) {
                        // Example: page 1 with 0 items gives setNewData, the empty view and
                        // loadMoreEnd. Page 3 with 10 items gives addData and loadMoreComplete.
                        // Page 3 with 0 items gives loadMoreComplete and then loadMoreEnd, which
                        // stops further paging.
                        if (currentPage == 1) {
                            adapter.setNewData(list);
                            if(list ==null || list.size() == 0){
                                adapter.setEmptyView(rl);
                            }
                        }
                        if (currentPage > 1) {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }
                        // An empty or null page at any page number ends load-more; a page with
                        // items leaves it enabled.
                        if (list == null || list.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request and is rolled back on error, so a retry asks
        // for the same page.
        currentPage++;
        getStaff();
    }
}
