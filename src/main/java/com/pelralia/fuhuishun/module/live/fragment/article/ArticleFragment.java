/*
 * Shows one category's articles as a paged list. newInstance stores the category in the arguments,
 * and onCreate reads it back into type. getData turns the category into a request and reduces the
 * ArticleList reply to its advs list, paged by the base fragment's currentIndex. Tapping a row
 * opens the detail screen with that item's fields; without a category the stream is empty and no
 * request is made.
 */
package com.pelralia.fuhuishun.module.live.fragment.article;

import android.os.Bundle;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleDetailActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ArticleFragment extends FHSCommonFragment<ArticleList.AdvsBean> {

    /**
     * Category whose id filters the request; null when there are no arguments or they hold no TYPE
     * entry.
     */
    private ArticleList.TypesBean type;

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row item from the clicked adapter's data at the given position, then
                // passes its id, title, abstract, small picture and the bean itself to the detail
                // screen.
                ArticleList.AdvsBean advsBean = (ArticleList.AdvsBean) adapter.getData().get(position);
                ArticleDetailActivity.start(getActivity(),advsBean.getId(),advsBean.getTitle(),advsBean.getAbstractContent(),advsBean.getSmallPic(),advsBean);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new ArticleAdapter(getContext());
    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected Observable<List<ArticleList.AdvsBean>> getData() {
        // Chain order: the call runs on IO with results on the main thread and is tied to the
        // fragment lifecycle, then concatMap replaces each ArticleList with its advs list. A null
        // category short-circuits to Observable.empty(), which completes without emitting
        // anything.
        return type == null ? Observable.empty() : ApiClient.getLiveApi().getFavoriteAdverts("YOUR_APP_KEY", Myapplication.token, type.getId(),null,currentIndex,null).compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle()).concatMap(new Func1<ArticleList, Observable<? extends List<ArticleList.AdvsBean>>>() {
                    @Override
                    public Observable<? extends List<ArticleList.AdvsBean>> call(final ArticleList articles) {
                        return Observable.create(new Observable.OnSubscribe<List<ArticleList.AdvsBean>>() {
                            @Override
                            public void call(Subscriber<? super List<ArticleList.AdvsBean>> subscriber) {
                                // labels are written back unchanged
                                for (ArticleList.AdvsBean adv:
                                        articles.getAdvs()) {
                                    for (int i = 0; i < adv.getLabels().size(); i++) {
                                        adv.getLabels().set(i,adv.getLabels().get(i));
                                    }
                                }
                                // Emits the list once as a whole and then completes; getAdvs must
                                // be non-null, or the loop above throws before this point.
                                subscriber.onNext(articles.getAdvs());
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the argument before super.onCreate means type is already set when the base class
        // runs its own creation.
        if (getArguments() != null) {
            type = getArguments().getParcelable("TYPE");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the fragment with a factory so that the category is kept in the arguments Bundle
     * under TYPE, which survives fragment recreation.
     */
    public static ArticleFragment newInstance(ArticleList.TypesBean type) {
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("TYPE",type);
        articleFragment.setArguments(bundle);
        return articleFragment;
    }
}
