/*
 * Shows dealer customer records as a list that loads page by page through CustomerTypeOneModel,
 * narrowed by the province, city and district chosen in the area base fragment. onCreateView
 * injects the CustomerSubmitter and connects a new presenter before getData or any click handler
 * can use them. The first load starts only when the fragment is visible with an empty list.
 * Tapping a row reports customers flagged new, hides their dot and opens StockInfoActivity. Search
 * carries the current area selection over to CustomerCenterSearchActivity.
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
import com.pelralia.fuhuishun.module.base.FHSCommonAreaFragment;
import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeOneModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerSearchContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 客户中心：经销商列表
 */
public class DealerFragment extends FHSCommonAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerSearchContract.View2 {

    /**
     * Query source for the list. A new CustomerTypeOneModel is created on every onCreateView call,
     * even when rootView is reused.
     */
    private CustomerSearchContract.Model presenter;

    /**
     * Set by inject(this) in onCreateView. The row tap handler uses it to report new customers.
     */
    @Inject
    CustomerSubmitter controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any tap can reach controller.
        AppComponent.getInstance().getComponent().inject(this);
        presenter=new CustomerTypeOneModel();
        // Points the new presenter back at this fragment as soon as it exists.
        presenter.setView(this);
        // The base class inflates the layout only on the first call. Later calls return the same
        // view object.
        if(rootView==null){
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        //列表为空时才加载
        if(isVisible&&adapter.getData().size()==0){
            firstLoad();
        }
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // Uses the area fields held by FHSCommonAreaFragment together with the current page
        // number. Casting the host activity throws ClassCastException if it is not a
        // LifecycleProvider.
        return presenter.query((LifecycleProvider) getActivity(), selectedProvince,selectedCity,selectedDistrict,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The phone and apply checks are separate ifs. A child view with any other id is
                // ignored.
                if(view.getId()==R.id.tv_item_phone){
                    Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                    // The full CustomerManager travels to the call screen as the "cus_info" extra,
                    // so its type must suit a Serializable or Parcelable putExtra overload.
                    intent.putExtra("cus_info",(CustomerManager) adapter.getData().get(i));
                    startActivity(intent);
                }
                if(view.getId()==R.id.btn_item_apply){
                    Intent intent=new Intent(getContext(), CustomerListActivity.class);
                    // Only the id goes to CustomerListActivity, under "customerList". The launch
                    // uses getContext() instead of the fragment's startActivity.
                    intent.putExtra("customerList",((CustomerManager)adapter.getData().get(i)).getId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                CustomerManager customerManager=(CustomerManager)adapter.getData().get(i);
                //新客户：上报并隐藏红点
                if(customerManager.isNewX()){
                    // Reports only rows whose new flag is set. This handler does not clear the
                    // flag itself.
                    controller.submitCustomer(customerManager.getId());
                    // Hides the red dot in place. INVISIBLE rather than GONE keeps the row's
                    // layout from shifting.
                    adapter.getViewByPosition(i,R.id.v_item_point).setVisibility(View.INVISIBLE);
                }
                Intent intent=new Intent(getContext(), StockInfoActivity.class);
                // The constant 1 goes under "customer" beside the item under "stock". The other
                // list fragments pass different constants here.
                intent.putExtra("customer",1);
                intent.putExtra("stock",customerManager);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        //自定义Adapter
        return new CustomerCenterAdapter(getContext(),new String[]{"DEALER"});
    }

    @Override
    public void filterByType(int tabIndex) {

    }

    @Override
    public void onSearch() {
        // Passes tab 0 and the current province, city and district, so the search screen starts
        // from the same area as the list.
        CustomerCenterSearchActivity.start(getActivity(),0,"经销商搜索",selectedProvince,selectedCity,selectedDistrict);
    }
}
