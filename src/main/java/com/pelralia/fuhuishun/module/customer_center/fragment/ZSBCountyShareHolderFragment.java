/*
 * Lists CustomerManager entries for the chosen province, city and district, page by page, and
 * opens call, apply and detail screens from them. onCreateView injects members and builds a
 * CustomerFetchModel presenter. The base class pages through getData using currentIndex, and the
 * click methods attach listeners to the adapter from setMAdapter. Tapping an entry flagged new
 * also reports its id and hides its marker.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.injection.AppComponent;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.module.base.FHSCommonNetAreaFragment;
import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerDetailContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class ZSBCountyShareHolderFragment extends FHSCommonNetAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerDetailContract.View2 {

    /**
     * Recreated on every onCreateView call and linked back to this fragment through setView.
     */
    private CustomerDetailContract.Model presenter;

    /**
     * Not assigned in this class. Item clicks on entries whose isNewX is true call submitCustomer
     * on it, so it must be non-null before such a click.
     */
    CustomerSubmitter customerCenterComponent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppComponent.getInstance().getComponent().inject(this);
        presenter = new CustomerFetchModel();
        presenter.setView(this);
        // The base view is built only once, and later calls return the cached rootView. The
        // presenter above is still replaced on each call.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Fetches only when the tab becomes visible with an empty list. Switching back to a tab
        // that already holds entries keeps them instead of reloading.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // The cast throws ClassCastException unless the host activity implements
        // LifecycleProvider.
        return presenter.query((com.trello.rxlifecycle.LifecycleProvider) getActivity(), provinceName, cityName, districtName, currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        // The lambda's adapter parameter shadows the field. A tapped view has a single id, so at
        // most one branch runs: the phone branch passes the whole entry, and the apply branch
        // passes only its id.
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
            CustomerManager info = (CustomerManager) adapter.getData().get(position);
            // New entries are reported and their point marker hidden before navigating. The detail
            // screen opens for every entry either way, with 2 under customer.
            if (info.isNewX()) {
                customerCenterComponent.submitCustomer(info.getId());
                View newFlag = adapter.getViewByPosition(position, R.id.v_item_point);
                newFlag.setVisibility(View.INVISIBLE);
            }
            Intent intent = new Intent(getContext(), StockInfoActivity.class);
            intent.putExtra("customer", 2);
            intent.putExtra("stock" ,info);
            startActivity(intent);
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CustomerCenterAdapter(getActivity(),new String[]{"COUNTYSHAREHOLDER"});
    }

    @Override
    public void onSearch(){
        CustomerCenterSearchActivity.start(getActivity(),0,"区县股东搜索",provinceName,cityName,districtName);
    }

    @Override
    public void filterByType(int customerType) {}
}
