/*
 * Shows one kind of customer record as a list that loads page by page through CustomerSearchModel,
 * with no province, city or district filter. onCreateView injects the CustomerSubmitter and
 * connects a new presenter to this fragment, so getData and the click handlers rely on it having
 * run first. The first load starts only when the fragment becomes visible with an empty list.
 * Tapping a row reports it if it is flagged new, hides its dot and opens StockInfoActivity. Search
 * opens CustomerCenterSearchActivity with no region values.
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
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerSearchModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerListContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 客户中心：区县股东列表
 */
public class CountyShareHolderFragment extends FHSCommonFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerListContract.View2 {

    /**
     * Source of the query for the list. It is replaced with a new CustomerSearchModel every time
     * onCreateView runs, even when the cached rootView is reused.
     */
    private CustomerListContract.Model presenter;

    /**
     * Filled by the inject(this) call in onCreateView and used only in the row click handler, to
     * report new customers.
     */
    @Inject
    CustomerSubmitter controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first so that controller is set before any click handler can reach it.
        AppComponent.getInstance().getComponent().inject(this);
        presenter=new CustomerSearchModel();
        // Points the new presenter back at this fragment right after it is created.
        presenter.setView(this);
        // The base class builds the layout only the first time. Later calls return the same view
        // object instead of building a new one.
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
        // The region arguments are null, so results are not narrowed by area. currentIndex is the
        // page number kept by the base class. The cast throws ClassCastException if the host
        // activity is not a LifecycleProvider.
        return presenter.query((LifecycleProvider) getActivity(), null,null,null,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The two id checks are independent, and a child view that matches neither does
                // nothing.
                if(view.getId()==R.id.tv_item_phone){
                    Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                    // The whole CustomerManager goes to the call screen under "cus_info", which
                    // the matching putExtra overload allows only for a Serializable or Parcelable
                    // type.
                    intent.putExtra("cus_info",(CustomerManager) adapter.getData().get(i));
                    startActivity(intent);
                }
                if(view.getId()==R.id.btn_item_apply){
                    Intent intent=new Intent(getContext(), CustomerListActivity.class);
                    // Only the customer id is passed, under "customerList". This launch goes
                    // through getContext() rather than the fragment's own startActivity.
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
                    // Reporting happens only for rows flagged new. Nothing in this handler clears
                    // that flag.
                    controller.submitCustomer(customerManager.getId());
                    // Hides the row's red dot without reloading the list. INVISIBLE keeps the
                    // dot's space, so the row layout does not shift.
                    adapter.getViewByPosition(i,R.id.v_item_point).setVisibility(View.INVISIBLE);
                }
                Intent intent=new Intent(getContext(), StockInfoActivity.class);
                // Sends the constant 2 under "customer" together with the item under "stock". The
                // other list fragments send different constants here, so StockInfoActivity can
                // tell them apart.
                intent.putExtra("customer",2);
                intent.putExtra("stock",customerManager);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        //自定义Adapter
        return new CustomerCenterAdapter(getContext(),new String[]{"COUNTYSHAREHOLDER"});
    }

    @Override
    public void filterByType(int tabIndex) {

    }

    @Override
    public void onSearch() {
        // Search starts on tab 0 with empty province, city and district strings, matching the
        // unfiltered query in getData.
        CustomerCenterSearchActivity.start(getActivity(),0,"区县股东搜索","","","");
    }
}
