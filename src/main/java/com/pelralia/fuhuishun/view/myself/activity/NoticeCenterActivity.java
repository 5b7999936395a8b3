/*
 * Lists inbox messages stored locally through MessageDao. The list reloads on the first show, on a
 * swipe, and when an "update_message" broadcast arrives. The receiver is registered in initView
 * and unregistered in onDestroy. Tapping a message marks it read in the database and opens
 * NoticeDetailActivity with its content and time.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.database.InboxMessage;
import com.pelralia.fuhuishun.engines_and_services.database.MessageDao;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.myself.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心 SwipeRefreshLayout + RecyclerView
 */
public class NoticeCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, NoticeAdapter.ClickListener {
    private String TAG = NoticeCenterActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private List<InboxMessage> msgList = new ArrayList<>();
    private NoticeAdapter adapter;
    /**
     * Created with the field, so it is never null and onDestroy always unregisters it.
     */
    private MsgReceiver msgReceiver = new MsgReceiver();
    private MessageDao messageDao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_center;
    }

    @Override
    protected void initView() {
        messageDao = new MessageDao();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("通知中心");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_action_all);
        recyclerView = (RecyclerView) findViewById(R.id.rv_action_center);
        initRecyclerView();
        // The initial load runs before the receiver is registered; a broadcast sent in between is
        // not seen, but the data is already fresh.
        onRefresh();
        registerReceiver();
    }

    private void registerReceiver() {
        registerReceiver(msgReceiver, new IntentFilter("update_message"));
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NoticeAdapter(this, msgList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Clearing empties the list the adapter still holds; msgList is then replaced by a new
        // list from the database, and setList gives the adapter that same instance, so click
        // positions match what is shown.
        msgList.clear();
        msgList = messageDao.loadMessages();
        swipeRefreshLayout.setRefreshing(false);
        adapter.setList(msgList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAdapterItemClick(int position) {
        // The position indexes msgList, which is the list last passed to the adapter in onRefresh.
        final InboxMessage message = msgList.get(position);
        Intent intent = new Intent();
        // The read flag is set on the object before markRead writes it, so the stored row and the
        // list entry agree.
        message.setIsRead(1);
        messageDao.markRead(message);
        intent.setClass(this, NoticeDetailActivity.class);
        intent.putExtra("notice_content", message.getContent());
        intent.putExtra("notice_time", message.getTime());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgReceiver != null)
            unregisterReceiver(msgReceiver);
    }

    class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, and the check repeats that filter
            // before reloading from the database.
            if (intent.getAction().equals("update_message")) {
                onRefresh();
            }
        }
    }
}
