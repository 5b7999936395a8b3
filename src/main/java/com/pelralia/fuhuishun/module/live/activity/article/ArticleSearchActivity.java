/*
 * Searches articles of one type through FHSCommonSearchActivity, working in one of three modes
 * depending on which start method was used. startWithLabels passes a label list, which adds a
 * four-column tag grid; tapping a tag starts a new search for that label. startWithLabel passes
 * one label, which removes a view from the base layout and refreshes automatically filtered by
 * that label. requestData fetches a page for the type, keyword and optional label, hides the tag
 * area and emits the page's article list. Tapping a result opens ArticleDetailActivity.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleAdapter;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleTagAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ArticleSearchActivity extends FHSCommonSearchActivity<ArticleList.AdvsBean> {
    private ArticleList.TypesBean typeBean;
    /**
     * Only startWithLabels fills this and only startWithLabel fills selectedLabel, so at most one
     * of them is non-null from the shown start methods.
     */
    private ArrayList<ArticleList.LabelsBean> fromModuleLabels = null;
    private ArticleList.LabelsBean selectedLabel = null;

    private BaseQuickAdapter adapter2;
    private DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //在调用super.onCreate之前
        typeBean = getIntent().getParcelableExtra("TYPE");
        fromModuleLabels = getIntent().getParcelableArrayListExtra("is_from_article_module");
        selectedLabel = getIntent().getParcelableExtra("MLABEL");

        super.onCreate(savedInstanceState);

        if (fromModuleLabels != null && fromModuleLabels.size() > 0) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
            ViewGroup mainviews = (ViewGroup) contentView.getChildAt(0);
            View tagselector = LayoutInflater.from(this).inflate(R.layout.part_tagselector_articlesearch, mainviews, false);
            // The tag selector goes in at index 2 of the base layout's root.
            mainviews.addView(tagselector, 2);
            RecyclerView rcv_tagselector_articlesearch = (RecyclerView) tagselector.findViewById(R.id.rcv_tagselector_articlesearch);
            rcv_tagselector_articlesearch.setLayoutManager(new GridLayoutManager(this, 4, OrientationHelper.VERTICAL, false));
            adapter2 = new ArticleTagAdapter(fromModuleLabels);
            rcv_tagselector_articlesearch.setAdapter(adapter2);
            adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens a new search with the same type and the tapped label; this activity is
                    // not finished and stays underneath.
                    ArticleSearchActivity.startWithLabel(ArticleSearchActivity.this, typeBean, (ArticleList.LabelsBean) adapter.getData().get(position));
                }
            });
        }
        if (selectedLabel != null) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
            ViewGroup mainviews = (ViewGroup) contentView.getChildAt(0);
            // With a preselected label, the child at index 1 of the base layout's root is removed.
            mainviews.removeViewAt(1);
        }
    }

    @Override
    protected boolean isAutoRefresh() {
        // Auto-refresh happens only when a label was passed; otherwise the refresh layout is
        // disabled until the user submits a search.
        boolean mlabelNotNull = false;
        if (selectedLabel != null)
            mlabelNotNull = true;
        else
            getRefreshLayout().setEnabled(false);

        return mlabelNotNull;
    }

    @Override
    protected boolean onSearchAction(int actionId, TextView textView) {
        // Re-enables the refresh layout that isAutoRefresh disabled, before the base class handles
        // the search.
        if (getRefreshLayout()!=null && !getRefreshLayout().isEnabled()) {
            getRefreshLayout().setEnabled(true);
        }
        super.onSearchAction(actionId, textView);
        return true;
    }

    @Override
    protected String setTitleText() {
        return selectedLabel == null ? "软文搜索" : "搜索结果";
    }

    @Override
    protected Observable<List<ArticleList.AdvsBean>> requestData(String key, final int pageIndex) {
        LogUtils.d(findViewById(R.id.ll_tagsearch_articlesearch));
        // findViewById returns null when this view is not in the hierarchy, hence the check before
        // hiding it on every request.
        if (findViewById(R.id.ll_tagsearch_articlesearch) != null) {
            findViewById(R.id.ll_tagsearch_articlesearch).setVisibility(View.GONE);
        }
        // Stays null when no label was passed, and is sent as is.
        String labelid = null;
        if (selectedLabel != null) {
            labelid = selectedLabel.getId();
        }
        // Sends the type id, the search key, the page index and the optional label id; for the
        // synthetic "all" type the type id is null.
        return  ApiClient.getLiveApi()
                .getFavoriteAdverts(
                        "YOUR_ACCESS_KEY",
                        Myapplication.token,
                        typeBean.getId(),
                        key,
                        pageIndex,
                        labelid
                )
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<ArticleList, Observable<? extends List<ArticleList.AdvsBean>>>() {
                    @Override
                    public Observable<? extends List<ArticleList.AdvsBean>> call(final ArticleList articleList) {
                        return Observable.create(new Observable.OnSubscribe<List<ArticleList.AdvsBean>>() {
                            @Override
                            public void call(Subscriber<? super List<ArticleList.AdvsBean>> subscriber) {
                                // 逐个写回每篇文章的标签
                                for (ArticleList.AdvsBean advsBean : articleList.getAdvs()) {
                                    List<ArticleList.LabelsBean> labels = advsBean.getLabels();
                                    for(int i=0; i<labels.size(); i++) {
                                        advsBean.getLabels().set(i, labels.get(i));
                                    }
                                }
                                subscriber.onNext(articleList.getAdvs());
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    protected BaseQuickAdapter<ArticleList.AdvsBean, BaseViewHolder> createAdapter() {
        return new ArticleAdapter(this);
    }

    @Override
    protected void initExtras() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The abstract becomes the share content and the small picture the share image in
                // the detail screen.
                ArticleList.AdvsBean advsBean = (ArticleList.AdvsBean) adapter.getData().get(position);
                ArticleDetailActivity.start(ArticleSearchActivity.this, advsBean.getId(),
                        advsBean.getTitle(), advsBean.getAbstractContent(),
                        advsBean.getSmallPic(), advsBean);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    public static void startWithLabels(Context context, ArticleList.TypesBean typeBean,ArrayList<ArticleList.LabelsBean> is_from_article_module) {
        Intent intent = new Intent(context, ArticleSearchActivity.class);
        intent.putExtra("TYPE", typeBean);
        intent.putExtra("is_from_article_module", is_from_article_module);
        context.startActivity(intent);
    }

    public static void startWithLabel(Context context, ArticleList.TypesBean typeBean,ArticleList.LabelsBean mlabel) {
        Intent intent = new Intent(context, ArticleSearchActivity.class);
        intent.putExtra("TYPE", typeBean);
        intent.putExtra("MLABEL", mlabel);
        context.startActivity(intent);
    }
}
