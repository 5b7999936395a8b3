/*
 * Shows all transfer records of the logged-in user for one activity, passing null for the type
 * argument where OrderFragment and ECatCreatorFragment pass 201 and 202. The activity id goes from
 * newInstance through the arguments into actId in onCreate, and getData requests one page at a
 * time using currentIndex from the base class. The response is scheduled to the main thread, bound
 * to the lifecycle and reduced to its transforms list. The base FHSCommonFragment shows that list
 * through ConversionDetailAdapter.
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

public class WholeFragment extends FHSCommonFragment<TransformBean.TransformsBean> {

    //活动id
    private String actId=null;

    public static WholeFragment newInstance(String actId) {

        // A null actId is stored and later read back as null, which makes the adapter flag false.
        Bundle args = new Bundle();
        WholeFragment fragment = new WholeFragment();
        args.putString("ACT_ID",actId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // actId is filled in only after the base onCreate has returned.
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            actId= getArguments().getString("ACT_ID");

        }
    }

    @Override
    protected Observable<List<TransformBean.TransformsBean>> getData() {
        // Both the type argument and the one after it are null here, while the page comes from
        // currentIndex with a fixed 10.
        Observable<HttpResult<TransformBean>> data=ApiClient.getTransformApi().getTransferList("YOUR_APP_KEY", Myapplication.token, actId,
                LoginUser.getInstance().getId(), null, null,currentIndex, 10);
        // The flatMap's input type shows that the composed stream emits TransformBean itself.
        return data.compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .flatMap(new Func1<TransformBean, Observable<List<TransformBean.TransformsBean>>>() {
                    @Override
                    public Observable<List<TransformBean.TransformsBean>> call(TransformBean transformBean) {
                        return toTransformsObservable(transformBean);
                    }

                    public Observable<List<TransformBean.TransformsBean>> toTransformsObservable(final TransformBean response) {
                        // A single emission of getTransforms(), null or empty included, followed
                        // by completion.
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
        // This follows the same adapter and flag rule as the type-filtered fragments: the flag is
        // true only with a non-null actId.
        return new ConversionDetailAdapter(getContext(),actId!=null);
    }
}
