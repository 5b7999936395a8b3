/*
 * Searches the user's favourited broadcasts by a text query, using the hooks of
 * FHSCommonSearchActivity. requestData fetches each query and page, and createAdapter reuses the
 * same row adapter as FavoriteActivity, so results look like the favourites list. initExtras wires
 * row taps to open the live screen, while initListeners is left empty. A tap passes the
 * broadcast's mobile watch URL, act id and name to LiveActivity.launch.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.BroadcastFavoriteBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.BroadcastFavoriteAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FavoriteSearchActivity extends FHSCommonSearchActivity<BroadcastFavoriteBean.LivesBean> {

    @Override
    protected String setTitleText() {
        return "收藏夹搜索";
    }

    @Override
    protected Observable<List<BroadcastFavoriteBean.LivesBean>> requestData(String query,int page) {
        // The search call takes the page before the query. The response is unwrapped to its lives
        // list, the same way FavoriteActivity.getData does it.
        return ApiClient.getSandboxApi()
                .searchFavorites("YOUR_APP_KEY", Myapplication.token,page,query)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1<BroadcastFavoriteBean, List<BroadcastFavoriteBean.LivesBean>>() {
                    public List<BroadcastFavoriteBean.LivesBean> extractLives(BroadcastFavoriteBean broadcastBean) {
                        return broadcastBean.getLives();
                    }

                    @Override
                    public List<BroadcastFavoriteBean.LivesBean> call(BroadcastFavoriteBean broadcastBean) {
                        return extractLives(broadcastBean);
                    }
                });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initExtras() {
        // The adapter field must already hold the adapter from createAdapter when this runs, or
        // the listener would have no list to attach to.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast to the bean list is unchecked; position indexes the rows currently
                // shown.
                BroadcastFavoriteBean.LivesBean l = ((List<BroadcastFavoriteBean.LivesBean>) (adapter.getData())).get(position);
                LiveActivity.launch(FavoriteSearchActivity.this, l.getWatch_url().getMobile(), l.getActId(), l.getName());
            }
        });
    }

    @Override
    protected BaseQuickAdapter<BroadcastFavoriteBean.LivesBean, BaseViewHolder> createAdapter() {
        return new BroadcastFavoriteAdapter(this);
    }
}
