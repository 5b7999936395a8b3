/*
 * Exercises MessageDao with the username in AppPreferences as the owner key. Saved messages show
 * up only for that user, newest first, and start unread; they can then be marked read or removed.
 */
package com.pelralia.fuhuishun.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelralia.fuhuishun.engines_and_services.database.InboxMessage;
import com.pelralia.fuhuishun.engines_and_services.database.MessageDao;
import com.pelralia.fuhuishun.engines_and_services.database.MessageDbHelper;
import com.pelralia.fuhuishun.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushed messages are kept per user, listed newest first, marked read and deleted. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void savedMessagesListNewestFirstPerUserAndAreMarkedRead() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // The username is read from preferences on each DAO call, so changing it here switches
        // whose messages are seen.
        prefs.setUsername("inbox-user");
        MessageDao dao = new MessageDao();
        dao.save(message("开课通知"));
        // Keeps the two saves apart in time so the newest-first order between them is certain.
        Thread.sleep(5);
        dao.save(message("活动提醒"));

        List<InboxMessage> messages = dao.loadMessages();
        assertEquals(2, messages.size());
        assertEquals("活动提醒", messages.get(0).getContent());
        assertEquals("开课通知", messages.get(1).getContent());
        // The helper sets isRead to 1, yet the loaded message reads 0, so saving stores a new
        // message as unread.
        assertEquals(0, messages.get(1).getIsRead());

        prefs.setUsername("someone-else");
        assertTrue(dao.loadMessages().isEmpty());
        // Marking read while another user is set leaves the message unread once the owner is back.
        dao.markRead(messages.get(1));
        prefs.setUsername("inbox-user");
        assertEquals(0, dao.loadMessages().get(1).getIsRead());

        dao.markRead(messages.get(1));
        assertEquals(1, dao.loadMessages().get(1).getIsRead());
        assertEquals(0, dao.loadMessages().get(0).getIsRead());

        // Removes the newest row by its id straight through the database helper, so the older
        // message becomes the only one and moves to index 0.
        MessageDbHelper.getInstance().delete("t_xg_message", "_id=?", new String[]{String.valueOf(messages.get(0).getId())});
        assertEquals("开课通知", dao.loadMessages().get(0).getContent());
        assertEquals(1, dao.loadMessages().size());
    }

    private static InboxMessage message(String content) {
        InboxMessage message = new InboxMessage();
        message.setContent(content);
        message.setIsRead(1);
        return message;
    }
}
