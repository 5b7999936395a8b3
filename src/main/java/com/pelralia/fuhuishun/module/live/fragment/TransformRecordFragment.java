/*
 * Lists the invitation audience records for one picture id, requesting the type value 2 from
 * getInvitationAudience page by page. newInstance puts both the activity id and the picture id
 * into the arguments, and onCreate copies them into fields. getData sends only picId, together
 * with the base class's currentIndex. Each response arrives on the main thread, bound to the
 * lifecycle, and is reduced to its info list for TransfromRecordAdapter.
 */
package com.pelralia.fuhuishun.module.live.fragment;

import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.adapter.TransfromRecordAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class TransformRecordFragment extends FHSCommonFragment<InvitationConversionBean.InnerInvitationConversionBean> {
    private String actId=null;
    /**
     * This is the only argument that reaches the request, and a null value is sent as it is.
     */
    private String picId=null;

    public static TransformRecordFragment newInstance(String actId, String picId) {
        Bundle args = new Bundle();
        TransformRecordFragment fragment = new TransformRecordFragment();
        args.putString("ACT_ID",actId);
        args.putString("PIC_ID",picId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so both ids are already set while the base
        // class's onCreate runs. The sibling fragments read them afterwards.
        if(getArguments()!=null){
            actId= getArguments().getString("ACT_ID");
            picId= getArguments().getString("PIC_ID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<List<InvitationConversionBean.InnerInvitationConversionBean>> getData() {
        // WatchPersonFragment makes the same call with 1 in place of 2, and the final argument is
        // null in both.
        Observable<HttpResult<InvitationConversionBean>> data=ApiClient.getTransformApi().getInvitationAudience("YOUR_APP_KEY",Myapplication.token,picId,
                2,currentIndex,null);
        return data
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<InvitationConversionBean, Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>>>() {
                    @Override
                    public Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>> call(InvitationConversionBean invitationConversionBean) {
                        return toInfoObservable(invitationConversionBean);
                    }

                    public Observable<? extends List<InvitationConversionBean.InnerInvitationConversionBean>> toInfoObservable(final InvitationConversionBean response) {
                        // Emits getInfo() once, even when it is null or empty, then completes.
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
        // The adapter takes only the context, and neither id is passed on.
        return new TransfromRecordAdapter(getContext());
    }
}
