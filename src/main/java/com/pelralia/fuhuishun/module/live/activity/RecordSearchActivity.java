/*
 * Searches recorded live activities and opens a result in LiveActivity. The search base class
 * calls requestData with the query text and page number. The request carries the same fixed 2 as
 * RecordActivity's list, then gets the shared schedulers, the lifecycle binding and a map down to
 * the activities list. Results use RecordAdapter, so they look like rows on the record list. Row
 * taps and child-view taps are both wired up, one in initExtras and one in initListeners.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.RecordAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class RecordSearchActivity extends FHSCommonSearchActivity<LiveBean.ActivitiesBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issues the first request right after the base screen is set up.
        onRefresh();
    }

    @Override
    protected Observable<List<LiveBean.ActivitiesBean>> requestData(String data, int page) {
        // The query text goes last, after the page and the fixed 2.
        return ApiClient.getSandboxApi().searchLiveActivities(
                "YOUR_APP_KEY", Myapplication.token, page, 2, data)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // Each reply is cast to LiveBean; a different type ends the stream with an
                        // error instead of a list.
                        return toActivities((LiveBean) o);
                    }

                    public List<LiveBean.ActivitiesBean> toActivities(LiveBean liveBean) {
                        return liveBean.getActivities();
                    }
                });
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openActivity((LiveBean.ActivitiesBean)adapter.getData().get(position));
            }
        });
    }

    private void openActivity(LiveBean.ActivitiesBean activitiesBean) {
        LiveActivity.launch(this, activitiesBean.getWatch_url().getMobile(),
                activitiesBean.getActId(), activitiesBean.getName());
    }

    @Override
    protected void initExtras() {
        // Row taps are registered here rather than in initListeners, but they lead to the same
        // openActivity call as child taps.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openActivity((LiveBean.ActivitiesBean)adapter.getData().get(position));
            }
        });
    }

    @Override
    protected BaseQuickAdapter<LiveBean.ActivitiesBean, BaseViewHolder> createAdapter() {
        return new RecordAdapter(this);
    }

    @Override
    protected String setTitleText() {
        return "录播搜索";
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordSearchActivity.class));
    }
}
