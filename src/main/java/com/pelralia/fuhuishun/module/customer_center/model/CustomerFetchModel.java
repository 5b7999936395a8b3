/*
 * Model for CustomerDetailContract. query builds a fresh StudentQueryService on each call and
 * calls searchCustomers with type 2, the page index, a null argument and the customer filters.
 * setView stores the view reference in a field.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerDetailContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class CustomerFetchModel implements CustomerDetailContract.Model {

    private CustomerDetailContract.View2 view;

    @Override
    public void setView(CustomerDetailContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求数据模型
     * 通过StudentQueryService查询，类型为2
     * @param lifecycleProvider 生命周期对象
     * @param customerName 客户名
     * @param phone 手机号
     * @param mainShareHolder 合作对象
     * @param pageIndex 页码
     * @return Observable<List<CustomerManager>> c_2对象
     */
    @Override
    public Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> lifecycleProvider,
                                                       String customerName, String phone, String mainShareHolder, int pageIndex) {
        StudentQueryService helper = new StudentQueryService();
        // The fourth slot is an explicit null, so the array keeps the four-element shape of the
        // region models (name, phone, partner, region) but leaves the region empty.
        return helper.searchCustomers(lifecycleProvider, 2, pageIndex, null,
                new String[]{customerName, phone, mainShareHolder,null});
    }
}
