/*
 * Shows a pull-to-refresh list of notices fetched from the notice query endpoint. initView wires
 * the back button, hides search, sets the title, builds the list and starts the first load by
 * calling onRefresh directly. Every later swipe goes through the same getNotice request. The
 * adapter reads msgList, which the success callback refills in place, and a tapped row's notice id
 * is passed to FunctionGuideActivity.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.Notice;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.myself.adapter.AnnouncementAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AnnouncementAdapter.ClickListener {

    private List<Notice> msgList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AnnouncementAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void initView() {
        View imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(this);
        View imgSearch = findViewById(R.id.search);
        imgSearch.setVisibility(View.GONE);
        TextView tViewTitle = (TextView) findViewById(R.id.title);
        tViewTitle.setText("公告");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_action_all);
        recyclerView = (RecyclerView) findViewById(R.id.rv_action_center);
        initRecyclerView();
        // Loads data once on open; nothing here sets the spinner showing for this first call.
        onRefresh();
    }

    private void initRecyclerView(){
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets msgList itself, so clearing and refilling that list and then notifying
        // redraws the rows without a new adapter.
        mAdapter = new AnnouncementAdapter(this, msgList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 刷新数据时自动请求数据
     */
    @Override
    public void onRefresh() {
        getNotice();
    }

    /**
     * 请求公告列表
     */
    private void getNotice(){
        RequestHelper.get("http://api-sandbox.example/api/notice/query", ApiParams.getInstance().buildBaseParams(),
                new VolleyCallback<List<Notice>>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the swipe spinner in the finish hook rather than in the success handler.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onVolleySuccess(List<Notice> noticeList) {
                super.onVolleySuccess(noticeList);
                // Replaces the whole list on each success; a null response leaves it empty.
                msgList.clear();
                if (noticeList != null) {
                    msgList.addAll(noticeList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAdapterItemClick(int position) {
        Intent intent = new Intent(this, FunctionGuideActivity.class);
        // The position indexes msgList, so that list must match what the adapter shows; the id
        // travels under the "notice" key.
        intent.putExtra("notice", msgList.get(position).getId());
        startActivity(intent);
    }

}
