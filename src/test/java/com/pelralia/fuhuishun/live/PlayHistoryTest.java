/*
 * Checks the play history as a logged-in lecturer. The list shows the newest item first. The play
 * button of an ended live sends no Intent, while the other opens the watch screen with its act_id.
 * A search then narrows the list.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickInRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.HistorySearchActivity;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;
import com.pelralia.fuhuishun.module.live.activity.PlayHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's play history, latest first, and its search. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    @Test
    public void listsWhatTheUserWatchedOpensOneAndSearches() {
        TestSupport.loginAs("lecturer");
        PlayHistoryActivity screen = start(PlayHistoryActivity.class, intent(PlayHistoryActivity.class));
        RecyclerView list = list(screen);
        awaitRows(list, R.id.tv_live_item_title, "健康讲座回放", "年度总结直播");

        // Row 1 is the ended live, so tapping its button leaves opened returning null.
        clickInRow(list, 1, R.id.btn_live_item);
        assertNull("an ended live does not open", opened(screen));
        // Row 0's button opens LiveActivity with act_id rec002; only the Intent is checked.
        clickInRow(list, 0, R.id.btn_live_item);
        Intent watch = opened(screen);
        assertEquals(LiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("rec002", watch.getStringExtra("act_id"));

        screen.findViewById(R.id.iv_title_right).performClick();
        HistorySearchActivity searchScreen = start(HistorySearchActivity.class, opened(screen));
        // The query matches only the second title, so one row remains.
        search(searchScreen, "总结");
        awaitRows(list(searchScreen), R.id.tv_live_item_title, "年度总结直播");
    }
}
