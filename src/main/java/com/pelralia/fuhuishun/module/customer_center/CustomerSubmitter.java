/*
 * Sends the given content through the student API's clearRed call, together with the app key and
 * the token held in Myapplication. The outcome is only logged: a result goes to LogUtils.d and an
 * error has its stack trace printed. Nothing is returned to the caller.
 */
package com.pelralia.fuhuishun.module.customer_center;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;

public class CustomerSubmitter {
    /**
     * 提交内容，并打印返回结果
     * @param content 内容
     */
    public void submitCustomer(String content){
        // subscribeOn(io) moves the request off the calling thread. No observeOn is applied in
        // this method.
        ApiClient.getStudentApi()
                .clearRed("YOUR_APP_KEY"
                        , Myapplication.token
                        ,content
                ).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<HttpResult<String>>() {
            @Override
            public void call(HttpResult<String> result) {
                com.apkfuns.logutils.LogUtils.d(result);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
