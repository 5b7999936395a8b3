/*
 * Lists the viewers tied to one picture id, requesting the type value 1 from getInvitationAudience
 * page by page and showing them with WatchPersonAdapter. newInstance stores the activity id and
 * picture id, and onCreate restores them after super.onCreate. getData sends picId with the base
 * class's currentIndex, and each response is moved to the main thread, bound to the lifecycle and
 * reduced to its info list. The class also overrides on_complete with an empty body and holds a
 * WatchListener set from outside, an interface that declares no methods.
 */
package com.pelralia.fuhuishun.module.live.fragment;

import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.adapter.WatchPersonAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class WatchPersonFragment extends FHSCommonFragment<InvitationConversionBean.InnerInvitationConversionBean> {
    private String actId = null;//活动Id
    private String picId = null;
    private String sourceId= null;


    public static WatchPersonFragment newInstance(String actId, String picId) {

        Bundle args = new Bundle();
        WatchPersonFragment fragment = new WatchPersonFragment();
        args.putString("ACT_ID", actId);
        args.putString("PIC_ID", picId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle leaves both ids null, so the request is sent with a null picId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            actId = bundle.getString("ACT_ID");
            picId = bundle.getString("PIC_ID");
        }
    }

    @Override
    protected Observable<List<InvitationConversionBean.InnerInvitationConversionBean>> getData() {
       // This is the same call as in TransformRecordFragment, except that the type value is 1
       // rather than 2.
       Observable<HttpResult<InvitationConversionBean>> data=ApiClient.getTransformApi().getInvitationAudience("YOUR_APP_KEY",Myapplication.token,picId,1,currentIndex,null);
        return data
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<InvitationConversionBean, Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>>>() {
                    @Override
                    public Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>> call(InvitationConversionBean invitationConversionBean) {
                        return toInfoObservable(invitationConversionBean);
                    }

                    public Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>> toInfoObservable(final InvitationConversionBean response) {
                        // One onNext with getInfo(), null included, then onCompleted.
                        return Observable.create(new Observable.OnSubscribe<List<InvitationConversionBean.InnerInvitationConversionBean>>() {
                            @Override
                            public void call(Subscriber<? super List<InvitationConversionBean.InnerInvitationConversionBean>> subscriber) {
                                subscriber.onNext(response.getInfo());
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    protected void doItemClick() {

    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        // Built from the context alone, so the ids affect only the request.
        return new WatchPersonAdapter(getContext());
    }

    @Override
    protected void on_complete() {

    }

    /**
     * Assigned only through setListener and never called here.
     */
    private WatchListener listener;

    public void setListener(WatchListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods, so an implementation adds no callbacks this fragment can invoke.
     */
    public interface WatchListener {

    }
}
