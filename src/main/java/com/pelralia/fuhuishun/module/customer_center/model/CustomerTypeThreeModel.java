/*
 * Model for CustomerRegionSearchContract. Each query calls getCustomerList with list type 3, moves
 * the result from io to the main thread, and binds it to the given activity lifecycle. setView
 * stores the view reference in a field.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerRegionSearchContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class CustomerTypeThreeModel implements CustomerRegionSearchContract.Model {

    private CustomerRegionSearchContract.View2 view;

    @Override
    public void setView(CustomerRegionSearchContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求数据模型
     * 客户搜索，请求类型为3
     * @param lifecycleProvider 生命周期对象
     * @param name 名称
     * @param phone 手机号
     * @param region 区域
     * @param status 状态
     * @param pageIndex 页码
     * @return Observable<List<CustomerManager>> c_2对象
     */
    @Override
    public Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> lifecycleProvider,
                                                       String name, String phone, String region,
                                                       int status, int pageIndex) {
        // The numeric second slot carries the status, where the type-5 model puts its region. The
        // region here is the third text filter after name and phone. For example, status 2 and
        // region "A" send 3, 2, null, name, phone, "A".
        return ApiClient.getStudentApi()
                .getCustomerList("YOUR_APP_KEY", Myapplication.token,
                        3, status, null,
                        name, phone, region, pageIndex, "")
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycleProvider.bindToLifecycle());
    }


}
