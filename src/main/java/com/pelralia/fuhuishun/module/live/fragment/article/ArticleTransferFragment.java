/*
 * Lists conversion detail records for one advert; integers passed at creation choose both the
 * endpoint and the record filter. newInstance stores activityType, fragmentType, allOrDetail and
 * advId in the arguments, and onCreate copies them into fields. getData maps fragmentType to a
 * type code and activityType to one of two API calls, and reduces either reply to its transforms
 * list. allOrDetail and activityType also shape the adapter built in setMAdapter.
 */
package com.pelralia.fuhuishun.module.live.fragment.article;

import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.article.MyConversionDetailBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleConversionDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArticleTransferFragment extends FHSCommonFragment<MyConversionDetailBean.TransformsBean> {

    /**
     * 1 selects getSelfTransferDetails and 2 selects getAdverts; any other value, including the 0
     * left when no argument is set, yields an empty stream.
     */
    private int activityType;
    /**
     * Mapped in getData: 1 to an empty code, 2 and 3 to the two fixed codes, and any other value
     * also to an empty code.
     */
    private int fragmentType;
    private boolean allOrDetail;
    private String advId;

    public static ArticleTransferFragment newInstance(int activityType,int fragmentType,boolean allOrDetail,String advId) {
        ArticleTransferFragment articleTransferFragment = new ArticleTransferFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ACTIVITY_TYPE",activityType);
        bundle.putInt("FRAGMENT_TYPE",fragmentType);
        bundle.putBoolean("ALL_OR_DETAIL",allOrDetail);
        bundle.putString("ADVID",advId);
        articleTransferFragment.setArguments(bundle);
        return articleTransferFragment;
    }

    @Override
    protected void doItemClick() {

    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected Observable<List<MyConversionDetailBean.TransformsBean>> getData() {
        // Example: fragmentType 2 sends 202 and fragmentType 3 sends 201. fragmentType 1 and any
        // unmatched value keep the empty string, so types 1 and 0 build the same request.
        String type = "";
        if (fragmentType == 1) {
            type = "";
        } else if (fragmentType == 2) {
            type = "202";
        } else if (fragmentType == 3){
            type = "201";
        }
        // Both branches use the same pipeline: IO then main thread, lifecycle binding, then
        // concatMap to a single emission of getTransforms(). currentIndex from the base class
        // supplies the page, and advId picks the advert.
        return activityType == 1 ? ApiClient.getLiveApi().getSelfTransferDetails("YOUR_APP_KEY", Myapplication.token, advId, type,null,currentIndex).compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle()).concatMap(new Func1<MyConversionDetailBean, Observable<? extends List<MyConversionDetailBean.TransformsBean>>>() {
                    @Override
                    public Observable<? extends List<MyConversionDetailBean.TransformsBean>> call(MyConversionDetailBean myConversionDetailBean) {
                        return Observable.just(myConversionDetailBean.getTransforms());
                    }
                }) : activityType == 2 ? ApiClient.getLiveApi().getAdverts("YOUR_APP_KEY",Myapplication.token,advId,type,null,currentIndex).compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).concatMap(new Func1<MyConversionDetailBean, Observable<? extends List<MyConversionDetailBean.TransformsBean>>>() {
            @Override
            public Observable<? extends List<MyConversionDetailBean.TransformsBean>> call(MyConversionDetailBean myConversionDetailBean) {
                return Observable.just(myConversionDetailBean.getTransforms());
            }
        }) : Observable.empty();
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        // The adapter receives the inverse of allOrDetail and whether this is the activityType 1
        // variant.
        return new ArticleConversionDetailAdapter(!allOrDetail,activityType == 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Any key that is missing reads as 0, false or null, which are the Bundle defaults.
        if (bundle != null) {
            fragmentType = bundle.getInt("FRAGMENT_TYPE");
            activityType = bundle.getInt("ACTIVITY_TYPE");
            advId = bundle.getString("ADVID");
            allOrDetail = bundle.getBoolean("ALL_OR_DETAIL");
        }
    }
}
