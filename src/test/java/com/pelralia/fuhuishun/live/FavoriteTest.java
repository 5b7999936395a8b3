/*
 * Covers the favourites list as a logged-in lecturer. The first test waits for two titles, taps
 * the first row and inspects only the Intent it sent, then searches. The second test breaks the
 * token after login, so the list must settle on its empty-state text with no rows.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.rows;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.shows;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.FavoriteActivity;
import com.pelralia.fuhuishun.module.live.activity.FavoriteSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's favourite broadcasts and their search. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Test
    public void listsTheFavouritesOpensOneAndSearches() {
        TestSupport.loginAs("lecturer");
        FavoriteActivity screen = start(FavoriteActivity.class, intent(FavoriteActivity.class));
        RecyclerView list = list(screen);
        // The rows are expected in this order, so row 0 is 翼猫创客说明会.
        awaitRows(list, R.id.tv_live_item_title, "翼猫创客说明会", "净水器安装实操");

        clickRow(list, 0);
        // The watch screen is not started; only the Intent's target class and act_id extra are
        // checked.
        Intent watch = opened(screen);
        assertEquals(LiveActivity.class.getName(), watch.getComponent().getClassName());
        // live002 is the id carried by row 0, not by the second row.
        assertEquals("live002", watch.getStringExtra("act_id"));

        screen.findViewById(R.id.iv_title_right).performClick();
        FavoriteSearchActivity searchScreen = start(FavoriteSearchActivity.class, opened(screen));
        // The query matches only the second title, so the search list narrows to that one row.
        search(searchScreen, "实操");
        awaitRows(list(searchScreen), R.id.tv_live_item_title, "净水器安装实操");
    }

    @Test
    public void anExpiredLoginListsNothing() {
        TestSupport.loginAs("lecturer");
        // The token is overwritten after loginAs, which would otherwise set a working one again.
        Myapplication.token = "expired";
        FavoriteActivity screen = start(FavoriteActivity.class, intent(FavoriteActivity.class));
        RecyclerView list = list(screen);
        // An empty list has no rows to wait for, so the test waits on the empty-state text
        // anywhere under the list instead.
        TestSupport.await(() -> shows(list, "暂无相关消息"));
        assertEquals(0, rows(list, R.id.tv_live_item_title).size());
    }
}
