/*
 * Lists customers page by page for one work user, filtered by region and by a type value, in a
 * swipe-refreshable list that loads more on scroll. The view is built once, and wiring the adapter
 * sends the first request. Every load goes through getCustomer, which reads the shared
 * currentIndex, the three region fields and fromType. Refresh, show-all, a region pick and a type
 * select all reset currentIndex to 1, so the reply replaces the list; onLoadMoreRequested
 * increments it, so the reply is appended. Tapping an item's child view opens the call list for
 * that customer.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.CallListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkForZsbActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.ManagerAdapter;
import com.pelralia.fuhuishun.view.customer_center.adapter.PotentialUserForZsbAdapter;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Implements the refresh, click, load-more and type-select listener interfaces itself, so the
 * activity and the adapter call back into this fragment to restart or extend the paged request.
 */
public class IntentionStudentForZsbFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CheckWorkForZsbActivity.CheckWorkForZsbSelectListener
                ,BaseQuickAdapter.RequestLoadMoreListener
{

    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    private List<CustomerManager> managerList = new ArrayList<>();
    private ManagerAdapter mAdapter;
    private String student;
    private Context mContext;
    private String userId = "";
    private Button show_all;
    private TextView tvSelectAddress;
    private CascadePicker areaPicker;//省地区地址级联选择器
    /**
     * Region filter parts. They are null until the first pick or show-all, and show-all sets them
     * to empty strings, so either form can reach the request.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    private PotentialUserForZsbAdapter adapter ;
    /**
     * 1-based page number of the latest request. In onNext, 1 means the reply replaces the list
     * and anything above 1 means it is appended.
     */
    private int currentIndex = 1 ;
    /**
     * Type filter set by select. It is sent as the fourth filter value as a decimal string, so the
     * default sends "0".
     */
    private int fromType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        Bundle args = getArguments();
        // Missing arguments give empty strings. If arguments are present but a key is missing,
        // Bundle.getString still returns null.
        student = args == null ? "" : args.getString("student");
        userId = args == null ? "" : args.getString("workUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across view recreation, so the widgets, listeners and first
        // request are set up only once per fragment instance.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_potentialuserforzsb, null);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            // initRecyclerView already sends the first request, before the remaining widgets below
            // are looked up.
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            // The context must be an RxAppCompatActivity here, and getCustomer also casts it to
            // LifecycleProvider.
            areaPicker = new CascadePicker((RxAppCompatActivity) mContext, onPickListener);
        }


        return rootView;
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android
                .R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(mContext);
        mRecyclerView.addItemDecoration(divider);
        // The adapter gets the "INTENTIONSTUDENT" tag and starts with an empty list that the first
        // onNext fills.
        adapter = new PotentialUserForZsbAdapter(R.layout.item_customer,new ArrayList<>(),"INTENTIONSTUDENT");
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // Lets the adapter turn load-more off while the items do not fill the list. It is called
        // again after every first-page reply.
        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        adapter.setOnLoadMoreListener(this,mRecyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CallListActivity.class);
                // The tapped item is read from the adapter's current data at that position, so it
                // matches the row shown, even after pages have been appended. The work user id
                // goes along as "workId".
                intent.putExtra("manager", (CustomerManager) (((PotentialUserForZsbAdapter) adapter).getData()).get(position));
                intent.putExtra("workId", userId);
                mContext.startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load calls getCustomer directly rather than onRefresh, so the refresh spinner
        // is not shown for it; currentIndex is still its initial 1.
        getCustomer();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

    }

    @Override
    public void onRefresh() {
        currentIndex = 1;
        // The spinner is stopped again in onCompleted or onError.
        swipeRefreshLayout.setRefreshing(true);
        getCustomer();
    }

    public void getCustomer() {
        StudentQueryService studentQueryService = new StudentQueryService();
        // The filter array always holds four strings: province, city, district and fromType. The
        // region entries may be null or empty when no area is chosen.
        studentQueryService.searchCustomers((LifecycleProvider) mContext, 5,currentIndex,userId,new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName,String.valueOf(fromType)}).subscribe(new Subscriber<List<CustomerManager>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // Rolls back only a page that load-more advanced; a failed first page keeps index
                // 1. loadMoreFail lets the footer offer a retry.
                if (currentIndex > 1) currentIndex--;
                adapter.loadMoreFail();
            }

            @Override
            public void onNext(List<CustomerManager> list) {

                // Page 1 replaces the adapter's data, so a refresh drops all appended pages.
                if(currentIndex == 1){
                    adapter.setNewData(list);
                    adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    // An empty first page gets a built-in empty view: centred text with the
                    // no_record drawable above it, filling the list area.
                    if (null == list || list.size() == 0){
                        RelativeLayout layout = new RelativeLayout(mContext);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        TextView textView = new TextView(mContext);
                        textView.setText("暂无相关消息");
                        textView.setGravity(Gravity.CENTER);
                        Drawable drawable= mContext.getResources().getDrawable(R.drawable.no_record);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        textView.setCompoundDrawables(null,drawable,null,null);
                        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        textView.setLayoutParams(params1);
                        layout.addView(textView);
                        adapter.setEmptyView(layout);
                    }
                }
                // Later pages are appended, and the load-more footer is released for the next
                // request.
                if (currentIndex > 1){
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
                // Any empty reply, first page or later, ends load-more. For example, if page 3
                // comes back empty, nothing is added, loadMoreEnd runs, and currentIndex stays 3
                // until a refresh resets it.
                if (null == list || list.size() == 0) {
                    adapter.loadMoreEnd();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all:
                // Show-all clears the label and sets the three region fields to empty strings,
                // then reloads page 1. fromType is kept.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                currentIndex = 1 ;
                // onRefresh also resets currentIndex, so the refresh always loads page 1 into
                // setNewData's place.
                onRefresh();
                break;
            case R.id.select_address:
                // The chosen region arrives in onPickListener.
                areaPicker.showOptions();
                break;
        }
    }

    private CascadePicker.PickListener onPickListener = new CascadePicker.PickListener() {
        @Override
        public void onPick(final String... data) {
            // Expects at least three entries: province, city and district. The label joins the
            // non-null parts with no separator; for example, parts "A", "B" and null show as "AB".
            mCurrentProvinceName = data[0];
            mCurrentCityName = data[1];
            mCurrentDistrictName = data[2];
            tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) + (mCurrentCityName == null ? "" : mCurrentCityName) + (mCurrentDistrictName == null ? "" : mCurrentDistrictName));

            currentIndex = 1;
            onRefresh();
        }
    };

    @Override
    public void onSearch(int fromType) {
        // Opens the search screen with the current region, the work user id and the passed type
        // under the key "position"; the fromType field is not read here.
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("workUserId", userId);
        intent.putExtra("position", fromType);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The index advances before the request. After a failure it is rolled back, so the
        // next load-more asks for the same page again.
        currentIndex ++ ;
        getCustomer();
    }

    @Override
    public void select(int type) {
        // The new type is stored before the reload, so getCustomer sends it as the fourth filter
        // value.
        fromType = type;
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void search(Intent intent) {
        // Fills an intent built by the caller with the current region and this fragment's
        // fromType, then starts it.
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }
}
