/*
 * Runs the article reading flow as the assistant. It builds the Intent an article list would send
 * from one parsed row, then checks that the WebView loads the detail URL carrying the user's token
 * and the article id. It then taps favourite and share. Both actions are checked through the
 * records they leave in the backend's articleFavorites and articleShares, matched by user id and
 * article id.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.record;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Reading an article, keeping it as a favourite and sharing it (the share is reported to the server). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void readsAnArticleMakesItAFavouriteAndSharesIt() {
        // The returned user map supplies the token expected in the URL and the id the stored
        // records must carry.
        Map<String, Object> user = TestSupport.loginAs("assistant");
        // the row an article list hands on
        ArticleList.AdvsBean article = new Gson().fromJson("{\"id\":\"adv003\",\"title\":\"净水器选购指南\","
                + "\"abstractContent\":\"选净水器要看哪几点\",\"smallPic\":\"http://sandbox.example/web/live/img/adv003.png\","
                + "\"createTime\":\"1495000000000\",\"readCount\":8,\"labels\":[\"饮水\",\"创客\"]}", ArticleList.AdvsBean.class);
        // Every extra is filled from the parsed bean, so the id adv003 in the URL check and in
        // both record lookups comes from the same JSON.
        Intent intent = intent(ArticleDetailActivity.class).putExtra("ID", article.getId())
                .putExtra("SHARE_TITLE", article.getTitle()).putExtra("SHARE_CONTENT", article.getAbstractContent())
                .putExtra("SHARE_IMGURL", article.getSmallPic()).putExtra("ADVBEANS", article);
        ArticleDetailActivity screen = start(ArticleDetailActivity.class, intent);
        // The wait lets the screen inflate the WebView before its last loaded URL is read.
        TestSupport.await(() -> screen.findViewById(R.id.webView_article) != null);
        assertEquals("http://app-server.example/api/adv/detail?accessKey=YOUR_ACCESS_KEY&token=" + user.get("token") + "&advId=adv003",
                shadowOf((WebView) screen.findViewById(R.id.webView_article)).getLastLoadedUrl());

        screen.findViewById(R.id.collection).performClick();
        // Waiting for the success toast before the lookup gives the favourite request its reply
        // before the stored pair is checked.
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(record("articleFavorites", "userId", user.get("id"), "advId", "adv003"));

        screen.findViewById(R.id.share).performClick();
        // Tapping share must open a ShareDialog; the test then plays the part of a completed share
        // by sending the broadcast itself.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // what ShareHelper sends once a share has gone through
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pelralia.fuhuishun.share"));
        // The share record is awaited rather than asserted at once, because it follows the
        // broadcast rather than the tap.
        TestSupport.await(() -> record("articleShares", "userId", user.get("id"), "advId", "adv003") != null);
    }
}
