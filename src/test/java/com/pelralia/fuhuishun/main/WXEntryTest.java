/*
 * Starts WXEntryActivity directly and calls its two WeChat callbacks by hand with WXMediaMessage
 * objects built in the test. A message request opens the app's LauncherActivity, while a null
 * request starts nothing. A shown message carrying a WXAppExtendObject puts its extInfo in a
 * toast.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.intent;
import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.pelralia.fuhuishun.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** What WeChat hands back to the app after a share (the ShareSDK stand-in's WXEntryActivity). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Test
    public void aMessageFromWeChatOpensTheAppAtItsLauncher() {
        WXEntryActivity entry = start(WXEntryActivity.class, intent(WXEntryActivity.class));
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        Intent launch = opened(entry);
        assertEquals("com.pelralia.fuhuishun.view.main.LauncherActivity", launch.getComponent().getClassName());

        // opened() already popped the launcher Intent above, so a null here means the null message
        // started nothing.
        entry.onGetMessageFromWXReq(null);
        assertNull(opened(entry));
    }

    @Test
    public void theExtraTextOfAnAppMessageIsShown() {
        WXEntryActivity entry = start(WXEntryActivity.class, intent(WXEntryActivity.class));
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject app = new WXAppExtendObject();
        // The toast shows extInfo exactly as it was set.
        app.extInfo = "来自微信的消息";
        message.mediaObject = app;
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
    }
}
