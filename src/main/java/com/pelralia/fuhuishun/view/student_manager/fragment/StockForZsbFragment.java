/*
 * Configures BaseForZsbFragment for customer type 2. It supplies that type, an adapter built for
 * it, and the query observable that fetches a page of customers for the current region and userId.
 * A child tap on an item opens that customer's list, and search hands the region filter to the
 * search screen.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.content.Intent;
import android.view.View;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.CustomerCenterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StockForZsbFragment extends BaseForZsbFragment {
    @Override
    public void onSearch(int position) {
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", position);
        // The same userId used by getOb is forwarded as workUserId.
        intent.putExtra("workUserId", userId);
        intent.putExtra("search", "区县股东搜索");
        startActivity(intent);
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getActivity(), R.layout.item_customer, new ArrayList<CustomerManager>(), 2);
    }

    @Override
    protected Observable<List<CustomerManager>> getOb() {
        // currentIndex, userId and the region fields are inherited from the base class. The cast
        // means the host activity must implement LifecycleProvider, or this throws
        // ClassCastException.
        return new StudentQueryService().searchCustomers((LifecycleProvider) getActivity(), 2, currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName});
    }

    @Override
    protected void initAdapterClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CustomerListActivity.class);
                CustomerCenterAdapter centerAdapter = (CustomerCenterAdapter) adapter;
                // Only the tapped customer's id is passed, under the key customerList.
                intent.putExtra("customerList", centerAdapter.getData().get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }
}
