/*
 * Follows a push notification from arrival to the message detail, as a lecturer. Each push is sent
 * as the broadcast the push library uses, and the main looper is idled so the app's receiver
 * handles it at once. Opening the notification starts the inbox from the application, the open
 * inbox shows a later push above the earlier one, and tapping a row opens its detail. The read
 * flags are then checked through MessageDao, in the same newest-first order as the list.
 */
package com.pelralia.fuhuishun.myself;

import static com.pelralia.fuhuishun.myself.MeScreens.assertFillsBelowTheTitleBar;
import static com.pelralia.fuhuishun.myself.MeScreens.clickRow;
import static com.pelralia.fuhuishun.myself.MeScreens.opened;
import static com.pelralia.fuhuishun.myself.MeScreens.rows;
import static com.pelralia.fuhuishun.myself.MeScreens.start;
import static com.pelralia.fuhuishun.myself.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.database.MessageDao;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.myself.activity.NoticeCenterActivity;
import com.pelralia.fuhuishun.view.myself.activity.NoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The inbox's screen: a pushed notification is kept in the inbox, tapping it opens the inbox, a new one
 * shows up in the open inbox, and a message opens its detail and is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCenterTest {

    /**
     * The application context, which both sends the broadcasts and records the activity the
     * receiver starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push service does when a notification reaches the phone. */
    private void push(String text) {
        // The alert text goes in EXTRA_ALERT, where the receiver reads the message body from.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, text));
        // Broadcasts are delivered on the main looper, so idling it makes the receiver run before
        // push() returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedNotificationsAreListedAndOpened() {
        // The username is stored before the first push, so it is already set when the receiver
        // handles that push.
        new AppPreferences(app).setUsername("lecturer");
        push("明天上午九点开课");

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver starts the inbox from the application, not from an activity, so the Intent
        // is taken from the application's queue.
        Intent inbox = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeCenterActivity.class.getName(), inbox.getComponent().getClassName());
        NoticeCenterActivity screen = start(NoticeCenterActivity.class, inbox);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_action_center);
        // The stored message is already listed, so no wait is needed here.
        assertEquals(Collections.singletonList("明天上午九点开课"), rows(list));
        assertFillsBelowTheTitleBar(screen, list);

        push("活动报名截止提醒");
        // The open list takes the new message at the top without being restarted, so newest first
        // holds for live updates too.
        assertEquals(Arrays.asList("活动报名截止提醒", "明天上午九点开课"), rows(list));

        // Position 1 is the older message, the first one pushed.
        clickRow(list, 1);
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, opened(screen));
        assertEquals("明天上午九点开课", text(detail, R.id.tv_notice));
        // The detail's time must be the same text as the row's time.
        assertEquals(text(list.getChildAt(1), R.id.tv_time), text(detail, R.id.tv_time));
        // Only the tapped message becomes read (1); loadMessages() keeps the list's order, so
        // index 0 is the newer, still unread message.
        assertEquals(1, new MessageDao().loadMessages().get(1).getIsRead());
        assertEquals(0, new MessageDao().loadMessages().get(0).getIsRead());
    }
}
