/*
 * Lists CustomerManager entries for the chosen province, city and district through a
 * CustomerFetchFourModel presenter, with no type filter. The load starts when the tab first
 * becomes visible with an empty list, and the base class pages via currentIndex. Tap listeners
 * open the call, apply and detail screens.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.module.base.FHSCommonNetAreaFragment;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchFourModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerStatusContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class ZSBPotentialUserFragment extends FHSCommonNetAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerStatusContract.View2 {

    /**
     * Recreated and rebound with setView on each onCreateView, whether or not rootView is reused.
     */
    private CustomerStatusContract.Model presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        presenter = new CustomerFetchFourModel();
        presenter.setView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Hiding the tab passes false and does nothing. Showing it loads only while the adapter
        // holds no entries.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // The host activity must implement LifecycleProvider, otherwise this cast throws
        // ClassCastException.
        return presenter.query((com.trello.rxlifecycle.LifecycleProvider) getActivity(), provinceName, cityName, districtName, currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_item_phone) {
                Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                intent.putExtra("cus_info", (CustomerManager) adapter.getData().get(position));
                startActivity(intent);
            }
            // Checked separately from the phone id. The apply screen gets only the entry's id
            // under customerList, not the entry.
            if (view.getId() == R.id.btn_item_apply){
                Intent intent = new Intent(getContext(),CustomerListActivity.class);
                intent.putExtra("customerList",((CustomerManager)adapter.getData().get(position)).getId());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(getContext(),StockInfoActivity.class);
            // Passes 4 under customer, with the tapped entry under stock.
            intent.putExtra("customer",4);
            intent.putExtra("stock" , (CustomerManager)adapter1.getData().get(position));
            startActivity(intent);
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getContext(),new String[]{"POTENTIAL"});
    }

    @Override
    public void onSearch() {
        // Passes a fixed 0 as the type, because filterByType here stores nothing, plus the current
        // region names.
        CustomerCenterSearchActivity.start(getActivity(),0,"潜在用户搜索",provinceName,cityName,districtName);
    }

    /**
     * Empty: a type picked in the activity's filter leaves this tab's list unchanged.
     */
    @Override
    public void filterByType(int customerType) {}
}
