/*
 * Tests the live watch screen. A watch Intent like the one a live list sends opens the screen, and
 * open() waits until its web view has been given a URL. The tests check the page URL built from
 * the login and the watch URL, that favouriting stores a record, and what the share icon sends.
 * They also check that the share icon is shown or hidden by the user's role, and that the title
 * icons do not overlap. Finally they check how pay links are routed, and that the page still loads
 * when the favourite state cannot be read.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.record;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static com.pelralia.fuhuishun.live.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.InvitationPickActivity;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Watching a live broadcast in the app's web view, making it a favourite, the pay links in the page. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * This value goes into the access URL unencoded, as its last parameter, as the assertion in
     * the first test expects.
     */
    private static final String WATCH_URL = "http://sandbox.example/watch/live001";

    /** The Intent a live list sends (LiveActivity.launch). */
    private static Intent watch() {
        // act_id and act_name are read back later, as the share Intent's extras and as the title.
        return intent(LiveActivity.class).putExtra("watch_url", WATCH_URL).putExtra("act_id", "live001")
                .putExtra("act_name", "健康饮水创业分享会");
    }

    /** The framework web view inside the X5 stand-in. */
    private static WebView page(LiveActivity screen) {
        // The web view is taken as child 0 of the container.
        return (WebView) ((android.view.ViewGroup) screen.findViewById(R.id.webview_live)).getChildAt(0);
    }

    /**
     * Waiting for a loaded URL makes sure the screen has issued its page load before any test
     * inspects the page.
     */
    private static LiveActivity open() {
        LiveActivity screen = start(LiveActivity.class, watch());
        // getLastLoadedUrl stays null until the activity loads the page, so this is the signal
        // that set-up is done.
        TestSupport.await(() -> shadowOf(page(screen)).getLastLoadedUrl() != null);
        return screen;
    }

    @Test
    public void watchesALiveMakesItAFavouriteAndOpensTheInvitationCard() {
        Map<String, Object> user = TestSupport.loginAs("assistant");
        LiveActivity screen = open();
        // The expected URL is built from the logged-in user's id, the act_id extra, and WATCH_URL
        // appended as is.
        assertEquals("http://sandbox.example/access.jsp?source=app&userId=" + user.get("id") + "&actId=live001&watchUrl=" + WATCH_URL,
                shadowOf(page(screen)).getLastLoadedUrl());
        assertEquals("健康饮水创业分享会", text(screen, R.id.tv_title_live));

        // The toast is the point at which the favourite request has finished, so the record lookup
        // is made only after it.
        screen.findViewById(R.id.iv_collection_live).performClick();
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(record("liveFavorites", "userId", user.get("id"), "actId", "live001"));

        // The share icon only sends an Intent; the card screen receives act_id and broad_name
        // carried over from the watch Intent.
        screen.findViewById(R.id.iv_live_share).performClick();
        Intent card = opened(screen);
        assertEquals(InvitationPickActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("live001", card.getStringExtra("act_id"));
        assertEquals("健康饮水创业分享会", card.getStringExtra("broad_name"));
    }

    @Test
    public void theShareIconFollowsTheInvitationModuleAndEachIconHasItsOwnPlace() {
        // The assistant login shows the share icon; the city login hides it, and only the
        // remaining two icons are checked for overlap.
        TestSupport.loginAs("assistant");
        LiveActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_live_share).getVisibility());
        assertApart(screen, R.id.back, R.id.iv_collection_live, R.id.iv_live_share);
        TestSupport.loginAs("city");
        // Logging in again does not change the open screen, so a new watch screen is started for
        // the second login.
        screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.iv_live_share).getVisibility());
        assertApart(screen, R.id.back, R.id.iv_collection_live);
    }

    /** As the window lays the title bar out, each of these icons has a place of its own to be tapped. */
    private static void assertApart(LiveActivity screen, int... ids) {
        // Running the main looper's pending work lets layout finish, so widths and positions are
        // real before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup window = (ViewGroup) screen.getWindow().getDecorView();
        Rect[] places = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View icon = screen.findViewById(ids[i]);
            // Each rectangle starts in the icon's own coordinates and is moved into window
            // coordinates on the next step.
            places[i] = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            window.offsetDescendantRectToMyCoords(icon, places[i]);
            // An icon must have a nonzero width and lie fully inside the window horizontally.
            assertTrue(places[i].width() > 0 && places[i].left >= 0 && places[i].right <= window.getWidth());
            for (int j = 0; j < i; j++) {
                // Each icon is checked against every earlier one, so three icons give three
                // pairwise checks.
                assertFalse(Rect.intersects(places[i], places[j]));
            }
        }
    }

    @Test
    public void payLinksInThePageGoToWeChatOrLoadInThePage() {
        TestSupport.loginAs("lecturer");
        LiveActivity screen = open();
        WebView page = page(screen);
        String wechat = "weixin://wap/pay?prepayid=wx01";
        // Returning true means the web view does not load the weixin link itself; instead the
        // activity sent an ACTION_VIEW Intent for it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, wechat));
        Intent pay = opened(screen);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(wechat, pay.getDataString());
        // the Alipay stand-in takes no payment over, so the page loads the pay link itself
        String alipay = "https://mclient.alipay.com/cashier/mobilepay.htm?order=1";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, alipay);
        // The return value of the call above is not checked; what matters is that the page loaded
        // the Alipay link.
        assertEquals(alipay, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePageOpensWhenTheFavouriteStateCannotBeHad() {
        TestSupport.loginAs("lecturer");
        // An expired token makes the favourite-state request fail, yet the page URL must still be
        // built and loaded.
        Myapplication.token = "expired";
        LiveActivity screen = open();
        assertTrue(shadowOf(page(screen)).getLastLoadedUrl().contains("actId=live001"));
    }
}
