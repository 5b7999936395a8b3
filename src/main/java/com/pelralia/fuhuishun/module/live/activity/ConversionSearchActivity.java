/*
 * Searches the user's live conversion records by text on top of FHSCommonSearchActivity.
 * requestData sends the search text to the same getLiveTransfers call the conversion list uses, 10
 * per page, and emits only the activity list, ignoring the total. Tapping a row opens
 * EventConversionActivity for that activity. That click handler is registered in initExtras, and
 * initListeners is left empty.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.ConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.ConversionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ConversionSearchActivity extends FHSCommonSearchActivity<ConversionBean.ActivitiesBean> {

    @Override
    protected void initExtras() {
        // adapter is dereferenced here, so it must already exist when the base class calls
        // initExtras.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the same four extras as the conversion list, so both screens open the
                // detail screen the same way.
                EventConversionActivity.start(ConversionSearchActivity.this,
                        ((ConversionBean.ActivitiesBean) adapter.getData().get(position)).getActId(),
                        ((ConversionBean.ActivitiesBean) adapter.getData().get(position)).getName(),

                        ((ConversionBean.ActivitiesBean) adapter.getData().get(position)).getStartTime(),
                        ((ConversionBean.ActivitiesBean) adapter.getData().get(position)).getTransferTotal());
            }
        });
    }

    @Override
    protected BaseQuickAdapter<ConversionBean.ActivitiesBean, BaseViewHolder> createAdapter() {
        return new ConversionAdapter(this);
    }

    @Override
    protected String setTitleText() {
        return "转化记录搜索";
    }

    @Override
    protected Observable<List<ConversionBean.ActivitiesBean>> requestData(String searchText, int pageNo) {
        return ApiClient.getTransformApi()
                .getLiveTransfers(pageNo, "YOUR_APP_KEY", Myapplication.token, searchText, 10, LoginUser.getInstance().getId())
                .compose(RxSchedulers.ioToMain())
                .compose(this.<ConversionBean> bindToLifecycle())
                .concatMap(new Func1<ConversionBean, Observable<List<ConversionBean.ActivitiesBean>>>() {
                    @Override
                    public Observable<List<ConversionBean.ActivitiesBean>> call(final ConversionBean conversion) {
                        return Observable.create(new Observable.OnSubscribe<List<ConversionBean.ActivitiesBean>>() {

                            @Override
                            public void call(Subscriber<? super List<ConversionBean.ActivitiesBean>> subscriber) {
                                // Only the activities are emitted; the response's total is not
                                // used on this screen.
                                subscriber.onNext(conversion.getActivities());
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initListeners() {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ConversionSearchActivity.class);
        context.startActivity(starter);
    }
}
