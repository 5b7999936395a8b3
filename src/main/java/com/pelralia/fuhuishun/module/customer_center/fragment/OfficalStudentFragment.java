/*
 * Shows formal-student customer records as a list loaded page by page through
 * CustomerTypeThreeModel, filtered by the base fragment's area selection and a tab index.
 * onCreateView injects the CustomerSubmitter and connects a new presenter before loading or clicks
 * can happen. The first load starts when the fragment becomes visible with an empty list.
 * filterByType stores the tab, goes back to page 1 and refreshes. Row taps report new customers
 * and open other screens, and search passes on the tab and area.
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
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeThreeModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerRegionSearchContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 客户中心：正式学员列表
 */
public class OfficalStudentFragment extends FHSCommonAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerRegionSearchContract.View2 {

    /**
     * Query source. A new CustomerTypeThreeModel is created on each onCreateView call, whether or
     * not rootView is reused.
     */
    private CustomerRegionSearchContract.Model presenter;

    /**
     * Filled by inject(this) in onCreateView and used by the row tap handler to report new
     * customers.
     */
    @Inject
    CustomerSubmitter controller;

    /**
     * Tab filter, which starts at Java's int default of 0. It is written only in filterByType and
     * read by getData and onSearch.
     */
    private int tabIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Comes first so that controller is ready before any click arrives.
        AppComponent.getInstance().getComponent().inject(this);
        presenter=new CustomerTypeThreeModel();
        // Points the new presenter back at this fragment.
        presenter.setView(this);
        // Only the first call inflates through the base class. Later calls return the cached view
        // object.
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
        // Combines the area fields, tabIndex and the page number. The cast to LifecycleProvider
        // throws ClassCastException if the host activity is not one.
        return presenter.query((LifecycleProvider) getActivity(), selectedProvince,selectedCity,selectedDistrict,tabIndex,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Separate ifs check the phone and apply ids. Any other child view does nothing.
                if(view.getId()==R.id.tv_item_phone){
                    Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                    // The full CustomerManager is sent under "cus_info", which requires a
                    // Serializable or Parcelable putExtra overload.
                    intent.putExtra("cus_info",(CustomerManager) adapter.getData().get(i));
                    startActivity(intent);
                }
                if(view.getId()==R.id.btn_item_apply){
                    Intent intent=new Intent(getContext(), CustomerListActivity.class);
                    // Only the id is passed under "customerList", and the launch goes through
                    // getContext().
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
                    // Reports only rows flagged new. This handler leaves the flag as it is.
                    controller.submitCustomer(customerManager.getId());
                    // Hides the red dot at once. INVISIBLE keeps the space the dot took up in the
                    // row.
                    adapter.getViewByPosition(i,R.id.v_item_point).setVisibility(View.INVISIBLE);
                }
                Intent intent=new Intent(getContext(), StockInfoActivity.class);
                // The constant 3 under "customer" goes along with the item under "stock". The
                // other list fragments send other constants.
                intent.putExtra("customer",3);
                intent.putExtra("stock",customerManager);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        //自定义Adapter
        return new CustomerCenterAdapter(getContext(),new String[]{"POTENTIAL"});
    }

    @Override
    public void filterByType(int tabIndex) {
        // Stored before the refresh so the next getData uses the new tab.
        this.tabIndex=tabIndex;
        // Goes back to page 1. For example, if page 4 had been loaded, switching tabs reloads from
        // page 1 of the new tab.
        this.currentIndex=1;
        onRefresh();
    }

    @Override
    public void onSearch() {
        // Opens search with the current tab and area, so it starts from the same filters as the
        // list.
        CustomerCenterSearchActivity.start(getActivity(),tabIndex,"正式学员搜索",selectedProvince,selectedCity,selectedDistrict);
    }
}
