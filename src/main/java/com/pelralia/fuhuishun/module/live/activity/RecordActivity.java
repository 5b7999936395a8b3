/*
 * Shows a paged list of recorded live activities and opens any of them in LiveActivity. getData
 * requests one page with the fixed argument 2 alongside the page number, then applies the shared
 * schedulers and the lifecycle binding. It keeps only the activities list for RecordAdapter. A row
 * tap and a tap on a row's child view both go through openActivity, and the title-bar search icon
 * starts RecordSearchActivity.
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
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.RecordAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class RecordActivity extends FHSCommonRefreshActivity<LiveBean.ActivitiesBean> implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the first page right after the base screen is built, so the list starts loading
        // as soon as the screen opens.
        onRefresh();
    }

    @Override
    protected Observable<List<LiveBean.ActivitiesBean>> getData(int page) {
        // RecordSearchActivity sends the same 2 with its search request, so a change here has to
        // be mirrored there for search results to match this list.
        return ApiClient.getSandboxApi().getLiveActivities(
                "YOUR_APP_KEY", Myapplication.token, page, 2)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // A response that is not a LiveBean fails the cast, and the exception
                        // surfaces through the observable's error path.
                        return toActivities((LiveBean) o);
                    }

                    public List<LiveBean.ActivitiesBean> toActivities(LiveBean liveBean) {
                        return liveBean.getActivities();
                    }
                });
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView view) {
        view.setImageResource(R.drawable.seach);
        view.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "录播";
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the play history list, no state check is made here, so every entry opens.
                openActivity((LiveBean.ActivitiesBean)adapter.getData().get(position));
            }
        });
    }

    private void openActivity(LiveBean.ActivitiesBean activitiesBean) {
        // LiveActivity receives the mobile watch URL, activity id and name, in that order.
        LiveActivity.launch(this, activitiesBean.getWatch_url().getMobile(),
                activitiesBean.getActId(), activitiesBean.getName());
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openActivity((LiveBean.ActivitiesBean)adapter.getData().get(position));
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new RecordAdapter(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_right:
                RecordSearchActivity.start(this);
                break;
        }
    }
}
