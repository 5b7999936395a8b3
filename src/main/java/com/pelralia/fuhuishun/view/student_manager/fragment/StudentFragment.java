/*
 * Shows a pull-to-refresh list of customer records fetched from a remote endpoint, optionally
 * narrowed to a province, city and district chosen in an area picker. The views, adapter and
 * picker are built once, because rootView is kept across onCreateView calls. The three region
 * fields are shared by the picker callback, the show-all button, the search hand-off and
 * getCustomer, which reads them on every request. A load starts when the fragment becomes visible
 * with an empty list, on a swipe, on a region pick or on show-all. A successful reply replaces the
 * list contents and reports the row count to onHttpListener, and tapping a row opens a detail
 * screen for that record.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.CustomerStudentAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends AssistantBaseFragment implements
	SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, ItemViewClickListener {
	
	private EmptyRecyclerView mRecyclerView;
	private CustomerStudentAdapter mAdapter;

	/**
	 * This is the same list object the adapter is built with, so it is changed in place with clear
	 * and addAll; assigning a new list would leave the adapter drawing the old one.
	 */
	private List<CustomerManager> managerList = new ArrayList<CustomerManager>();
	
	private Activity mContext;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Button show_all;
	private TextView mEmptyView;
	private TextView tvSelectAddress;
	private AreaPicker mAreaPicker;
	/**
	 * The region filter stays null until the picker or show-all sets it, and it is passed
	 * unchanged into the request parameters and the search intent.
	 */
	private String mCurrentProvinceName;
	private String mCurrentCityName;
	private String mCurrentDistrictName;
	
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept by the base fragment, so this block runs only on the first call; later
		// calls return the same tree with the loaded list still in place.
		if (rootView == null) {
			rootView = View.inflate(mContext,R.layout.fragment_manager, null);
			swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
			mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
			// This must run after both views are found, because it configures the refresh layout
			// and the recycler.
			initRecyclerView();
			
			mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
			tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
			tvSelectAddress.setOnClickListener(this);
			show_all = (Button) rootView.findViewById(R.id.btn_show_all);
			show_all.setOnClickListener(this);
			mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... mTxt) {
                    // The picker delivers province, city and district at indexes 0 to 2, and the
                    // label joins them, so "A", "B", "C" shows "ABC". onRefresh is called directly
                    // here, which does not show the spinner, so it is switched on first and
                    // getCustomer's onFinish switches it off.
                    tvSelectAddress.setText(mTxt[0]+mTxt[1]+mTxt[2]);
                    mCurrentProvinceName = mTxt[0];
                    mCurrentCityName = mTxt[1];
                    mCurrentDistrictName = mTxt[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
		}
		return rootView;
	}

	private void initRecyclerView() {
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
		mAdapter = new CustomerStudentAdapter(mContext, managerList);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    	super.onFragmentVisibleChange(isVisible);
    	// This loads only when the list is empty, so coming back to the tab does not refetch. A
    	// reply with no rows leaves the list empty, so the next time the tab is shown another
    	// request is sent.
    	if(isVisible && managerList.size()==0){
    		getCustomer();
    	}
    }
	
	@Override
	public void onRefresh() {
		getCustomer();
	}
	
	public void getCustomer(){
		// The value 3 is passed here, to onHttpListener, and as the "customer" extra in
		// onItemClick. The region values may be null before any pick, or empty after show-all.
		RequestHelper.get(
				"http://service.example/api/customer/getCustomers",
				ApiParams.getInstance().buildEncodedSearchParams(3, "", null, mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName),
				new VolleyCallback<List<CustomerManager>>(mContext) {
					@Override
					public void onVolleySuccess(List<CustomerManager> list) {
						super.onVolleySuccess(list);
						// The old rows are cleared before the new ones are added, so the list
						// mirrors only the latest reply.
						managerList.clear();
						managerList.addAll(list);
						mAdapter.notifyDataSetChanged();
						// The empty view is attached only after a successful load, so the
						// placeholder does not appear while the first request is still pending.
						mRecyclerView.setEmptyView(mEmptyView);
						if (null != onHttpListener) {
							// The count is sent as text, so a reply of 12 rows reports "12".
							onHttpListener.onSuccess(3, list.size() + "");
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// This turns off the spinner that a swipe or a region pick started.
						swipeRefreshLayout.setRefreshing(false);
					}

				});
	}
	
	@Override
	public void onItemClick(int position, View view) {
		// The position indexes managerList directly, which depends on the adapter drawing rows in
		// list order.
		CustomerManager manager=managerList.get(position);
		Intent intent = new Intent(mContext,StockInfoActivity.class);
		intent.putExtra("customer", 3);
		intent.putExtra("stock", manager);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_all:
			// Show-all resets the region to empty strings rather than null and reloads without
			// turning the spinner on.
			tvSelectAddress.setText("");
			mCurrentProvinceName = "";
            mCurrentCityName = "";
            mCurrentDistrictName = "";
			getCustomer();
			break;
		case R.id.select_address:
            mAreaPicker.show2();
            break;
		default:
			break;
		}
	}
	
	@Override
    public void onSearch(int position) {
        // The current region and the given position go to the search screen, with an empty
        // workUserId.
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", position);
        intent.putExtra("workUserId", "");
        intent.putExtra("search", "学员搜索");
        startActivity(intent);
    }
}
