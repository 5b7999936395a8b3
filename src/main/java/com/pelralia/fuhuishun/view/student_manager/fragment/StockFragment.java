/*
 * Lists customers fetched with search type 2 in a pull-to-refresh RecyclerView. The view is built
 * once and cached. Data loads lazily when the fragment becomes visible with an empty list, and
 * again on each pull. getCustomer replaces managerList in place, reports the row count to
 * onHttpListener and stops the spinner. Tapping a row clears its new-item marker both locally and
 * through a server request before opening the detail screen.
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
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.StockAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 已授权股东
 */


public class StockFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemViewClickListener {

	private Activity mContext;
	private List<CustomerManager> managerList = new ArrayList<>();
	private StockAdapter mAdapter;
	private EmptyRecyclerView mRecyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView mEmptyView;
	/**
	 * Read from the "stock" argument. It is empty when there are no arguments, and null when
	 * arguments exist without that key.
	 */
	private String stock = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the view only once. rootView is reused on later calls, so listeners are not
		// attached twice.
		if (rootView == null) {

			Bundle bundle = getArguments();
			stock = bundle == null ? "" : bundle.getString("stock");

			rootView = View.inflate(mContext, R.layout.fragment_manager, null);
			// The region selector of the shared layout is hidden here, and the request below sends
			// empty region values.
			rootView.findViewById(R.id.zone).setVisibility(View.GONE);
			swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
			mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
			initRecyclerView();
			mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
		}
		return rootView;
	}

	private void initRecyclerView() {
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
		// The adapter keeps a reference to managerList, so the clear and addAll in getCustomer
		// only need notifyDataSetChanged.
		mAdapter = new StockAdapter(mContext, managerList, "assistantStock");
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		getCustomer();
	}

	@Override
	protected void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
		// Loads only while the list is empty, so returning to a filled tab does not refetch. An
		// empty result is requested again each time the fragment shows.
		if (isVisible && managerList.size() == 0) {
			getCustomer();
		}
	}

	public void getCustomer() {
		// Requests type 2 with empty search fields. VolleyCallback delivers the parsed list to
		// onVolleySuccess.
		RequestHelper.get("http://sandbox.example/api/customer/getCustomers", ApiParams.getInstance()
				.buildEncodedSearchParams(2, null, "", "", "", ""), new VolleyCallback<List<CustomerManager>>(mContext) {
			@Override
			public void onVolleySuccess(List<CustomerManager> result) {
				super.onVolleySuccess(result);
				managerList.clear();
				managerList.addAll(result);
				mAdapter.notifyDataSetChanged();
				// The empty view is attached only once a response has arrived, not during setup.
				mRecyclerView.setEmptyView(mEmptyView);

				//统计回调数据
				if (onHttpListener != null) {
					// Reports the row count as a string under code 1 to whoever set
					// onHttpListener. For example, 5 rows sends "5".
					onHttpListener.onSuccess(1, result.size()+"");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the spinner after success and failure alike.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onItemClick(int position, View v) {
		CustomerManager customerManager = managerList.get(position);
		// Clears the marker locally first so the row redraws at once, without waiting for the
		// clearRed request.
		customerManager.setNewX(false);
		mAdapter.notifyDataSetChanged();
		clearRed(customerManager.getId());
		Intent intent = new Intent(mContext, StockInfoActivity.class);
		intent.putExtra("customer", 2);
		// Passes the CustomerManager object itself, read again from managerList at the same
		// position.
		intent.putExtra("stock", managerList.get(position));
		startActivity(intent);
	}

	//取消红点
	private void clearRed(String customerId) {
		// The reply is not inspected. The local flag has already been cleared either way.
		RequestHelper.get("http://sandbox.example/api/customer/clearRed", ApiParams.getInstance()
				.buildStudentOnlyParams(customerId), new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
			}
		});
	}

	/**
	 * 搜索区县股东
	 *
	 */
	@Override
	public void onSearch(int position) {
		// Unlike the region-based fragments, only the position and a search label are sent.
		Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("search", "区县股东搜索");
		startActivity(intent);
	}
}
