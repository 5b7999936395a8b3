/*
 * Model for CustomerSearchContract. Each query calls getCustomerList with list type 1, moves the
 * result from io to the main thread, and binds it to the given activity lifecycle. setView stores
 * the view reference in a field.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerSearchContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class CustomerTypeOneModel implements CustomerSearchContract.Model {

    private CustomerSearchContract.View2 view;

    @Override
    public void setView(CustomerSearchContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求数据模型
     * 客户搜索，请求类型为1
     * @param lifecycleProvider 生命周期对象
     * @param type 类型
     * @param name 名称
     * @param phone 手机号
     * @param pageIndex 页码
     * @return Observable<List<CustomerManager>> c_2对象
     */
    @Override
    public Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> lifecycleProvider,
                                                       String type, String name, String phone, int pageIndex) {
        // Same argument layout as the non-role-11 branch of CustomerSearchModel, differing only in
        // list type 1: numeric slot 0, then null, type, name, phone, page and an empty string.
        return ApiClient.getStudentApi()
                .getCustomerList("YOUR_APP_KEY", Myapplication.token,
                        1, 0, null,
                        type, name, phone, pageIndex, "")
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycleProvider.bindToLifecycle());
    }

}
