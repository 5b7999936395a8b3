/*
 * Searches live broadcasts by text on top of FHSCommonSearchActivity. It works like the broadcast
 * list, except that requestData sends the search text to searchLiveList. Results are matched
 * against the first Mudu activities page, which sets state 5 on shared ids, and child clicks open
 * LiveActivity unless the entry is in state 3.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.pelralia.fuhuishun.bean.live.MuduActivitiesBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.BroadcastAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class BroadcastSearchActivity extends FHSCommonSearchActivity<LiveBean.ActivitiesBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a load right after the base setup. Until the user types, the text that reaches
        // requestData comes from the base class.
        onRefresh();
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected BaseQuickAdapter<LiveBean.ActivitiesBean, BaseViewHolder> createAdapter() {
        return new BroadcastAdapter(this);
    }

    @Override
    protected String setTitleText() {
        return "直播搜索";
    }

    @Override
    protected Observable<List<LiveBean.ActivitiesBean>> requestData(String text, int
            pageNo) {
        // Both requests must succeed for zip to emit. The Mudu call is fixed to argument 1, so
        // later search pages are compared with the same Mudu list.
        return Observable.zip(
                ApiClient.getSandboxApi().searchLiveList("YOUR_APP_KEY", Myapplication.token, pageNo, 1, text),
                ApiClient.getMuduApi().getMuduActivities(1),
                new Func2<HttpResult<LiveBean>, MuduActivitiesBean, LiveBean>() {
                    @Override
                    public LiveBean call(HttpResult<LiveBean> liveBeanHttpResult, MuduActivitiesBean muduActivitiesBean) {
                        // With no Mudu data, the search results are returned unchanged.
                        if(muduActivitiesBean!=null && muduActivitiesBean.getActivities()!=null
                                && muduActivitiesBean.getActivities().size()!=0) {
                            // The response's own list is changed in place, so no copy is returned.
                            List<LiveBean.ActivitiesBean> activities = liveBeanHttpResult.getData().getActivities();
                            // Flag the activities that also appear in the Mudu list
                            for (MuduActivitiesBean.MuduActivity muduActivity : muduActivitiesBean.getActivities()) {
                                // Nested comparison over every Mudu activity and every result
                                // entry. For example, 3 Mudu activities against 10 results gives
                                // 30 equals checks.
                                for (int i = 0; i < activities.size(); i++) {
                                    if (muduActivity.getId().equals(activities.get(i).getActId())) {
                                        activities.get(i).setState(5);
                                    }
                                }
                            }
                            return liveBeanHttpResult.getData();
                        }
                        return liveBeanHttpResult.getData();
                    }
                })
                .flatMap(new Func1<LiveBean, Observable<List<LiveBean.ActivitiesBean>>>() {
                    @Override
                    public Observable<List<LiveBean.ActivitiesBean>> call(LiveBean liveBean) {
                        // Re-emits only the activity list, as one item followed by completion.
                        return Observable.create(new Observable.OnSubscribe<List<LiveBean.ActivitiesBean>>() {
                            @Override
                            public void call(Subscriber<? super List<LiveBean.ActivitiesBean>> subscriber) {
                                subscriber.onNext(liveBean.getActivities());
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .compose(this.<List<LiveBean.ActivitiesBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void initListeners() {
        // Child clicks rather than row clicks open the player, mirroring the broadcast list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LiveBean.ActivitiesBean activitiesBean = (LiveBean.ActivitiesBean) adapter.getData().get(position);
                // State 3 entries are not opened.
                if(activitiesBean.getState()==3) return;
                openLive(activitiesBean);
            }
        });
    }

    private void openLive(LiveBean.ActivitiesBean activitiesBean) {
        LiveActivity.launch(this, activitiesBean.getWatch_url().getMobile(),
                activitiesBean.getActId(), activitiesBean.getName());
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, BroadcastSearchActivity.class);
        context.startActivity(starter);
    }
}
