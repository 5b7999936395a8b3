/*
 * Lists CustomerManager entries for the chosen region through a CustomerFetchFiveModel presenter
 * and adds a customer type filter to each query. filterByType stores the type, restarts paging at
 * page 1 and refreshes. onSearch hands the same type to the search screen, so the list and the
 * search use one filter. Loads also run whenever the tab shows with an empty list.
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
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchFiveModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerRegionPagedContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class ZSBIntentionFragment extends FHSCommonNetAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerRegionPagedContract.View2 {

    private CustomerRegionPagedContract.Model presenter;
    /**
     * Starts at 0 until filterByType is called. It is sent with every query and passed to the
     * search screen.
     */
    private int customerType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built anew on every onCreateView call, ahead of the cached view check.
        presenter = new CustomerFetchFiveModel();
        presenter.setView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Any list left empty triggers firstLoad again the next time the tab becomes visible,
        // including one emptied by a filter with no matches.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // customerType sits between the region names and currentIndex, matching the model's
        // six-argument query.
        return presenter.query((com.trello.rxlifecycle.LifecycleProvider) getActivity(), provinceName, cityName, districtName,customerType, currentIndex);
    }

    @Override
    protected void doItemChildClick() {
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
        // Opens the detail screen with 5 under customer and the tapped entry under stock.
        adapter.setOnItemClickListener((adapter1, view, position) ->{
            Intent intent = new Intent(getContext(),StockInfoActivity.class);
            intent.putExtra("customer",5);
            intent.putExtra("stock" , (CustomerManager)adapter1.getData().get(position));
            startActivity(intent);
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getContext(),new String[]{"INTENTIONSTUDENT"});
    }

    @Override
    public void filterByType(int customerType) {
        // Example: filterByType(2) while on page 3 sets customerType to 2 and currentIndex to 1,
        // so the refresh queries page 1 with type 2.
        this.customerType = customerType;
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void onSearch() {
        CustomerCenterSearchActivity.start(getActivity(),customerType,"意向学员搜索",provinceName,cityName,districtName);
    }
}
