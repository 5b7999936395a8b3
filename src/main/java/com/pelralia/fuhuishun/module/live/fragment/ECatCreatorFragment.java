/*
 * Shows a paged list of transfer records for one activity and the logged-in user, requested with
 * the type value 202. newInstance stores the activity id in the arguments, onCreate copies it into
 * actId, and getData then asks the transform API for that id and the current page. The response is
 * moved from IO to the main thread, tied to the fragment lifecycle and flattened into its
 * transforms list. The base FHSCommonFragment feeds that list to the ConversionDetailAdapter
 * returned by setMAdapter.
 */
package com.pelralia.fuhuishun.module.live.fragment;

import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.TransformBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.adapter.ConversionDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class ECatCreatorFragment extends FHSCommonFragment<TransformBean.TransformsBean> {
    //活动id
    private String actId=null;


    /**
     * A null actId is stored as it is and read back as null, so setMAdapter then passes false.
     */
    public static ECatCreatorFragment newInstance(String actId) {
        
        Bundle args = new Bundle();
        ECatCreatorFragment fragment = new ECatCreatorFragment();
        args.putString("ACT_ID",actId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, actId keeps its null default.
        if(getArguments()!=null){
            actId= getArguments().getString("ACT_ID");

        }
    }

    @Override
    protected Observable<List<TransformBean.TransformsBean>> getData() {
        // Along with the token and user id, this passes 202 where OrderFragment passes 201 and
        // WholeFragment passes null. The page comes from the base class's currentIndex, next to a
        // fixed 10.
        Observable<HttpResult<TransformBean>> data=ApiClient.getTransformApi().getTransferList("YOUR_APP_KEY", Myapplication.token, actId,
                LoginUser.getInstance().getId() , 202,null,currentIndex, 10);
        return data
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .flatMap(new Func1<TransformBean, Observable<List<TransformBean.TransformsBean>>>() {
                    @Override
                    public Observable<List<TransformBean.TransformsBean>> call(TransformBean transformBean) {
                        return toTransformsObservable(transformBean);
                    }

                    public Observable<List<TransformBean.TransformsBean>> toTransformsObservable(final TransformBean response) {
                        // Emits the transforms list once, whether it is null or empty, then
                        // completes.
                        return Observable.create(new Observable.OnSubscribe<List<TransformBean.TransformsBean>>() {
                            @Override
                            public void call(Subscriber<? super List<TransformBean.TransformsBean>> subscriber) {
                                subscriber.onNext(response.getTransforms());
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
        // The flag is true only when an activity id was supplied.
        return new ConversionDetailAdapter(getContext(),actId!=null);

    }

}
