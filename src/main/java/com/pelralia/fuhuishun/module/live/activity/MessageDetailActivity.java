/*
 * Shows one message passed in by start(): onCreate reads the MessageBean.InfoBean back from the
 * intent, writes its formatted creation time and its content into two text views, and sends a
 * detail request for the message id on an io thread, whose reply is discarded. The back button
 * only finishes the screen.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.MessageBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends RxAppCompatActivity {
    private MessageBean.InfoBean messageInfo;
    private TextView timeView;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one start() writes. The bean is read before any view work because
        // both text views and the request depend on it.
        messageInfo = this.getIntent().getParcelableExtra("BEAN");
        setContentView(R.layout.activity_message_detail);
        timeView = (TextView)findViewById(R.id.tv_msg_detail_time);
        contentView = (TextView)findViewById(R.id.tv_msg_detail_content);

        // 返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A failure while formatting the time is only logged and leaves the time view empty. The
        // content below is still shown.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date(messageInfo.getCreateTime()));
            timeView.setText(time);
        } catch (Exception e) {
            com.apkfuns.logutils.LogUtils.d(e);
        }
        contentView.setText(messageInfo.getContent());
        // 标记消息为已读
        ApiClient.getLiveApi().getBroadcastMessageDetail("YOUR_APP_KEY", Myapplication.token, messageInfo.getId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    // Nothing is done with a successful reply; the request matters only for what
                    // the server does with the id.
                    @Override
                    public void call(Object o) {
                    }
                }, new rx.functions.Action1<Throwable>() {
                    // Passing an error action stops RxJava 1 from raising
                    // OnErrorNotImplementedException when the request fails.
                    @Override
                    public void call(Throwable throwable) {
                        // 标记失败时忽略，结果不使用
                    }
                });
    }

    public static void start(Context context, MessageBean.InfoBean messageInfo) {
        Intent starter = new Intent(context, MessageDetailActivity.class);
        starter.putExtra("BEAN", messageInfo);
        context.startActivity(starter);
    }
}
