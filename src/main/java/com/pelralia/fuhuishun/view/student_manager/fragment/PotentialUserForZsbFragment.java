/*
 * Fills in the BaseForZsbFragment hooks for the potential-user list: type 4, a
 * CustomerCenterAdapter in mode 4, and a customer query built from the inherited page index, user
 * id and area fields.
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

public class PotentialUserForZsbFragment extends BaseForZsbFragment {


    @Override
    public void onSearch(int type) {
        Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", type);
        // Unlike the other search launchers in this document, this one also forwards the inherited
        // userId.
        intent.putExtra("workUserId", userId);
        intent.putExtra("search", "潜在用户搜索");
        startActivity(intent);
    }

    @Override
    protected int getType() {
        return 4;
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        // The adapter starts with an empty list of its own.
        return new CustomerCenterAdapter(getActivity(), R.layout.item_customer, new ArrayList<>(), 4);
    }

    @Override
    protected Observable<List<CustomerManager>> getOb() {
        // The 4 here matches getType and the adapter mode. currentIndex, userId and the area
        // fields are read each time getOb is called, so the query always reflects the current
        // filter. The cast requires the host activity to implement LifecycleProvider.
        return new StudentQueryService().searchCustomers(((LifecycleProvider) getActivity()), 4
                , currentIndex, userId, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName});
    }
}
