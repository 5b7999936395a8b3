/*
 * Lists articles with conversion records as a paged list under a header row showing a total count,
 * in one of two modes read from the TYPE extra: 1 titled as the user's own conversions, 2 as
 * conversion records. getData picks the endpoint by mode and, while unwrapping each response,
 * stores its total in a field that on_completed then writes into the header. The header row opens
 * the whole-conversion screen, the title icon opens the matching conversion search, and tapping an
 * item opens its event conversion screen; launch builds the intent that sets the mode.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleConversionBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.article.ArticleConversionAdapter;
import com.pelralia.fuhuishun.utils.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/*
* 文章类型的转化记录
* */
public class ArticleConversionActivity extends FHSCommonRefreshActivity<ArticleConversionBean.AdvsBean> implements View.OnClickListener {

    /**
     * Count label inside the header inflated in onCreate; null until that header exists.
     */
    private TextView allCountView;
    /**
     * Total from the latest response; stays 0 until one arrives, and on_completed shows whatever
     * value it holds.
     */
    private int total;

    /**
     * 1 or 2 from the TYPE extra, defaulting to 1; any other value makes getData return an empty
     * stream and makes taps on items and the search icon do nothing.
     */
    private int conversionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate so overrides such as setTitleText and getData already see the
        // launched mode if the base class calls them during its setup.
        conversionType = getIntent().getIntExtra("TYPE", 1);

        super.onCreate(savedInstanceState);

        //新增item
        ViewGroup mContentContainer = (ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        View headerItemView = getLayoutInflater().inflate(R.layout.activity_conversion, mContentContainer, false);
        // Index 1 places the header right after the root's first child, ahead of the rest of the
        // layout.
        mContentContainer.addView(headerItemView, 1);

        headerItemView.findViewById(R.id.rl_all_count_conversion).setOnClickListener(this);
        allCountView = (TextView) headerItemView.findViewById(R.id.tv_all_count_conversion);

        // The first load starts only after allCountView is found, since on_completed writes into
        // it.
        onRefresh();
    }

    @Override
    protected Observable<List<ArticleConversionBean.AdvsBean>> getData(int page) {

        if (conversionType == 2) {
            return ApiClient.getLiveApi().getTransferAdverts("YOUR_APP_ID", Myapplication.token, page, null)
                    .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<ArticleConversionBean, Observable<? extends List<ArticleConversionBean.AdvsBean>>>() {
                        @Override
                        public Observable<? extends List<ArticleConversionBean.AdvsBean>> call(ArticleConversionBean articleConversionBean) {
                            // Stored as a side effect of unwrapping; if a response reports a total
                            // of 37, the header later shows 37 with the suffix added by
                            // SpanUtils.appendTimesSuffix.
                            total = articleConversionBean.getTotal();
                            return Observable.just(articleConversionBean.getAdvs());
                        }
                    });
        } else if (conversionType == 1) {

            return ApiClient.getLiveApi().getSelfTransferAdverts("YOUR_APP_ID", Myapplication.token,  page, null)
                    .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).flatMap(new Func1<ArticleConversionBean, Observable<? extends List<ArticleConversionBean.AdvsBean>>>() {
                        @Override
                        public Observable<? extends List<ArticleConversionBean.AdvsBean>> call(ArticleConversionBean articleConversionBean) {
                            total = articleConversionBean.getTotal();
                            return Observable.just(articleConversionBean.getAdvs());
                        }
                    });
        }
        // Reached only for a mode other than 1 or 2; the empty stream completes with no items.
        return Observable.empty();
    }

    @Override
    protected void on_completed() {
        super.on_completed();
        // Runs after the base completion handling, so the label shows the total kept from the last
        // unwrapped response.
        allCountView.setText(SpanUtils.appendTimesSuffix(ArticleConversionActivity.this, String.valueOf(total)));
    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                ArticleConversionBean.AdvsBean bean1 = (ArticleConversionBean.AdvsBean) adapter1.getData().get(position);
                if (conversionType == 2) {
                    // Passes the mode on unchanged, along with the item's advId and the bean
                    // itself.
                    ArticleEventConversionActivity.start(ArticleConversionActivity.this, 2, bean1.getAdvId(), bean1);
                } else if (conversionType == 1) {
                    ArticleEventConversionActivity.start(ArticleConversionActivity.this, 1, bean1.getAdvId(), bean1);
                }
            }
        });
    }


    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new ArticleConversionAdapter(this);
    }


    @Override
    protected void setTitleRightSrcAndFunc(ImageView icSearch) {
        icSearch.setImageResource(R.drawable.seach);
        icSearch.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        // Any mode but 2, including an unknown one, gets the my-conversions title.
        return conversionType == 2 ? "转化记录" : "我的转化";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all_count_conversion:
                // The whole-conversion screen receives the same mode this screen was launched
                // with.
                ArticleWholeConversionActivity.launch(this, conversionType);
                break;
            case R.id.iv_title_right:
                if (conversionType == 2) {
                    ArticleConversionSearchActivity.launch(this, 2);
                } else if (conversionType == 1) {
                    ArticleConversionSearchActivity.launch(this, 1);
                }
                break;
        }
    }

    /**
     * Callers pass 1 or 2; the value is stored under TYPE and read back in onCreate.
     */
    public static void launch(Context context, int conversionType) {
        Intent intent = new Intent(context, ArticleConversionActivity.class);
        intent.putExtra("TYPE", conversionType);
        context.startActivity(intent);
    }
}
