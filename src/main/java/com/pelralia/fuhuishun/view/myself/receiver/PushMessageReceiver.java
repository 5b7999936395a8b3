package com.pelralia.fuhuishun.view.myself.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.fuhuishun.engines_and_services.database.InboxMessage;
import com.pelralia.fuhuishun.engines_and_services.database.MessageDao;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.myself.activity.NoticeCenterActivity;

/**
 * JPush receiver (declared in the manifest): a notification that arrives is kept in the inbox
 * (MessageDao) and "update_message" tells an open NoticeCenterActivity to reload; tapping the
 * notification opens NoticeCenterActivity.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other JPush actions are ignored.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            InboxMessage message = new InboxMessage();
            message.setContent(intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // The stamped time is when the device received the notification.
            message.setTime(DateUtils.formatDateTime(System.currentTimeMillis()));
            new MessageDao().save(message);
            // Sent after the save, so a NoticeCenterActivity that reloads on it finds the new
            // message.
            context.sendBroadcast(new Intent("update_message"));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // NEW_TASK is required to start an activity from a receiver's context, which is not an
            // activity.
            context.startActivity(new Intent(context, NoticeCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
