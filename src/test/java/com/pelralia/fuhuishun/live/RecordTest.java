/*
 * Drives the recorded-broadcast list as a signed-in lecturer. It waits for the two rows and their
 * watch buttons, taps the second row and checks the watch screen that tap starts. It then opens
 * the search screen from the title bar and checks that a search narrows the list. Each screen is
 * started from the intent the one before it opened, so the steps must run in this order.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;
import com.pelralia.fuhuishun.module.live.activity.RecordActivity;
import com.pelralia.fuhuishun.module.live.activity.RecordSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recorded broadcasts and their search. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void listsTheRecordingsOpensOneAndSearches() {
        TestSupport.loginAs("lecturer");
        RecordActivity screen = start(RecordActivity.class, intent(RecordActivity.class));
        RecyclerView list = list(screen);
        awaitRows(list, R.id.tv_live_item_title, "净水器安装实操", "健康讲座回放");
        awaitRows(list, R.id.btn_live_item, "观看", "观看");

        // Row 1 is the second row, so the expected recording id is that row's and not the first
        // one's.
        clickRow(list, 1);
        Intent watch = opened(screen);
        assertEquals(LiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("rec002", watch.getStringExtra("act_id"));

        screen.findViewById(R.id.iv_title_right).performClick();
        RecordSearchActivity searchScreen = start(RecordSearchActivity.class, opened(screen));
        // Of the two titles only the second contains the query, so exactly one row must remain.
        search(searchScreen, "讲座");
        awaitRows(list(searchScreen), R.id.tv_live_item_title, "健康讲座回放");
    }
}
