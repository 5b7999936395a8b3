/*
 * Shows a single unpaged list of type 3 customers, fetched by one of two request paths chosen by
 * the "fromZsb" argument. getCustomer either calls the Rx student API, which does not send the
 * picked area, or sends a GET request carrying the area, fromType and the worker id. Both paths
 * replace the contents of managerList, which the adapter shares, and report the row count to
 * onHttpListener. Loads run on first visibility with an empty list, on swipe, after an area pick,
 * on show all and when select changes fromType. The "student" argument picks the adapter mode and
 * decides whether tapping a row opens the stock info screen.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.ManagerAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class WorkStudentFragment extends HeadCenterBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        ItemViewClickListener, CheckWorkActivity.CheckWorkSelectListener, CheckWorkActivity.ISearchListener {

    private Activity mContext;

    private SwipeRefreshLayout swipeRefreshLayout;

    private List<CustomerManager> managerList = new ArrayList<>();
    private TextView mEmptyView;
    private ManagerAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;

    private AreaPicker mAreaPicker;
    private TextView tvSelectAddress;
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private Button show_all;

    private String student;
    private String userId = "";

    //是否来自招生部
    private boolean fromZsb = false;

    //搜索用
    private int fromType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity. Without a bundle, fromZsb is false and student and userId
        // are "".
        mContext = (Activity) context;
        Bundle bundle = getArguments();
        fromZsb = bundle == null ? false : bundle.getBoolean("fromZsb", false);
        student = bundle == null ? "" : bundle.getString("student");
        userId = bundle == null ? "" : bundle.getString("workUserId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per instance. initRecyclerView reads student, so student must be
        // non-null by then.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_manager, null);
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
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... args) {
                    tvSelectAddress.setText(args[0] + args[1] + args[2]);
                    mCurrentProvinceName = args[0];
                    mCurrentCityName = args[1];
                    mCurrentDistrictName = args[2];
                    // The spinner is switched on here because this class's onRefresh does not do
                    // it.
                    swipeRefreshLayout.setRefreshing(true);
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

        //manager 模式
        if (student.equals("work_student")) {
            mAdapter = new ManagerAdapter(mContext, managerList, "work_manager", userId, "OFFICALSTUDENT");
            rootView.findViewById(R.id.zone).setVisibility(View.GONE);
        } else {
            // Any other value of student, including an empty one, uses the cusManager adapter.
            mAdapter = new ManagerAdapter(mContext, managerList, "cusManager");
        }
        mRecyclerView.setAdapter(mAdapter);
        // Row clicks come back to onItemClick with the row position.
        mAdapter.setOnItemClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loads only while the list is empty, so showing the tab again keeps the rows already
        // fetched. An empty reply means the next visibility fetches again.
        if (isVisible && managerList.size() == 0) {
            getCustomer();
        }
    }

    @Override
    public void onRefresh() {
        // There is no spinner call here. A swipe shows the spinner itself, while show all and
        // select reload without it.
        getCustomer();
    }

    public void getCustomer() {
        // fromZsb is set once in onAttach, so a given instance always uses the same path.
        if(fromZsb) {
            // This path does not pass the picked area fields. It sends type 3, fromType as text
            // and the worker id, delivers results on the main thread, and is bound to the
            // activity's lifecycle, so getActivity must be a LifecycleProvider.
            ApiClient.getStudentApi().getZsbCustomersWithZsb(
                    "LH6AB08F8G7324H6GBC42D3OC72GLJ26",
                    Myapplication.token,
                    "", "", "", "",
                    3,
                    String.valueOf(fromType),
                    userId,
                    0,
                    ""
            )
                    .compose(RxSchedulers.ioToMain())
                    .compose(((com.trello.rxlifecycle.LifecycleProvider) getActivity()).bindToLifecycle())
                    .subscribe(new Subscriber<List<CustomerManager>>() {
                        @Override
                        public void onCompleted() {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only hides the spinner; the rows already shown
                            // stay.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(List<CustomerManager> list) {
                            // Clearing and then filling the shared list replaces the rows the
                            // adapter shows.
                            managerList.clear();
                            managerList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // The empty view is attached once a reply has arrived, not in
                            // initRecyclerView.
                            mRecyclerView.setEmptyView(mEmptyView);

                            if (onHttpListener != null) {
                                // Reports code 2 and the row count as text to the listener; for
                                // example, 7 rows give "7".
                                onHttpListener.onSuccess(2, "" + list.size());
                            }
                        }
                    });
        } else {
            // This path sends type 3, fromType, the worker id, a null argument and the three area
            // names, so the picked area filters its results.
            RequestHelper.get("https://api-sandbox.example/api/customer/getCustomers",
                    ApiParams.getInstance().buildEncodedTypedSearchParams(3,
                            fromType, userId, null, mCurrentProvinceName, mCurrentCityName,
                            mCurrentDistrictName),
                    new VolleyCallback<List<CustomerManager>>(mContext) {
                        @Override
                        public void onVolleySuccess(List<CustomerManager> list) {
                            super.onVolleySuccess(list);
                            managerList.clear();
                            managerList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.setEmptyView(mEmptyView);

                            if (onHttpListener != null) {
                                onHttpListener.onSuccess(2, "" + list.size());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // On this path the spinner is hidden here rather than in
                            // onVolleySuccess.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Any student value other than "work_manager", including "work_student", opens the stock
        // info screen with customer type 3 and the tapped row from managerList.
        if (!student.equals("work_manager")) {
            CustomerManager c = managerList.get(position);
            Intent intent = new Intent(mContext, StockInfoActivity.class);
            intent.putExtra("customer", 3);
            intent.putExtra("stock", c);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_all:
                tvSelectAddress.setText("");
                // Clears the area to empty strings, so the GET path sends empty area names; the Rx
                // path is unaffected.
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getCustomer();
                break;
            case R.id.select_address:
                mAreaPicker.show2();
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
    public void select(int fromType) {
        this.fromType = fromType;
        // The new fromType is read by whichever request path this instance uses.
        onRefresh();
    }

    @Override
    public void search(Intent intent) {
        // Only fromType is added to the caller's intent here.
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }
}
