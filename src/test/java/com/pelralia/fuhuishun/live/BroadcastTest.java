/*
 * Checks the live broadcast list as the lecturer: the row titles and their status texts, what
 * tapping a row's button opens, and the search screen started from the title bar. Each status
 * depends on the live platform's running activities as well as the broadcast record. The search
 * screen starts with the full list and narrows it once a query is entered.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickInRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.rows;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.BroadcastActivity;
import com.pelralia.fuhuishun.module.live.activity.BroadcastSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The live broadcast list, joined with the live platform's running activities, and its search. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void listsTheLivesOpensOneAndSearches() {
        TestSupport.loginAs("lecturer");
        BroadcastActivity screen = start(BroadcastActivity.class, intent(BroadcastActivity.class));
        RecyclerView list = list(screen);
        awaitRows(list, R.id.tv_live_item_title, "翼猫创客说明会", "健康饮水创业分享会", "年度总结直播");
        // live001 runs on the live platform, so it shows as on air
        assertEquals(Arrays.asList("未开始", "正在直播", "已结束"), rows(list, R.id.tv_live_item_status));

        // The ended row is tapped first and must leave opened(screen) null, so the later check for
        // LiveActivity can only come from the on-air row.
        clickInRow(list, 2, R.id.btn_live_item);
        assertNull("an ended live does not open", opened(screen));
        clickInRow(list, 1, R.id.btn_live_item);
        Intent watch = opened(screen);
        assertEquals(LiveActivity.class.getName(), watch.getComponent().getClassName());
        // The activity id and its watch URL handed to LiveActivity both belong to live001, the row
        // shown as on air.
        assertEquals("live001", watch.getStringExtra("act_id"));
        assertEquals("http://sandbox.example/watch/live001", watch.getStringExtra("watch_url"));

        screen.findViewById(R.id.iv_title_right).performClick();
        BroadcastSearchActivity searchScreen = start(BroadcastSearchActivity.class, opened(screen));
        RecyclerView results = list(searchScreen);
        awaitRows(results, R.id.tv_live_item_title, "翼猫创客说明会", "健康饮水创业分享会", "年度总结直播");
        search(searchScreen, "创业");
        awaitRows(results, R.id.tv_live_item_title, "健康饮水创业分享会");
        // The single match keeps its on-air status in the search results, so the search list is
        // also joined with the platform's running activities.
        assertEquals(Arrays.asList("正在直播"), rows(results, R.id.tv_live_item_status));
    }
}
