/*
 * Lists customers page by page from a type 3 query, filtered by a picked area, by a fromType set
 * by the host and by the worker id from the arguments. Every load goes through getCustomer, which
 * reads currentIndex, the three area names and fromType at call time, so callers set those fields
 * first and then call onRefresh. Page 1 replaces the adapter's data; later pages, requested by the
 * adapter's load-more callback, are appended, and an empty page ends load-more. The host must be
 * an RxAppCompatActivity that is also a LifecycleProvider, because the context is cast to both.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class WorkStudentForZsbFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        CheckWorkForZsbActivity.CheckWorkForZsbSelectListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    private Context mContext;

    private SwipeRefreshLayout swipeRefreshLayout;

    private List<CustomerManager> managerList = new ArrayList<>();
    private TextView mEmptyView;
    private ManagerAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;

    private CascadePicker areaPicker;
    private TextView tvSelectAddress;
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private Button show_all;

    private String student;
    private String userId = "";

    private PotentialUserForZsbAdapter adapter;

    private int currentIndex = 1;

    //搜索用
    private int fromType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle bundle = getArguments();
        // Without a bundle both values default to "". If a bundle exists but lacks the key,
        // Bundle.getString gives null.
        student = bundle == null ? "" : bundle.getString("student");
        userId = bundle == null ? "" : bundle.getString("workUserId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused. swipeRefreshLayout and mRecyclerView must be found
        // before initRecyclerView, which also starts the first load.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_potentialuserforzsb, null);
            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
            mRecyclerView = rootView.findViewById(R.id.define_bga_recycler);

            initRecyclerView();

            mEmptyView = rootView.findViewById(R.id.tv_empty_view);

            //显示全部
            show_all = rootView.findViewById(R.id.btn_show_all);
            show_all.setOnClickListener(this);

            //选择地区
            tvSelectAddress = rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            // The cast requires the host activity to be an RxAppCompatActivity.
            areaPicker = new CascadePicker((RxAppCompatActivity) mContext, new CascadePicker.PickListener() {
                @Override
                public void onPick(String... args) {
                    mCurrentProvinceName = args[0];
                    mCurrentCityName = args[1];
                    mCurrentDistrictName = args[2];
                    // Null parts are shown as empty text, so a pick of "A", "B" and null reads
                    // "AB". The fields still keep the null, which getCustomer then sends.
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) +
                            (mCurrentCityName == null ? "" : mCurrentCityName) +
                            (mCurrentDistrictName == null ? "" : mCurrentDistrictName));
                    // Restarting from page 1 makes the new area's results replace the list instead
                    // of being appended.
                    currentIndex = 1;
                    onRefresh();
                }
            });
        }
        return rootView;
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));

        // The adapter starts empty; rows arrive only through setNewData and addData in
        // getCustomer.
        adapter = new PotentialUserForZsbAdapter(
                R.layout.item_customer, new ArrayList<>(), "OFFICALSTUDENT");

        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // Binding load-more to the recycler lets the adapter call onLoadMoreRequested when the
        // list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CallListActivity.class);
                // The row is taken from the adapter's data, which holds every page loaded so far,
                // and the worker id goes with it as "workId".
                CustomerManager c = (CustomerManager) ((PotentialUserForZsbAdapter) adapter).getData().get(position);
                intent.putExtra("manager", c);
                intent.putExtra("workId", userId);
                mContext.startActivity(intent);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(this);

        // The first page is requested as soon as the list is set up, not when the fragment becomes
        // visible.
        onRefresh();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Visibility starts no load here; the first request comes from initRecyclerView.
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onRefresh() {
        // Every refresh resets to page 1, so onNext takes the replace path.
        currentIndex = 1;
        swipeRefreshLayout.setRefreshing(true);
        getCustomer();
    }

    public void getCustomer() {
        // The context must implement LifecycleProvider. The filter array holds province, city,
        // district and fromType as text, in that order; before any select call the last entry is
        // "0".
        new StudentQueryService()
                .searchCustomers((com.trello.rxlifecycle.LifecycleProvider) mContext,
                        3,
                        currentIndex,
                        userId,
                        new String []{
                                mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, String.valueOf(fromType)
                        })
                .subscribe(new Subscriber<List<CustomerManager>>() {
                        @Override
                        public void onCompleted() {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Undoing the increment made in onLoadMoreRequested keeps the page
                            // number at the last page that loaded. Page 1 is never lowered.
                            if (currentIndex > 1) {
                                currentIndex--;
                            }
                            adapter.loadMoreFail();
                        }

                        @Override
                        public void onNext(List<CustomerManager> list) {

                            // Page 1 replaces the data, and disableLoadMoreIfNotFullPage stops
                            // load-more when the first page does not fill the screen.
                            if(currentIndex == 1) {
                                adapter.setNewData(list);
                                adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                // An empty first page gets a centred text with the no_record image
                                // above it as the adapter's empty view.
                                if (list == null || list.size() == 0) {
                                    RelativeLayout layout = new RelativeLayout(mContext);
                                    layout.setLayoutParams(new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                                    ));
                                    TextView empty = new TextView(mContext);
                                    empty.setText("暂无相关消息");
                                    empty.setGravity(Gravity.CENTER);
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    empty.setCompoundDrawables(null, drawable, null, null);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                    );
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    empty.setLayoutParams(params);
                                    layout.addView(empty);
                                    adapter.setEmptyView(layout);
                                }
                         }
                        // Later pages are appended and the loading footer is cleared.
                        if(currentIndex > 1) {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }

                        // An empty reply on any page ends load-more. For example, if page 3 comes
                        // back empty, nothing is appended, the footer switches to its end state,
                        // and page 4 is never requested.
                        if(list == null || list.size() == 0) {
                                adapter.loadMoreEnd();
                        }

                        }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_all:
                // Show all sets the names to empty strings rather than null, so the next request
                // sends empty area filters.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                currentIndex = 1;
                onRefresh();
                break;
            case R.id.select_address:
               areaPicker.showOptions();
                break;
            default:
        }
    }

    @Override
    public void onSearch(int position) {
        // Hands the current area, the worker id and the given position to the search screen.
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("workUserId", userId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request and is lowered again when the request fails,
        // so a retry asks for the same page.
        currentIndex++;
        getCustomer();
    }

    @Override
    public void select(int fromType) {
        // The new fromType is sent as the fourth filter string, starting again from page 1.
        this.fromType = fromType;
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void search(Intent intent) {
        // The caller builds the intent; only the area names and fromType are added here.
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }

}
