/*
 * Model for the customer list. query chooses its data source by the role index from TileBuilder.
 * Role 11 goes through StudentQueryService with type 2. Every other role calls getCustomerList
 * with list type 2, moves the result to the main thread and binds it to the given lifecycle.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.customer_center.contract.CustomerListContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class CustomerSearchModel implements CustomerListContract.Model {

    private CustomerListContract.View2 view;

    @Override
    public void setView(CustomerListContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求数据模型
     * 角色为11时使用StudentQueryService查询，否则请求接口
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
        int role = TileBuilder.resolveRoleIndex();

        if (role == 11){
            StudentQueryService helper = new StudentQueryService();
            // In this branch the type, name and phone arguments are not sent. The filter array
            // holds three empty strings instead, and no threading or lifecycle step is added in
            // this method.
            return helper.searchCustomers(lifecycleProvider, 2, pageIndex, null,
                    new String[]{"", "", ""});
        }

        // After the key and token come: list type 2, a 0, a null, then type, name, phone, the page
        // index and an empty string. bindToLifecycle ends the stream when the given lifecycle
        // reaches its matching end event.
        return ApiClient.getStudentApi()
                .getCustomerList("YOUR_APP_KEY", Myapplication.token,
                        2, 0, null,
                        type, name, phone, pageIndex, "")
                .compose(RxSchedulers.ioToMain())
                .compose(lifecycleProvider.bindToLifecycle());
    }

}
