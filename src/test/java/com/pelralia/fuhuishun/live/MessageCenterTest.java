/*
 * Checks the message centre as a logged-in lecturer. MSGTYPE 0 shows the live messages and MSGTYPE
 * 1 shows the article messages. Opening a message shows its text, and the stored message is then
 * marked read.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.record;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static com.pelralia.fuhuishun.live.LiveScreens.text;
import static org.junit.Assert.assertEquals;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.MessageCenterActivity;
import com.pelralia.fuhuishun.module.live.activity.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre of the live tab (type 0) and of the article tab (type 1); reading one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void listsTheMessagesAndReadsOne() {
        TestSupport.loginAs("lecturer");
        MessageCenterActivity live = start(MessageCenterActivity.class,
                intent(MessageCenterActivity.class).putExtra("MSGTYPE", 0));
        // Both live messages appear in this order, so row 0 is msg001.
        awaitRows(list(live), R.id.tv_message_center_content,
                "您关注的直播「翼猫创客说明会」将于6月8日开始", "您的邀请函「年度总结直播」有新的转化");

        clickRow(list(live), 0);
        MessageDetailActivity detail = start(MessageDetailActivity.class, opened(live));
        assertEquals("您关注的直播「翼猫创客说明会」将于6月8日开始", text(detail, R.id.tv_msg_detail_content));
        // Marking the message read happens through a request after the detail screen opens, so the
        // test waits until the stored record's readed field is true.
        TestSupport.await(() -> Boolean.TRUE.equals(record("liveMessages", "id", "msg001").get("readed")));

        // A second screen with MSGTYPE 1 lists only the article message.
        MessageCenterActivity articles = start(MessageCenterActivity.class,
                intent(MessageCenterActivity.class).putExtra("MSGTYPE", 1));
        awaitRows(list(articles), R.id.tv_message_center_content, "您分享的文章「喝对水，身体好」有新的转化");
    }
}
