/*
 * Searches the conversion article list by keyword in one of two modes from the TYPE extra: 1
 * titled as the user's own conversions, 2 as conversion records. requestData sends the typed text
 * to the mode's endpoint, the same one ArticleConversionActivity pages through, and unwraps each
 * response into its items; unlike that screen it does not keep the total. Tapping a result opens
 * the event conversion screen for its advert in the same mode, and launch builds the intent
 * carrying the mode.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.article.ArticleConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleConversionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArticleConversionSearchActivity extends FHSCommonSearchActivity<ArticleConversionBean.AdvsBean> {


    /**
     * 1 or 2 from TYPE, default 1; other values give an empty result list and item taps that do
     * nothing.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate so setTitleText and requestData see it if the base class
        // calls them during setup.
        type = getIntent().getIntExtra("TYPE", 1);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected String setTitleText() {
        // Any value but 2 gets the my-conversions search title.
        return type == 2 ? "搜索转化记录" : "搜索我的转化";
    }

    @Override
    protected Observable<List<ArticleConversionBean.AdvsBean>> requestData(String searchText, int page) {
        if (type == 2) {
            // searchText fills the slot that the non-search list leaves null; page passes through
            // unchanged.
            return ApiClient.getLiveApi().getTransferAdverts("YOUR_APP_ID", Myapplication.token, page, searchText)
                    .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<ArticleConversionBean, Observable<? extends List<ArticleConversionBean.AdvsBean>>>() {
                        @Override
                        public Observable<? extends List<ArticleConversionBean.AdvsBean>> call(ArticleConversionBean articleConversionBean) {
                            return Observable.just(articleConversionBean.getAdvs());
                        }
                    });
        } else if (type == 1) {

            return ApiClient.getLiveApi().getSelfTransferAdverts("YOUR_APP_ID", Myapplication.token,  page, searchText)
                    .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<ArticleConversionBean, Observable<? extends List<ArticleConversionBean.AdvsBean>>>() {
                        @Override
                        public Observable<? extends List<ArticleConversionBean.AdvsBean>> call(ArticleConversionBean articleConversionBean) {
                            return Observable.just(articleConversionBean.getAdvs());
                        }
                    });
        }
        // Only for a type other than 1 or 2: the stream completes with no items.
        return Observable.empty();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initExtras() {


        // Set in initExtras, not the empty initListeners; it needs adapter, so it works only once
        // createAdapter's result has been assigned.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                ArticleConversionBean.AdvsBean bean1 = (ArticleConversionBean.AdvsBean) adapter1.getData().get(position);
                if (type == 2) {
                    // The adapter's current data is read at position, so the bean is the tapped
                    // row; its advId and the bean itself go along with the mode.
                    ArticleEventConversionActivity.start(ArticleConversionSearchActivity.this, 2, bean1.getAdvId(), bean1);
                } else if (type == 1) {
                    ArticleEventConversionActivity.start(ArticleConversionSearchActivity.this, 1, bean1.getAdvId(), bean1);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter<ArticleConversionBean.AdvsBean, BaseViewHolder> createAdapter() {
        return new ArticleConversionAdapter(this);
    }

    /**
     * Callers pass 1 or 2, stored under TYPE for onCreate to read.
     */
    public static void launch(Context context, int type) {

        Intent intent = new Intent(context, ArticleConversionSearchActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

}
