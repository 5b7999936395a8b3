/*
 * Shows the user's favourited live broadcasts as a refreshable list by filling in the hooks of
 * FHSCommonRefreshActivity. getData supplies each page, setMAdapter supplies the row adapter and
 * doItemClick wires row taps. The whole list is reloaded through onRefresh every time the screen
 * resumes, so coming back from another screen shows fresh data. A tap on a row hands that
 * broadcast's mobile watch URL, act id and name to LiveActivity.launch. The search icon in the
 * title bar opens FavoriteSearchActivity through onClick.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.BroadcastFavoriteBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.BroadcastFavoriteAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FavoriteActivity extends FHSCommonRefreshActivity<BroadcastFavoriteBean.LivesBean> implements View.OnClickListener {

    @Override
    protected void setTitleRightSrcAndFunc(ImageView imageView) {
        imageView.setImageResource(R.drawable.seach);
        // The click is routed to onClick below, which only acts when the clicked view's id is
        // iv_title_right.
        imageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after creation, so the first page is
        // loaded here and every return to this screen reloads from scratch.
        onRefresh();
    }

    @Override
    protected String setTitleText() {
        return "收藏夹";
    }

    @Override
    protected Observable<List<BroadcastFavoriteBean.LivesBean>> getData(int page) {
        // Each page request sends the app key, the session token held in Myapplication and the
        // page number. The lifecycle binding ends the request along with this activity. The map
        // step unwraps the response so the base class only ever sees the list returned by
        // getLives.
        return ApiClient.getSandboxApi()
                .getFavorites("YOUR_APP_KEY", Myapplication.token, page)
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
    protected void doItemChildClick() {
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data list; the cast to the bean list is
                // unchecked.
                BroadcastFavoriteBean.LivesBean l = ((List<BroadcastFavoriteBean.LivesBean>) (adapter.getData())).get(position);
                LiveActivity.launch(FavoriteActivity.this, l.getWatch_url().getMobile(), l.getActId(), l.getName());
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new BroadcastFavoriteAdapter(this);
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, FavoriteActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar icon is handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_title_right:
                startActivity(new Intent(this, FavoriteSearchActivity.class));
                break;
        }
    }

}
