/*
 * Lists the user's play history page by page and opens a live stream for a chosen entry. The
 * refresh base class asks getData for each page. The response is switched to the schedulers from
 * RxSchedulers, tied to this activity's lifecycle, and reduced to its activities list for the
 * adapter built in setMAdapter. Tapping a child view in a row launches LiveActivity unless the
 * entry's state is 3, and the title-bar search icon opens HistorySearchActivity.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.HistorysBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.PlayHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class PlayHistoryActivity extends FHSCommonRefreshActivity<HistorysBean.HistoryActivitieBean> implements View.OnClickListener {
    /**
     * Loads the first page as soon as the screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the first page is fetched once the base screen is set up;
        // nothing loads until this runs.
        onRefresh();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView iv_title_right) {
        //搜索
        iv_title_right.setImageResource(R.drawable.seach);
        iv_title_right.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "播放历史";
    }

    @Override
    protected Observable<List<HistorysBean.HistoryActivitieBean>> getData(int page) {
        return ApiClient.getSandboxApi().getPlayHistory("YOUR_APP_KEY", Myapplication.token, page)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toActivities((HistorysBean) o);
                    }

                    public List<HistorysBean.HistoryActivitieBean> toActivities(HistorysBean historyBean) {
                        return historyBean.getActivities();
                    }
                });
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HistorysBean.HistoryActivitieBean historyActivity = (HistorysBean.HistoryActivitieBean)adapter.getData().get(position);
                // Entries in state 3 ignore the click, and every other state opens the stream.
                if(historyActivity.getState() != 3){
                    openLive(historyActivity);
                }
            }
        });
    }

    private void openLive(HistorysBean.HistoryActivitieBean historyActivity) {
        // The mobile watch URL, activity id and name are handed to LiveActivity in that order.
        LiveActivity.launch(this, historyActivity.getWatch_url().getMobile(),
                historyActivity.getActId(), historyActivity.getName());
    }

    @Override
    protected void doItemClick() {

    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new PlayHistoryAdapter(this);
    }


    public static void start(Context ctx){
        ctx.startActivity(new Intent(ctx,PlayHistoryActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the title-bar image is registered with this listener, so it must carry
            // R.id.iv_title_right for the search screen to open.
            case R.id.iv_title_right:
                HistorySearchActivity.start(this);
                break;
        }
    }
}
