/*
 * Searches transfer records by text for one live activity, or for all when actId is null, on top
 * of FHSCommonSearchActivity. The TYPE extra, which is the tab index passed by
 * EventConversionActivity, picks the title and the record filter. requestData maps that type to an
 * API code and sends it with the activity id, the user id, the search text and the page to
 * getTransferList. It emits the transforms list, 10 per page.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.TransformBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.ConversionDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class EventOrWholeConversionSearchActivity extends FHSCommonSearchActivity<TransformBean.TransformsBean> {

    private String actId;
    private int type; //0 全部转化 1 下单购买 2 翼猫创客

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are set if the base class calls
        // createAdapter or setTitleText during that call.
        actId = getIntent().getStringExtra("ACT_ID");
        type = getIntent().getIntExtra("TYPE", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected BaseQuickAdapter<TransformBean.TransformsBean, BaseViewHolder> createAdapter() {
        // The adapter is told whether an activity id is present, so it can render per-activity
        // results differently from the all-activities view.
        return new ConversionDetailAdapter(this, actId!=null);
    }

    @Override
    protected String setTitleText() {
        // Type 1 and type 2 get their own titles; any other value falls back to the "all" title.
        return type==1?("下单购买"+"搜索"):type==2?("翼猫创客"+"搜索"):("全部"+"搜索");
    }

    @Override
    protected Observable<List<TransformBean.TransformsBean>> requestData(String searchText, int pageNo) {

        // Maps the tab index to a filter code: 0 gives null, meaning no filter, and 1 gives 201.
        // Any other value, for example 2 or an unexpected 5, gives 202.
        Integer type1 = null;
        if(type==0) {
            type1 = null;
        }
        else if(type==1){
            type1 = 201;
        }
        else{
            type1 = 202;
        }
        // Arguments run app key, token, activity id, user id, type code, search text, page number,
        // and then a page size of 10.
        return ApiClient.getTransformApi()
                .getTransferList("YOUR_APP_KEY", Myapplication.token, actId,
                        LoginUser.getInstance().getId(), type1, searchText, pageNo, 10)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<TransformBean> bindToLifecycle())
                .flatMap(new Func1<TransformBean, Observable<List<TransformBean.TransformsBean>>>() {
                    @Override
                    public Observable<List<TransformBean.TransformsBean>> call(TransformBean transformBean) {
                        return Observable.create(new Observable.OnSubscribe<List<TransformBean.TransformsBean>>() {

                            @Override
                            public void call(Subscriber<? super List<TransformBean.TransformsBean>> subscriber) {
                                // Only the transforms list reaches the adapter.
                                subscriber.onNext(transformBean.getTransforms());
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initListeners() {

    }

    public static void start(Context context, String actId, int type) {
        Intent starter = new Intent(context, EventOrWholeConversionSearchActivity.class);
        starter.putExtra("ACT_ID", actId);
        starter.putExtra("TYPE", type);
        context.startActivity(starter);
    }
}
