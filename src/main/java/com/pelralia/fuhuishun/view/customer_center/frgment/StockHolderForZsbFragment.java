/*
 * Shows a paged, pull-to-refresh list of customer records fetched through StudentQueryService with
 * type code 2, filtered by the worker id from the arguments and by an optional province, city and
 * district chosen in a CascadePicker. currentIndex is the shared state that steers every response:
 * onRefresh sets it to 1, onLoadMoreRequested raises it, and getCustomer's subscriber replaces the
 * adapter data on page 1 and appends on later pages. Picking an area or pressing show-all resets
 * the page and reloads. Tapping a row's child view opens CallListActivity, and the search
 * callbacks forward the current area to SearchCustomerActivity.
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
 * select, onSearch and search come from CheckWorkForZsbActivity.CheckWorkForZsbSelectListener and
 * are called from outside this class; select does nothing here.
 */
public class StockHolderForZsbFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
        , CheckWorkForZsbActivity.CheckWorkForZsbSelectListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The attaching context is later cast to RxAppCompatActivity and LifecycleProvider, so the
     * host must be both.
     */
    private Context mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private List<CustomerManager> managerList = new ArrayList<>();
    private ManagerAdapter mAdapter;
    private PotentialUserForZsbAdapter adapter;
    private String student;
    private TextView tvSelectAddress;
    /**
     * Null until an area is picked and "" after show-all; getCustomer sends all three, in this
     * order, as the area filter.
     */
    private String mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName;
    /**
     * The worker id from the "workUserId" argument; it goes into every query, the CallListActivity
     * intent and the onSearch intent.
     */
    private String userId = "";
    private TextView mEmptyView;
    private CascadePicker areaPicker;    //省市区选择
    private Button show_all;
    /**
     * One-based number of the page most recently requested; the response handler reads it to
     * choose between replacing and appending.
     */
    private int currentIndex = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        Bundle bundle = getArguments();
        // Without arguments both values default to "".
        student = bundle == null ? "" : bundle.getString("student");
        userId = bundle == null ? "" : bundle.getString("workUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, listener setup and the first load
        // run only once per fragment instance.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_potentialuserforzsb, null);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
            rootView.findViewById(R.id.zone).setVisibility(View.GONE);
            // swipeRefreshLayout and mRecyclerView must be assigned before this call, because
            // initRecyclerView configures them and starts a refresh.
            initRecyclerView();
            mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
            show_all = (Button) rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            // The picker needs the context as an RxAppCompatActivity; any other host fails this
            // cast.
            areaPicker = new CascadePicker((RxAppCompatActivity )mContext, new CascadePicker.PickListener() {
                @Override
                public void onPick(String... values) {
                    mCurrentProvinceName = values[0];
                    mCurrentCityName = values[1];
                    mCurrentDistrictName = values[2];
                    // Null parts become "", so the label never shows "null"; for example province
                    // "A" with no city or district gives "A".
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName)
                            + (mCurrentCityName == null ? "" : mCurrentCityName)
                            + (mCurrentDistrictName == null ? "" : mCurrentDistrictName));
                    // A new area always restarts from the first page.
                    currentIndex = 1;
                    onRefresh();
                }
            });


        }
        return rootView;
    }

    /**
     * Builds the adapter with an empty list and registers load-more against the recycler. It ends
     * by calling onRefresh, so the first page is requested as soon as the view is built.
     */
    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        adapter=new PotentialUserForZsbAdapter(R.layout.item_customer,new ArrayList<CustomerManager>(),"COUNTYSHAREHOLDER");
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CallListActivity.class);
                // The record comes from the adapter's own data, so the position stays correct
                // after pages have been appended.
                intent.putExtra("manager",(CustomerManager)((PotentialUserForZsbAdapter)adapter).getData().get(position));
                intent.putExtra("workId",userId);
                mContext.startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // Starts the first load, with the spinner shown.
        onRefresh();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which makes the response replace the data instead
        // of appending.
        currentIndex = 1;
        swipeRefreshLayout.setRefreshing(true);
        getCustomer();

    }

    /**
     * Sends type 2, the current page, the worker id and the area array to the query service. The
     * context is passed as a LifecycleProvider. The subscriber then decides from currentIndex how
     * to merge the result into the adapter.
     */
    public void getCustomer() {

        StudentQueryService service = new StudentQueryService();
        service.searchCustomers((LifecycleProvider) mContext, 2,
                currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName})
                .subscribe(new Subscriber<List<CustomerManager>>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoes the increment from onLoadMoreRequested, so a retry asks for the
                        // same page; for example, if page 3 fails, currentIndex goes back to 2 and
                        // the next load-more asks for 3 again. Page 1 is never lowered.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        // This runs on any failure, including a failed first page.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(List<CustomerManager> pageBean) {
                        // The first page replaces the whole data set.
                        if (currentIndex == 1) {
                            adapter.setNewData(pageBean);
                            // Turns load-more off when the first page does not fill the screen, so
                            // the footer does not request more at once.
                            adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            // On an empty first page, builds the empty view in code: centred text
                            // with the no_record drawable above it, filling the list area.
                            if (pageBean == null || pageBean.size() == 0) {
                                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                                relativeLayout.setLayoutParams(params);
                                TextView textView = new TextView(mContext);
                                textView.setText("暂无相关消息");
                                textView.setGravity(Gravity.CENTER);
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
                                // setCompoundDrawables draws nothing unless the drawable has
                                // bounds, so the intrinsic size is set here.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                textView.setCompoundDrawables(null, drawable, null, null);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                                textView.setLayoutParams(params1);
                                relativeLayout.addView(textView);
                                adapter.setEmptyView(relativeLayout);
                            }
                        }
                        // Later pages are appended, and the load-more footer is released for the
                        // next request.
                        if (currentIndex > 1) {
                            adapter.addData(pageBean);
                            adapter.loadMoreComplete();
                        }
                        // An empty result on any page ends paging; for example, if page 4 returns
                        // an empty list, the footer switches to its end state and stops
                        // requesting.
                        if (pageBean == null || pageBean.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all:
                // Show-all clears the filter to "" and not null, and restarts from page 1.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                currentIndex = 1;
                onRefresh();
                break;

            case R.id.select_address:
                // The choice comes back through onPick, which sets the area and reloads.
                areaPicker.showOptions();
                break;
        }

    }

    @Override
    public void select(int position) {
    }

    /**
     * Opens SearchCustomerActivity with the current area, the worker id and the position type
     * passed in by the caller.
     */
    @Override
    public void onSearch(int positionType) {
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("workUserId", userId);
        intent.putExtra("position", positionType);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is increased before the request. A failed load puts it back, so a
        // retry asks for the same page.
        currentIndex++;
        getCustomer();
    }

    /**
     * Adds only the current area to an intent the caller built and starts it; the worker id is not
     * added here.
     */
    @Override
    public void search(Intent intent) {
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        startActivity(intent);
    }
}
