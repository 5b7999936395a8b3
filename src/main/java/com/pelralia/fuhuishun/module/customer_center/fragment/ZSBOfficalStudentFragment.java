/*
 * Lists CustomerManager entries for the chosen region through a CustomerFetchThreeModel presenter,
 * with a customer type that filterByType sets and every query carries. Changing the type resets
 * paging to page 1 and refreshes. onSearch forwards the same type, the region and a title to the
 * search screen. Child taps open the call or apply screens, and item taps open the detail screen.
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
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchThreeModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerRegionFilterContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class ZSBOfficalStudentFragment extends FHSCommonNetAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerRegionFilterContract.View2 {

    private CustomerRegionFilterContract.Model presenter;
    /**
     * Holds 0 until the activity's tab filter calls filterByType; read by getData and onSearch.
     */
    private int customerType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        presenter = new CustomerFetchThreeModel();
        presenter.setView(this);
        // Only the first call builds the view, but the presenter above is still replaced every
        // time.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Loading is tied to visibility and an empty adapter, so a populated tab is not refetched
        // each time it returns.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        return presenter.query((com.trello.rxlifecycle.LifecycleProvider) getActivity(), provinceName, cityName, districtName,customerType, currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        // Both checks read the entry from the listener's adapter argument at the tapped position,
        // not from the field.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_item_phone) {
                Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                intent.putExtra("cus_info", (CustomerManager) adapter.getData().get(position));
                startActivity(intent);
            }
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
            // This tab passes 3 under customer.
            intent.putExtra("customer",3);
            intent.putExtra("stock" , (CustomerManager)adapter1.getData().get(position));
            startActivity(intent);
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getContext(),new String[]{"OFFICALSTUDENT"});
    }

    @Override
    public void filterByType(int customerType) {
        this.customerType = customerType;
        // Resetting currentIndex before onRefresh keeps the new filter from continuing at the page
        // reached under the old one. For example, page 4 under type 1 becomes page 1 under type 2.
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void onSearch() {
        CustomerCenterSearchActivity.start(getActivity(),customerType,"正式学员搜索",provinceName,cityName,districtName);
    }
}
