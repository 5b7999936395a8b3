/*
 * Configures BaseForZsbFragment for type 3. It returns that type, a type-3 CustomerCenterAdapter,
 * and the query for a page of those records by region and userId. Search opens the search screen
 * with the current filter and its own search label.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.content.Intent;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchCustomerActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.CustomerCenterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StudentForZsbFragment extends BaseForZsbFragment {
    @Override
    protected int getType() {
        return 3;
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getActivity(), R.layout.item_customer, new ArrayList<CustomerManager>(), 3);
    }

    @Override
    protected Observable<List<CustomerManager>> getOb() {
        // The host activity must implement LifecycleProvider, or the cast throws
        // ClassCastException. currentIndex and the region fields are inherited from the base
        // class.
        return new StudentQueryService().searchCustomers((LifecycleProvider) getActivity(), 3, currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName});
    }

    @Override
    public void onSearch(int position) {
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", position);
        intent.putExtra("workUserId", userId);
        intent.putExtra("search", "学员搜索");
        startActivity(intent);
    }
}
