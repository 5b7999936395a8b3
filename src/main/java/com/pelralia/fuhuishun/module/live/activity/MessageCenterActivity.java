/*
 * Lists broadcast messages of one type in a paged pull-to-refresh list supplied by a shared base
 * class. The message type comes from the launching intent and is sent with every page request.
 * Each response is reduced to its info list. Tapping an item opens its detail screen and marks it
 * read in the list.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.live.MessageBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.MessageCenterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MessageCenterActivity extends FHSCommonRefreshActivity<MessageBean.InfoBean> {

    /**
     * Set once from the MSGTYPE extra and then sent unchanged with every page request.
     */
    private int msgType;//消息类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so it is already set if any data request happens
        // during base setup. It is 0 when the extra is missing.
        msgType = getIntent().getIntExtra("MSGTYPE", 0);
        super.onCreate(savedInstanceState);
        // This explicit refresh loads the first page as soon as the screen opens.
        onRefresh();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView imageView) {
    }

    @Override
    protected String setTitleText() {
        return "消息中心";
    }

    @Override
    protected Observable<List<MessageBean.InfoBean>> getData(int page) {
        return ApiClient.getLiveApi().getBroadcastMessages("YOUR_APP_KEY", Myapplication.token, page, msgType, 2)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .concatMap(new Func1<MessageBean, Observable<? extends List<MessageBean.InfoBean>>>() {
                    @Override
                    public Observable<? extends List<MessageBean.InfoBean>> call(MessageBean messageBean) {
                        return Observable.just(messageBean.getInfo());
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
                // The read flag is changed only on the local item after the detail screen starts.
                // notifyItemChanged then redraws just that row, and nothing about the read state
                // is sent to the server here.
                MessageDetailActivity.start(MessageCenterActivity.this, (MessageBean.InfoBean) adapter.getData().get(position));
                ((MessageBean.InfoBean) adapter.getData().get(position)).setReaded(true);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new MessageCenterAdapter(this);
    }

    public static void launch(Context context, int msgType) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // The key must match the one read in onCreate, otherwise the type falls back to 0.
        intent.putExtra("MSGTYPE", msgType);
        context.startActivity(intent);
    }
}
