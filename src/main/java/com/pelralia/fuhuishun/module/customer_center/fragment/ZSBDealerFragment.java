/*
 * Lists CustomerManager entries for the chosen province, city and district through a
 * CustomerFetchOneModel presenter. It loads the first page when the tab is first shown empty, and
 * the base class pages by currentIndex. Item taps open the detail screen and child taps open the
 * call or apply screens. The tab's type filter is ignored.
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
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchOneModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerNoteContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class ZSBDealerFragment extends FHSCommonNetAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerNoteContract.View2 {

    /**
     * Replaced each time onCreateView runs, even when the cached rootView is returned, and bound
     * to this fragment by setView.
     */
    private CustomerNoteContract.Model presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No component injection is requested here, unlike the county shareholder tab; the
        // presenter is built directly.
        presenter = new CustomerFetchOneModel();
        presenter.setView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Example: the first time the tab becomes visible the list holds 0 items and firstLoad
        // runs. A later show with 20 items loaded does nothing.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // Passes no type filter. The region names and currentIndex, inherited from the base class,
        // choose the page.
        return presenter.query((com.trello.rxlifecycle.LifecycleProvider) getActivity(), provinceName, cityName, districtName, currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        // The apply branch starts its screen through getContext() rather than the fragment and
        // passes only the entry's id under customerList.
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
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), StockInfoActivity.class);
            // Each tab passes its own value under customer; this one passes 1, with the tapped
            // entry itself under stock.
            intent.putExtra("customer", 1);
            intent.putExtra("stock", (CustomerManager) adapter.getData().get(position));
            startActivity(intent);
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getContext(), new String[]{"DEALER"});
    }

    @Override
    public void onSearch() {
        CustomerCenterSearchActivity.start(getActivity(),0,"经销商搜索",provinceName,cityName,districtName);
    }

    /**
     * Empty: a type chosen in the activity's filter has no effect on this tab's list.
     */
    @Override
    public void filterByType(int customerType) {

    }
}
