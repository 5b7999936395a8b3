/*
 * Model for CustomerStatusContract. query builds a fresh StudentQueryService on each call and
 * calls searchCustomers with type 4, the page index, a null argument and three name filters.
 * setView stores the view reference in a field.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerStatusContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class CustomerFetchFourModel implements CustomerStatusContract.Model {

    private CustomerStatusContract.View2 view;

    @Override
    public void setView(CustomerStatusContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求数据模型
     * 通过StudentQueryService查询，类型为4
     * @param lifecycleProvider 生命周期对象
     * @param companyName 客户名
     * @param judgementName 法人
     * @param mainShareHolderName 股东
     * @param pageIndex 页码
     * @return Observable<List<CustomerManager>> c_2对象
     */
    @Override
    public Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> lifecycleProvider,
                                                       String companyName, String judgementName, String mainShareHolderName, int pageIndex) {
        StudentQueryService helper = new StudentQueryService();
        // The filter array is positional: company name, legal person, then main shareholder.
        // Unlike the region models, it has no fourth slot.
        return helper.searchCustomers(lifecycleProvider, 4, pageIndex, null,
                new String[]{companyName, judgementName, mainShareHolderName});
    }
}
