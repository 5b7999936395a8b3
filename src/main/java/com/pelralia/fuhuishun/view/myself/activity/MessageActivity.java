/*
 * Shows server messages in a list with pull-to-refresh and load-more. getMessage posts a page
 * query, and the shared isLoadMore flag, set by the pull listener, tells the callback whether to
 * replace msgList or to append to it and advance page. The adapter is built on msgList itself, so
 * the list is only changed in place and then notifyDataSetChanged is called. Tapping a message
 * marks it read in memory and opens a news or activity detail screen, depending on its type.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.Message;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionNewsDetailActivity;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.pelralia.fuhuishun.view.myself.adapter.MessageAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageAdapter.ClickListener {

    private PullLoadMoreRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * The same list instance is held by MessageAdapter; it is cleared and filled in place and
     * never reassigned.
     */
    private List<Message> msgList = new ArrayList<>();
    /**
     * Current page; reset to 1 on refresh and incremented on a successful load more.
     */
    private int page = 1;
    /**
     * Read when a response arrives, not when the request is sent, so if a refresh and a load-more
     * overlap, the flag's latest value decides how both responses are applied.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_center;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("通知中心");
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLinearLayout();
        recyclerView.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMore());
        adapter = new MessageAdapter(this, msgList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        isLoadMore = false;
        // The first load runs as a refresh, so page 1 replaces the (empty) list.
        getMessage(1);
    }

    /**
     * The parameter shadows the field; the callback advances the field through
     * MessageActivity.this.page. For example, with page at 1, onLoadMore requests 2, and on
     * success page becomes 2, so the next load-more asks for 3.
     */
    public void getMessage(final int page){
        RequestHelper.post("http://sandbox.example/api/message/query", ApiParams.getInstance().buildTypePageParams(2, page), new VolleyCallback<List<Message>>(this){
            @Override
            public void onVolleySuccess(List<Message> result) {
                super.onVolleySuccess(result);
                if (!isLoadMore){
                    msgList.clear();
                } else {
                    MessageActivity.this.page++;
                }
                // A null result on refresh leaves the list empty; on load-more the page still
                // advances.
                if (result != null) {
                    msgList.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull and load-more indicators once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // A refresh restarts from page 1 and clears the list when the response arrives.
            page = 1;
            isLoadMore = false;
            getMessage(page);
        }

        @Override
        public void onLoadMore() {
            // The page advances only when the request succeeds, so a failed page is retried.
            isLoadMore = true;
            getMessage(page + 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAdapterItemClick(int position) {
        Message msg = msgList.get(position);
        // The read mark is set only on the in-memory object; nothing is sent to the server here
        // and the adapter is not notified.
        msg.setRead(true);
        Intent intent = new Intent();
        // Only type "1" (news detail) and type "2" (activity detail) set a target; any other type
        // leaves the intent without a component, and the check below skips startActivity.
        if (msg.getType().equals("1")){
            intent.setClass(MessageActivity.this, NewsDetailActivity.class);
            intent.putExtra("newId", msg.getContentId());
        }else if (msg.getType().equals("2")){
            intent.setClass(MessageActivity.this, ActionNewsDetailActivity.class);
            intent.putExtra("newId", msg.getContentId());
        }
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
