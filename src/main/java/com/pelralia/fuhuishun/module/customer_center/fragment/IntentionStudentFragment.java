/*
 * Shows intention-student customer records as a list loaded page by page through
 * CustomerTypeFiveModel, filtered by the area selection from the base fragment and by a tab index.
 * onCreateView injects the CustomerSubmitter and connects a new presenter first, so loading and
 * clicks depend on it. The first load starts when the fragment is visible and empty. A tab change
 * stores the new index, resets the page to 1 and refreshes. Row taps report new customers and open
 * detail, call or list screens, and search passes both the tab and the area on.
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
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeFiveModel;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerPagedSearchContract;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 客户中心：意向学员列表
 */
public class IntentionStudentFragment extends FHSCommonAreaFragment<CustomerManager> implements CustomerCenterActivity.TabFilterListener, CustomerPagedSearchContract.View2{

    /**
     * Query source. It is recreated as a CustomerTypeFiveModel on every onCreateView call, even
     * when the cached rootView comes back.
     */
    private CustomerPagedSearchContract.Model presenter;

    /**
     * Injected in onCreateView and used only when a row tap reports a new customer.
     */
    @Inject
    CustomerSubmitter controller;

    /**
     * Current tab filter, starting at 0. It is changed only by filterByType and is read by both
     * getData and onSearch.
     */
    private int tabIndex=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before anything can use controller.
        AppComponent.getInstance().getComponent().inject(this);
        presenter=new CustomerTypeFiveModel();
        // Connects the new presenter to this fragment straight after it is built.
        presenter.setView(this);
        // The layout is built by the base class only the first time. Later calls return the same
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
        // Sends the area fields, the tab index and the page number. The activity cast throws
        // ClassCastException if the host is not a LifecycleProvider.
        return presenter.query((LifecycleProvider) getActivity(), selectedProvince,selectedCity,selectedDistrict,tabIndex,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The two id checks are independent, and other child views are ignored.
                if(view.getId()==R.id.tv_item_phone){
                    Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                    // The whole CustomerManager is sent under "cus_info", so it must fit a
                    // Serializable or Parcelable putExtra overload.
                    intent.putExtra("cus_info",(CustomerManager) adapter.getData().get(i));
                    startActivity(intent);
                }
                if(view.getId()==R.id.btn_item_apply){
                    Intent intent=new Intent(getContext(), CustomerListActivity.class);
                    // Passes only the customer id under "customerList". The launch goes through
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
                    // Reports only rows flagged new. The flag is not cleared here.
                    controller.submitCustomer(customerManager.getId());
                    // Hides the red dot straight away. INVISIBLE keeps its space, so the row does
                    // not shift.
                    adapter.getViewByPosition(i,R.id.v_item_point).setVisibility(View.INVISIBLE);
                }
                Intent intent=new Intent(getContext(), StockInfoActivity.class);
                // Sends the constant 5 under "customer" with the item under "stock". The other
                // list fragments use other constants.
                intent.putExtra("customer",5);
                intent.putExtra("stock",customerManager);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        //自定义Adapter
        return new CustomerCenterAdapter(getContext(),new String[]{"INTENTIONSTUDENT"});
    }

    @Override
    public void filterByType(int tabIndex) {
        // The tab is stored before the refresh so that getData reads the new value.
        this.tabIndex=tabIndex;
        // Resetting to page 1 makes the refreshed list start at the first page. For example, after
        // scrolling to page 3 and switching tabs, the reload asks for page 1 of the new tab.
        this.currentIndex=1;
        onRefresh();
    }

    @Override
    public void onSearch() {
        // Passes the current tab and area, so the search screen opens with the same filters as the
        // list.
        CustomerCenterSearchActivity.start(getActivity(),tabIndex,"意向学员搜索",selectedProvince,selectedCity,selectedDistrict);
    }
}
