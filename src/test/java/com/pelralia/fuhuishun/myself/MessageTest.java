/*
 * Opens a lecturer's message list with Robolectric and checks its order, row colours, the screen
 * each message type opens, paging, and a refused query. Messages come from
 * Backend.records("messages"), and rows are read through the MeScreens helpers. A row's read state
 * is taken from the background colour of its rl_notice view: white means unread, 0xFFF0F0F0 means
 * read.
 */
package com.pelralia.fuhuishun.myself;

import static com.pelralia.fuhuishun.myself.MeScreens.assertFillsBelowTheTitleBar;
import static com.pelralia.fuhuishun.myself.MeScreens.clickRow;
import static com.pelralia.fuhuishun.myself.MeScreens.list;
import static com.pelralia.fuhuishun.myself.MeScreens.opened;
import static com.pelralia.fuhuishun.myself.MeScreens.rows;
import static com.pelralia.fuhuishun.myself.MeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionNewsDetailActivity;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.pelralia.fuhuishun.view.myself.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

/** My messages, newest first; a news message opens the news, an activity message the activity. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void listsMyMessagesAndOpensTheirNewsOrActivity() {
        TestSupport.loginAs("lecturer");
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = list(screen.findViewById(R.id.pullLoadMoreRecyclerView));
        // The three stored messages must appear newest first.
        TestSupport.await(() -> rows(list).equals(Arrays.asList("公司动态：翼猫年度总结大会圆满召开",
                "活动通知：企业家成长论坛开始报名", "系统消息：您的资料已审核通过")));
        assertFillsBelowTheTitleBar(screen, list);
        // Shown but not yet tapped, a message stays unread; a tap gives it the read colour.
        assertEquals(Color.WHITE, background(list, 0));
        assertEquals(Color.WHITE, background(list, 1));
        // The third message is already read when it arrives, so it shows the read colour before
        // any tap.
        assertEquals(0xFFF0F0F0, background(list, 2));

        clickRow(list, 0);
        // Tapping row 0 turns it to the read colour and leaves row 1 unchanged.
        assertEquals(0xFFF0F0F0, background(list, 0));
        assertEquals(Color.WHITE, background(list, 1));
        Intent news = opened(screen);
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // A news message sends its content id as the newId extra to NewsDetailActivity; an
        // activity message below uses the same key for ActionNewsDetailActivity.
        assertEquals("news-001", news.getStringExtra("newId"));

        clickRow(list, 1);
        Intent activity = opened(screen);
        assertEquals(ActionNewsDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("act001", activity.getStringExtra("newId"));

        // A message of another type opens nothing.
        clickRow(list, 2);
        assertNull(opened(screen));
    }

    /**
     * Reads a row's colour; findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, and the cast requires a ColorDrawable background.
     */
    private static int background(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_notice);
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        TestSupport.loginAs("lecturer");
        // Nine more messages for the same user make 12 together with the three stored ones, and
        // their rising createTime fixes their order.
        for (int i = 1; i <= 9; i++) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", "me-msg-t" + i);
            message.put("userId", "5a0000000000000000000001");
            message.put("type", "2");
            message.put("contentId", "act001");
            message.put("content", "提醒" + i);
            message.put("createTime", 1497000000000L + i);
            Backend.records("messages").add(message);
        }
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = list(screen.findViewById(R.id.pullLoadMoreRecyclerView));
        // The first page shows 10 of the 12 messages.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling far past the end loads the next page, and its remaining 2 messages bring the
        // count to 12.
        list.scrollBy(0, 100000);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aRefusedQueryShowsTheServersText() {
        TestSupport.loginAs("lecturer");
        // After login, the token is replaced with one the Backend does not know, so the query is
        // refused.
        Myapplication.token = "token-unknown";
        MessageActivity screen = start(MessageActivity.class);
        TestSupport.await(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused query leaves the list empty.
        assertEquals(0, list(screen.findViewById(R.id.pullLoadMoreRecyclerView)).getAdapter().getItemCount());
    }
}
