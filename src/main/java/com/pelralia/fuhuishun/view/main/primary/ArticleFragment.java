/*
 * Shows a paged list of advertorial articles under a title bar with a search icon and a row of
 * module tiles, each tile opening a different article screen. onCreate injects articleService, and
 * onCreateView builds the view once, then hides each tile whose module the service reports as
 * absent. getData fetches a page, keeps that response's types and labels in fields, and emits its
 * article list to the base class. onClick later hands those stored types and labels to the module
 * and search screens, and item clicks open the detail screen for the tapped article.
 */
package com.pelralia.fuhuishun.view.main.primary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.injection.AppComponent;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AdvertorialModuleChecker;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.live.activity.MessageCenterActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleCollectionActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleConversionActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleDetailActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleModuleActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ArticleFragment extends FHSCommonFragment<ArticleList.AdvsBean> implements View.OnClickListener {
    private TextView tv_article;
    private TextView tv_myConversion;
    private TextView tv_conversion;
    private TextView tv_msg;
    private TextView tv_collection;
    /**
     * Types and labels from the most recent response, replaced on each one; they are null until
     * the first page arrives, so a module or search tap before then passes null to the next
     * screen.
     */
    private ArrayList<ArticleList.TypesBean> typesBeans = null;
    private ArrayList<ArticleList.LabelsBean> labelsBeans = null;


    //业务服务

    AdvertorialModuleChecker articleService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView, because dispatchModules reads
        // articleService while the view is being built.
        AppComponent.getInstance().fragmentComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and cached in rootView; later calls return it as is, so the
        // title bar and module row are not inflated and added a second time.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            addView(rootView);
            // Must run after addView, because addView assigns the tile fields that this step
            // hides.
            dispatchModules();
        }
        return rootView;
    }

    private void dispatchModules() {
        // Each check hides one tile with GONE so the remaining tiles close up; a tile whose module
        // is present keeps the visibility from its layout.
        if (!articleService.hasFirstAdvertorialModule()) {
            tv_article.setVisibility(View.GONE);
        }
        if (!articleService.hasSecondAdvertorialModule()) {
            tv_myConversion.setVisibility(View.GONE);
        }
        if (!articleService.hasFourthAdvertorialModule()) {
            tv_conversion.setVisibility(View.GONE);
        }
        if (!articleService.hasFifthAdvertorialModule()) {
            tv_msg.setVisibility(View.GONE);
        }
        if (!articleService.hasSixthAdvertorialModule()) {
            tv_collection.setVisibility(View.GONE);
        }
    }


    private void addView(View rootView) {
        // The base layout's fl_common frame is made visible and the article title bar is inflated
        // into it; the search icon inside that bar is wired to onClick.
        FrameLayout flCommon = (FrameLayout) rootView.findViewById(R.id.fl_common);
        flCommon.setVisibility(View.VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.title_fragment_article, flCommon, true);
        rootView.findViewById(R.id.iv_search_article).setOnClickListener(this);
        ViewGroup vgContainer = (ViewGroup) rootView;
        // The module row is inflated without attaching and then inserted at child index 1 of the
        // root, so it sits after whatever the base layout has at index 0.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.modules_article, vgContainer, false);
        vgContainer.addView(view, 1);
        // Every tile shares this fragment as its click listener; onClick tells them apart by view
        // id.
        tv_article = (TextView) view.findViewById(R.id.tv_article_module);
        tv_article.setOnClickListener(this);
        tv_myConversion = (TextView) view.findViewById(R.id.tv_myconversion_module);
        tv_myConversion.setOnClickListener(this);
        tv_conversion = (TextView) view.findViewById(R.id.tv_conversion_module);
        tv_conversion.setOnClickListener(this);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg_module);
        tv_msg.setOnClickListener(this);
        tv_collection = (TextView) view.findViewById(R.id.tv_collection_module);
        tv_collection.setOnClickListener(this);
    }

    @Override
    protected Observable<List<ArticleList.AdvsBean>> getData() {
        // Requests the page given by the inherited currentIndex, applies ioToMain, ties the stream
        // to the fragment lifecycle, then maps each response to its article list.
        return ApiClient.getLiveApi()
                .getFavoriteAdverts("LH6AB08F8G7324H6GBC42D3OC72GLJ26", Myapplication.token, null, null, currentIndex, null)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<ArticleList, Observable<? extends List<ArticleList.AdvsBean>>>() {
                    @Override
                    public Observable<? extends List<ArticleList.AdvsBean>> call(ArticleList articleList) {
                        return Observable.create(new Observable.OnSubscribe<List<ArticleList.AdvsBean>>() {
                            @Override
                            public void call(final Subscriber<? super List<ArticleList.AdvsBean>> subscriber) {
                                // Side effect before emitting: the response's types and labels are
                                // stored for later taps in onClick.
                                typesBeans = (ArrayList<ArticleList.TypesBean>) articleList.getTypes();
                                labelsBeans = (ArrayList<ArticleList.LabelsBean>) articleList.getLabels();
                                for (ArticleList.AdvsBean advsBean : articleList.getAdvs()) {
                                    for (int i = 0; i < advsBean.getLabels().size(); i++) {
                                        advsBean.getLabels().set(i, advsBean.getLabels().get(i));
                                    }
                                }
                                // One list is emitted per response and the inner stream completes,
                                // so each concatMap step yields exactly the articles of that page.
                                subscriber.onNext(articleList.getAdvs());
                                subscriber.onCompleted();
                            }
                        });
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
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The article is looked up by position in the adapter's current data; its id,
                // title, abstract, small picture and the whole bean are passed to the detail
                // screen.
                ArticleList.AdvsBean advsBean = (ArticleList.AdvsBean) adapter.getData().get(position);
                ArticleDetailActivity.start(getContext(), advsBean.getId(),advsBean.getTitle(),advsBean.getAbstractContent(),advsBean.getSmallPic(),advsBean);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new ArticleAdapter(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_article_module:
                ArticleModuleActivity.start(getContext(), typesBeans, labelsBeans);
                break;
            case R.id.tv_myconversion_module:
                // Both conversion tiles open the same screen; the argument 1 or 2 is all that
                // distinguishes the my-conversion tile from the conversion tile.
                ArticleConversionActivity.launch(getContext(), 1);
                break;
            case R.id.tv_conversion_module:
                ArticleConversionActivity.launch(getContext(), 2);
                break;
            case R.id.tv_msg_module:
                MessageCenterActivity.launch(getContext(), 1);
                break;
            case R.id.tv_collection_module:
                startActivity(new Intent(getContext(), ArticleCollectionActivity.class));
                break;
            case R.id.iv_search_article:
                // Search starts from a default type built from fixed values rather than one from
                // the response, together with whatever labels are stored.
                ArticleList.TypesBean defaultTypesBean = new ArticleList.TypesBean(null,0,"all","全部");
                ArticleSearchActivity.startWithLabels(getContext(), defaultTypesBean, labelsBeans);
                break;
            default:
                break;
        }
    }


}
