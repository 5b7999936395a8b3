/*
 * Lists customers page by page for one work user, filtered by province, city and district, with
 * pull-to-refresh and load-more on scroll. The view is built once, and wiring the adapter calls
 * onRefresh for the first page. All requests go through getCustomer, which reads the shared
 * currentIndex and the region fields. Refresh, show-all and a region pick reset the index to 1, so
 * the reply replaces the list; onLoadMoreRequested increments it, so the reply is appended.
 * Tapping an item's child view opens the call list for that customer, and the search callbacks
 * forward the current region to a search screen.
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
 * activity and the adapter call back into this fragment.
 */
public class ManagerForZsbFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
        , CheckWorkForZsbActivity.CheckWorkForZsbSelectListener, BaseQuickAdapter.RequestLoadMoreListener {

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
     * Region filter parts. They are null until a pick or show-all, and show-all sets them to empty
     * strings.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    private PotentialUserForZsbAdapter adapter;
    /**
     * 1-based page number of the latest request. 1 means the reply replaces the list; anything
     * above 1 means it is appended.
     */
    private int currentIndex = 1;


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
        // Built once and cached, so the listeners and the first load are not repeated when the
        // view is recreated.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_potentialuserforzsb, null);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            // The context must be an RxAppCompatActivity, and getCustomer also casts it to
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


        // The adapter gets the "DEALER" tag and starts empty; items come from the first onNext.
        adapter = new PotentialUserForZsbAdapter(R.layout.item_customer, new ArrayList<>(), "DEALER");
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CallListActivity.class);
                // Passes the customer at the tapped position in the adapter's current data, plus
                // the work user id as "workId".
                intent.putExtra("manager", (CustomerManager) (((PotentialUserForZsbAdapter) adapter).getData()).get(position));
                intent.putExtra("workId", userId);
                mContext.startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load goes through onRefresh, so the spinner is shown and the index is set to
        // 1.
        onRefresh();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onRefresh() {
        currentIndex = 1;
        swipeRefreshLayout.setRefreshing(true);
        getCustomer();
    }

    public void getCustomer() {
        StudentQueryService studentQueryService = new StudentQueryService();
        // Sends only the three region values, which may be null or empty when no area is chosen.
        // No type value is part of this request.
        studentQueryService.searchCustomers((LifecycleProvider) mContext, 1, currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName}).subscribe(new Subscriber<List<CustomerManager>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // Only a load-more page is rolled back. For example, after page 2 fails the index
                // is 1 again, and loadMoreFail lets the footer offer a retry.
                if (currentIndex > 1) {
                    currentIndex--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onNext(List<CustomerManager> managers) {

                // Page 1 replaces the data, dropping all appended pages. The adapter may then
                // switch load-more off if the items do not fill the list.
                if (currentIndex == 1) {
                    adapter.setNewData(managers);
                    adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                    // An empty first page shows a built-in empty view: centred text with the
                    // no_record drawable above it.
                    if (null == managers || managers.size() == 0) {
                        RelativeLayout layout = new RelativeLayout(mContext);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        TextView textView = new TextView(mContext);
                        textView.setText("暂无相关消息");
                        textView.setGravity(Gravity.CENTER);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        textView.setCompoundDrawables(null, drawable, null, null);
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        textView.setLayoutParams(params1);
                        layout.addView(textView);
                        adapter.setEmptyView(layout);
                    }

                } else if (currentIndex > 1) {
                    // An empty later page ends load-more without touching the data. For example,
                    // if page 4 comes back empty, three pages stay shown and currentIndex stays 4
                    // until a refresh resets it.
                    if (null == managers || managers.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.addData(managers);
                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all:
                // Show-all clears the label and sets the region fields to empty strings, then
                // reloads page 1.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                currentIndex = 1;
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
            // non-null parts with no separator.
            mCurrentProvinceName = data[0];
            mCurrentCityName = data[1];
            mCurrentDistrictName = data[2];
            tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) + (mCurrentCityName == null ? "" : mCurrentCityName) + (mCurrentDistrictName == null ? "" : mCurrentDistrictName));

            currentIndex = 1;
            // A pick reloads from page 1 with the new region.
            onRefresh();

        }
    };

    @Override
    public void onSearch(int fromType) {
        // Opens the search screen with the current region, the work user id and the passed type
        // under the key "position".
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
        // The index is advanced before the request and restored on error, so a retry asks for
        // the same page.
        currentIndex++;
        getCustomer();
    }

    @Override
    public void select(int type) {

    }

    @Override
    public void search(Intent intent) {
        // Fills the caller's intent with the current region only, then starts it.
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        startActivity(intent);
    }
}
