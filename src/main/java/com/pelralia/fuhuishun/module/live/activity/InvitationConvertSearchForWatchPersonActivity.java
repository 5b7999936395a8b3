/*
 * Searches the watch records of one invitation picture, using the hooks of
 * FHSCommonSearchActivity. The act id and picture id arrive as intent extras written by start.
 * requestData sends the picture id, the query and the page to getInvitationAudience with a type
 * argument of 1. InvitationConvertSearchForTransformActivity sends 2 to the same call. Each
 * response is reduced to its info list, which WatchPersonAdapter renders, and rows have no click
 * handling.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.WatchPersonAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class InvitationConvertSearchForWatchPersonActivity extends FHSCommonSearchActivity<InvitationConversionBean.InnerInvitationConversionBean> {

    private String actId;
    /**
     * Only picId is passed to the request; actId is stored but not sent.
     */
    private String picId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so picId is in place if the base setup
        // requests data during creation.
        actId = getIntent().getStringExtra("ACT_ID");
        picId = getIntent().getStringExtra("PIC_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitleText() {
        return "观看记录搜索";
    }

    @Override
    protected Observable<List<InvitationConversionBean.InnerInvitationConversionBean>> requestData(String query, int pageNum) {
        // The type argument 1 selects watch records where the conversion search passes 2. The
        // scheduling comes from ioToMain, and the lifecycle binding ties the request to this
        // activity.
        return ApiClient.getTransformApi()
                .getInvitationAudience("YOUR_APP_KEY", Myapplication.token,picId, 1, pageNum, query)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<InvitationConversionBean, Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>>>() {
                    @Override
                    public Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>> call(final InvitationConversionBean ic) {
                        return Observable.create(new Observable.OnSubscribe<List<InvitationConversionBean.InnerInvitationConversionBean>>() {
                            @Override
                            public void call(Subscriber<? super List<InvitationConversionBean.InnerInvitationConversionBean>> subscriber) {
                                subscriber.onNext(ic.getInfo());
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected BaseQuickAdapter<InvitationConversionBean.InnerInvitationConversionBean, BaseViewHolder> createAdapter() {
        return new WatchPersonAdapter(this);
    }

    /**
     * The extras are written under the same ACT_ID and PIC_ID keys that onCreate reads back.
     */
    public static void start(Context ctx, String actId, String picId) {
        Intent intent = new Intent(ctx, InvitationConvertSearchForWatchPersonActivity.class);
        intent.putExtra("PIC_ID", picId);
        intent.putExtra("ACT_ID", actId);
        ctx.startActivity(intent);
    }
}
