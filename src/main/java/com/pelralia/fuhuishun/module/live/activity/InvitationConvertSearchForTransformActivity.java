/*
 * Searches the conversion records of one invitation picture, using the hooks of
 * FHSCommonSearchActivity. The act id and picture id arrive as intent extras written by start.
 * requestData sends the picture id, the query and the page to getInvitationAudience with a type
 * argument of 2. InvitationConvertSearchForWatchPersonActivity sends 1 to the same call. Each
 * response is reduced to its info list, which TransfromRecordAdapter renders, and rows have no
 * click handling.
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
import com.pelralia.fuhuishun.module.live.adapter.TransfromRecordAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class InvitationConvertSearchForTransformActivity extends FHSCommonSearchActivity<InvitationConversionBean.InnerInvitationConversionBean> {

    private String actId;
    /**
     * This id is the only one of the two fields that reaches the request.
     */
    private String picId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so picId is set if the base setup issues a
        // request right away.
        actId = getIntent().getStringExtra("ACT_ID");
        picId = getIntent().getStringExtra("PIC_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitleText() {
        return "转化记录搜索";
    }

    @Override
    protected Observable<List<InvitationConversionBean.InnerInvitationConversionBean>> requestData(String query, int pageNum) {
        // This goes through getTransformApi and ioToMain, not the sandbox API used by the
        // favourites and history searches. The 2 is the type argument that separates this search
        // from the watch-record search.
        return ApiClient.getTransformApi()
                .getInvitationAudience("YOUR_APP_KEY", Myapplication.token, picId, 2, pageNum, query)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<InvitationConversionBean, Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>>>() {
                    @Override
                    public Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>> call(final InvitationConversionBean invitationConversionBean) {
                        return Observable.create(new Observable.OnSubscribe<List<InvitationConversionBean.InnerInvitationConversionBean>>() {
                            @Override
                            public void call(Subscriber<? super List<InvitationConversionBean.InnerInvitationConversionBean>> subscriber) {
                                subscriber.onNext(invitationConversionBean.getInfo());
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
    protected BaseQuickAdapter<InvitationConversionBean.InnerInvitationConversionBean,BaseViewHolder> createAdapter() {
        return new TransfromRecordAdapter(this);
    }

    /**
     * The keys ACT_ID and PIC_ID must match the ones onCreate reads.
     */
    public static void start(Context ctx, String actId, String picId) {
        Intent intent = new Intent(ctx, InvitationConvertSearchForTransformActivity.class);
        intent.putExtra("ACT_ID", actId);
        intent.putExtra("PIC_ID", picId);
        ctx.startActivity(intent);
    }
}
