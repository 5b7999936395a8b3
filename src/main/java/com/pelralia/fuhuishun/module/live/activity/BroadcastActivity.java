/*
 * Shows a paged, pull-to-refresh list of live broadcasts on top of FHSCommonRefreshActivity. For
 * each page, getData runs the sandbox live-list request and a Mudu activities request together. It
 * sets state 5 on every live entry whose actId matches a Mudu activity id, then emits the entry
 * list on the main thread, bound to the activity lifecycle. The base class drives paging through
 * getData and delivers child clicks to the handler set in doItemChildClick, which opens
 * LiveActivity. The title's right icon opens BroadcastSearchActivity.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.pelralia.fuhuishun.bean.live.MuduActivitiesBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.BroadcastAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class BroadcastActivity extends FHSCommonRefreshActivity<LiveBean.ActivitiesBean>
        implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base class setup has run before the first page is
        // requested.
        onRefresh();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView ivTitleRight) {
        ivTitleRight.setImageResource(R.drawable.seach);
        // The activity handles this click itself; onClick matches on R.id.iv_title_right, so this
        // view must carry that id.
        ivTitleRight.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "直播";
    }

    @Override
    protected Observable<List<LiveBean.ActivitiesBean>> getData(int pageNo) {
        // zip waits for one result from each request and pairs them, so an error from either
        // request fails the page load. The Mudu request always passes 1 whatever pageNo is, so
        // every page is checked against the same Mudu list.
        return Observable.zip(
                ApiClient.getSandboxApi().getLiveList("YOUR_APP_KEY", Myapplication.token, pageNo, 1),
                ApiClient.getMuduApi().getMuduActivities(1),
                new Func2<HttpResult<LiveBean>, MuduActivitiesBean, LiveBean>() {
                    @Override
                    public LiveBean call(HttpResult<LiveBean> liveBeanHttpResult, MuduActivitiesBean muduActivitiesBean) {
                        // When the Mudu list is null or empty, the live data goes through
                        // unchanged.
                        if(muduActivitiesBean!=null && muduActivitiesBean.getActivities()!=null
                                && muduActivitiesBean.getActivities().size()!=0) {
                            // The list inside the response is changed in place, so the returned
                            // LiveBean already carries the new states.
                            List<LiveBean.ActivitiesBean> activities = liveBeanHttpResult.getData().getActivities();
                            // Flag the activities that also appear in the Mudu list
                            for (MuduActivitiesBean.MuduActivity muduActivity : muduActivitiesBean.getActivities()) {
                                // Every Mudu activity is compared with every entry on the page.
                                // For example, 4 Mudu activities and a page of 10 entries give 40
                                // comparisons. An entry matched by several Mudu ids is simply set
                                // to 5 again.
                                for (int i = 0; i < activities.size(); i++) {
                                    // equals is called on the Mudu id, so an entry with a null
                                    // actId just fails to match.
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
    protected void doItemClick() {

    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LiveBean.ActivitiesBean activitiesBean = (LiveBean.ActivitiesBean) adapter.getData().get(position);
                // Entries in state 3 ignore the click. All other states, including 5 from the Mudu
                // match, open the player.
                if(activitiesBean.getState()==3) return;
                openLive(activitiesBean);
            }
        });
    }

    private void openLive(LiveBean.ActivitiesBean activitiesBean) {
        // Passes the mobile watch URL, the activity id and the name to the player screen.
        LiveActivity.launch(this, activitiesBean.getWatch_url().getMobile(),
                activitiesBean.getActId(), activitiesBean.getName());
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new BroadcastAdapter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                BroadcastSearchActivity.start(this);
                break;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, BroadcastActivity.class);
        context.startActivity(starter);
    }
}
