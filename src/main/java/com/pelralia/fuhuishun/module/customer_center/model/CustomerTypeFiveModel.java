/*
 * Model for CustomerPagedSearchContract. Each query calls getCustomerList with list type 5, moves
 * the result from io to the main thread, and binds it to the given activity lifecycle. setView
 * stores the view reference in a field.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerPagedSearchContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class CustomerTypeFiveModel implements CustomerPagedSearchContract.Model {

    private CustomerPagedSearchContract.View2 view;

    @Override
    public void setView(CustomerPagedSearchContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求数据模型
     * 客户搜索，请求类型为5
     * @param lifecycleProvider 生命周期对象
     * @param name 名称
     * @param phone 手机号
     * @param staff 人员
     * @param region 区域
     * @param pageIndex 页码
     * @return Observable<List<CustomerManager>> c_2对象
     */
    @Override
    public Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> lifecycleProvider, String name,
                                                      String phone, String staff, int region, int pageIndex) {
        // The numeric region fills the second slot, which the type-1, type-2 and type-4 requests
        // set to 0. Staff takes the third string filter after name and phone.
        return ApiClient.getStudentApi()
                .getCustomerList("YOUR_APP_KEY", Myapplication.token,
                        5, region, null,
                        name, phone, staff, pageIndex, "")
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycleProvider.bindToLifecycle());
    }


}
