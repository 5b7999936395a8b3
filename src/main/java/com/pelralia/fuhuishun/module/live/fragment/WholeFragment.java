package com.pelralia.fuhuishun.module.live.fragment;

import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.TransformBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.adapter.ConversionDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.a.g;
import rx.c_2;
import rx.i;

public class WholeFragment extends FHSCommonFragment<TransformBean.TransformsBean> {

    //活动id
    private String actId=null;

    public static WholeFragment newInstance(String actId) {

        Bundle args = new Bundle();
        WholeFragment fragment = new WholeFragment();
        args.putString("ACT_ID",actId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            actId= getArguments().getString("ACT_ID");

        }
    }

    @Override
    protected c_2<List<TransformBean.TransformsBean>> getData() {
        // Passing null for the type asks for all transform types, unlike 201 and 202 in the order
        // and creator tabs.
        c_2<TransformBean> data=ApiClient.getTransformApi().queryTransforms("YOUR_APP_KEY", Myapplication.token, actId,
                LoginUser.getInstance().getId(), null, null,currentIndex, 10);
        // Switches to the main thread and binds to the lifecycle before mapping, in the same order
        // as the sibling tabs.
        return data.a(RxSchedulers.ioToMain())
                .a(bindToLifecycle())
                .c(new g<TransformBean, c_2<List<TransformBean.TransformsBean>>>() {
                    @Override
                    public c_2<List<TransformBean.TransformsBean>> call(TransformBean transformBean) {
                        return toTransformsObservable(transformBean);
                    }

                    public c_2<List<TransformBean.TransformsBean>> toTransformsObservable(final TransformBean response) {
                        // Sends the transforms once, then completes, so each request yields one
                        // page.
                        return c_2.b(new c_2.a_2<List<TransformBean.TransformsBean>>() {
                            @Override
                            public void call(i<? super List<TransformBean.TransformsBean>> subscriber) {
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
        // The adapter flag is true only when an activity id was supplied.
        return new ConversionDetailAdapter(getContext(),actId!=null);
    }
}
