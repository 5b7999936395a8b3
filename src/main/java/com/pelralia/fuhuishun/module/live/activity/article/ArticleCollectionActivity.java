/*
 * Shows the signed-in user's favourited articles as a paged, refreshable list, and opens an
 * article's detail or the favourites search screen on tap. The refresh base class drives paging
 * through getData, which asks the live API for one page of favourites with Myapplication.token and
 * no keyword, then unwraps the response into its item list. The title bar's right icon, set up in
 * setTitleRightSrcAndFunc, leads through onClick to the search screen, and onResume reloads the
 * list each time the screen returns.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ArticleCollectionActivity extends FHSCommonRefreshActivity<ArticleList.AdvsBean> implements View.OnClickListener {

    //搜索按钮
    @Override
    protected void setTitleRightSrcAndFunc(ImageView icSearch) {
        // The activity itself is the click listener, and onClick reacts only to the id
        // iv_title_right, so this icon opens search only if it carries that id.
        icSearch.setImageResource(R.drawable.seach);
        icSearch.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just at creation, so coming back from the detail or search
        // screen shows the current favourites.
        onRefresh();
    }

    @Override
    protected String setTitleText() {
        return "收藏夹";
    }

    @Override
    protected Observable<List<ArticleList.AdvsBean>> getData(int page) {
        // The two null arguments leave out a filter and the keyword; the search screen sends its
        // text in the last slot instead. flatMap swaps each response for its getAdvs list, so one
        // response yields one page of items.
        return ApiClient.getLiveApi().getFavoriteAdvertList("YOUR_APP_ID", Myapplication.token, null, page, null).
                compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<ArticleList, Observable<? extends List<ArticleList.AdvsBean>>>() {

            @Override
            public Observable<? extends List<ArticleList.AdvsBean>> call(ArticleList articleList) {
                return Observable.just(articleList.getAdvs());
            }
        });
    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // position indexes the adapter's current data, so the bean is the tapped row; it
                // is handed over whole along with its id, title, abstract and small picture.
                ArticleList.AdvsBean bean = (ArticleList.AdvsBean) adapter1.getData().get(position);
                ArticleDetailActivity.start(ArticleCollectionActivity.this,bean.getId(),bean.getTitle(),bean.getAbstractContent(),
                        bean.getSmallPic(),bean);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new ArticleAdapter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_right:
                Intent intent = new Intent(ArticleCollectionActivity.this,ArticleCollectionSearchActivity.class);
                startActivity(intent);
                break;

        }
    }
}
