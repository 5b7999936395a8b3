/*
 * Searches the user's favourited articles by keyword, with the search base class handling input
 * and paging through requestData. Each request goes to the same favourites endpoint as the
 * collection list but fills the keyword slot with the typed text, and the response is unwrapped
 * into its item list. Tapping a result opens that article's detail screen with the tapped bean.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArticleCollectionSearchActivity extends FHSCommonSearchActivity<ArticleList.AdvsBean> {

    @Override
    protected String setTitleText() {
        return "收藏夹搜索";
    }

    @Override
    protected Observable<List<ArticleList.AdvsBean>> requestData(String searchText, int page) {
        // Only the last argument differs from the collection list's call: searchText replaces null
        // there, and page passes through unchanged.
        return ApiClient.getLiveApi().getFavoriteAdvertList("YOUR_APP_ID", Myapplication.token, null, page, searchText).
                compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<ArticleList, Observable<? extends List<ArticleList.AdvsBean>>>() {

            @Override
            public Observable<? extends List<ArticleList.AdvsBean>> call(ArticleList articleList) {
                return Observable.just(articleList.getAdvs());
            }
        });
    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected void initExtras() {
        // The item listener is set here rather than in the empty initListeners; it reads adapter,
        // so adapter has to be assigned before initExtras runs or this line fails.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                ArticleList.AdvsBean bean = (ArticleList.AdvsBean) adapter1.getData().get(position);
                ArticleDetailActivity.start(ArticleCollectionSearchActivity.this,bean.getId(),bean.getTitle(),bean.getAbstractContent(),
                        bean.getSmallPic(),bean);
            }
        });
    }

    @Override
    protected BaseQuickAdapter<ArticleList.AdvsBean, BaseViewHolder> createAdapter() {
        return new ArticleAdapter(this);
    }


}
