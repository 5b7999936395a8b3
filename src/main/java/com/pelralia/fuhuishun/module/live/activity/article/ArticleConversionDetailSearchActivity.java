/*
 * Searches the conversion details of one advert, identified by advId, and shows them in a paged
 * list. launch packs four extras which onCreate reads back: activityType picks the endpoint and
 * title (1 for self-transfer details, 2 for getAdverts), fragmentType picks a status filter, and
 * allOrDetail shapes the adapter. requestData builds the status value, calls the chosen endpoint
 * with the advert id, status, search text and page, and unwraps each response into its transforms
 * list.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.article.MyConversionDetailBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleConversionDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArticleConversionDetailSearchActivity extends FHSCommonSearchActivity<MyConversionDetailBean.TransformsBean> {

    /**
     * 1, 2 or 3 from the caller, defaulting to 1; turned into a status value in requestData.
     */
    private int fragmentType;
    private int activityType;
    /**
     * Defaults to true; createAdapter passes its negation to the adapter.
     */
    private boolean allOrDetail;
    /**
     * Null if the launching intent carried no ADVID.
     */
    private String advId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All extras are read before super.onCreate so setTitleText, requestData and createAdapter
        // see them if the base class calls them during setup.
        fragmentType = getIntent().getIntExtra("FRAGMENT_TYPE", 1);
        activityType = getIntent().getIntExtra("ACTIVITY_TYPE", 1);
        allOrDetail = getIntent().getBooleanExtra("ALL_OR_DETAIL", true);
        advId = getIntent().getStringExtra("ADVID");

        super.onCreate(savedInstanceState);


    }

    @Override
    protected String setTitleText() {
        if (activityType == 1) {
            return "搜索我的转化";
        } else if (activityType == 2) {
            return "搜索转化记录";
        }
        return null;
    }

    @Override
    protected Observable<List<MyConversionDetailBean.TransformsBean>> requestData(String searchText, int page) {
        // The empty default is kept for fragmentType 1 and for any value other than 2 or 3; only
        // those two replace it with a fixed status code.
        String wechatStatus = "";
        if (fragmentType == 1) {

        } else if (fragmentType == 2) {
            wechatStatus = "202";
        } else if (fragmentType == 3) {
            wechatStatus = "201";
        }
        // Both endpoints take the same argument order and return the same bean, so the two
        // branches differ only in the call made.
        if (activityType == 1) {
            return ApiClient.getLiveApi().getSelfTransferDetails("YOUR_APP_ID", Myapplication.token, advId, wechatStatus, searchText, page)
                    .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<MyConversionDetailBean, Observable<? extends List<MyConversionDetailBean.TransformsBean>>>() {
                        @Override
                        public Observable<? extends List<MyConversionDetailBean.TransformsBean>> call(MyConversionDetailBean myConversionDetailBean) {
                            return Observable.just(myConversionDetailBean.getTransforms());
                        }
                    });
        } else if (activityType == 2) {
            return ApiClient.getLiveApi().getAdverts("YOUR_APP_ID", Myapplication.token, advId, wechatStatus, searchText, page)
                    .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<MyConversionDetailBean, Observable<? extends List<MyConversionDetailBean.TransformsBean>>>() {
                        @Override
                        public Observable<? extends List<MyConversionDetailBean.TransformsBean>> call(MyConversionDetailBean myConversionDetailBean) {
                            return Observable.just(myConversionDetailBean.getTransforms());
                        }
                    });
        }

        // Reached for an activityType other than 1 or 2, which also leaves the title null.
        return Observable.empty();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initExtras() {


    }

    @Override
    protected BaseQuickAdapter<MyConversionDetailBean.TransformsBean, BaseViewHolder> createAdapter() {
        // With the default allOrDetail of true and activityType 1, the adapter is built with false
        // and true.
        return new ArticleConversionDetailAdapter(!allOrDetail, activityType == 1);
    }

    /**
     * Stores each argument under its own key; onCreate reads them back with defaults 1, 1, true
     * and null when a key is missing.
     */
    public static void launch(Context context, int activityType, int fragmentType, boolean allOrDetail, String advId) {
        Intent intent = new Intent(context, ArticleConversionDetailSearchActivity.class);
        intent.putExtra("ACTIVITY_TYPE", activityType);
        intent.putExtra("FRAGMENT_TYPE", fragmentType);
        intent.putExtra("ALL_OR_DETAIL", allOrDetail);
        intent.putExtra("ADVID", advId);
        context.startActivity(intent);
    }


}
