/*
 * Searches the user's play history by a text query through the hooks of FHSCommonSearchActivity,
 * with rows drawn by PlayHistoryAdapter. Each query and page is sent to searchHistory, and the
 * response is unwrapped to its activities list. Rows react to clicks on their child views rather
 * than on the whole row. An entry whose state is 3 is ignored, and any other entry opens
 * LiveActivity with its mobile watch URL, act id and name. The overload of onCreate that takes a
 * PersistableBundle also triggers onRefresh right after the base setup.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.HistorysBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.PlayHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HistorySearchActivity extends FHSCommonSearchActivity<HistorysBean.HistoryActivitieBean> {

    @Override
    protected String setTitleText() {
        return "播放历史搜索";
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        onRefresh();
    }

    @Override
    protected Observable<List<HistorysBean.HistoryActivitieBean>> requestData(String query, int pageNum) {
        // The query follows the page number in the call. The lifecycle binding ties the request to
        // this activity, and the map step returns getActivities from each response.
        return ApiClient.getSandboxApi().searchHistory("YOUR_APP_KEY", Myapplication.token, pageNum, query)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1<HistorysBean, List<HistorysBean.HistoryActivitieBean>>() {
                    public List<HistorysBean.HistoryActivitieBean> extractActivities(HistorysBean historysBean) {
                        return historysBean.getActivities();
                    }

                    @Override
                    public List<HistorysBean.HistoryActivitieBean> call(HistorysBean historysBean) {
                        return extractActivities(historysBean);
                    }
                });
    }

    @Override
    protected void initListeners() {
        // A child-click listener fires only for the child views that the adapter marks as
        // clickable, not for taps on the row as a whole.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HistorysBean.HistoryActivitieBean bean = (HistorysBean.HistoryActivitieBean)adapter.getData().get(position);
                // For example, a bean with state 3 returns here and nothing opens, while a bean
                // with state 1 or 2 goes on to openLive.
                if (bean.getState() == 3) {
                    return;
                }
                openLive(bean);
            }
        });
    }

    private void openLive(final HistorysBean.HistoryActivitieBean bean) {
        // The URL comes from getWatch_url().getMobile(), which is the same field the favourites
        // screens pass to LiveActivity.
        LiveActivity.launch(this, bean.getWatch_url().getMobile(), bean.getActId(), bean.getName());
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected BaseQuickAdapter<HistorysBean.HistoryActivitieBean,BaseViewHolder> createAdapter() {
        return new PlayHistoryAdapter(HistorySearchActivity.this);
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, HistorySearchActivity.class));
    }
}
