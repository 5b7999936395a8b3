/*
 * The concrete paged customer list. It plugs CustomerCenterAdapter with the item_customer layout,
 * type 1, and StudentQueryService.searchCustomers into BaseForZsbFragment. onSearch sends the
 * current region, the given position, userId and a search label to SearchCustomerActivity.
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

public class ManagerForZsbFragment extends BaseForZsbFragment {


    @Override
    public void onSearch(int num) {
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", num);
        intent.putExtra("workUserId", userId);
        intent.putExtra("search", "经销商搜索");
        startActivity(intent);
    }


    @Override
    protected int getType() {
        // Sent to StockInfoActivity as the "customer" extra. The same literal 1 also goes to the
        // adapter and to the query.
        return 1;
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getActivity(), R.layout.item_customer, new ArrayList<CustomerManager>(), 1);
    }

    @Override
    protected Observable<List<CustomerManager>> getOb() {
        // Runs on every fetch, so currentIndex, userId and the region are read at that moment. The
        // host activity must be a LifecycleProvider.
        return new StudentQueryService().searchCustomers((LifecycleProvider) getActivity(),
                1, currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName});
    }
}
