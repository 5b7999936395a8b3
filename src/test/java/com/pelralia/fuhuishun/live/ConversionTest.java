/*
 * Walks the conversion screens as a logged-in lecturer and checks what each one lists, using the
 * LiveScreens helpers to start screens, wait for list rows and search. The per-live list and its
 * total come first, then the first live's tabbed detail and its search, then the screen over all
 * lives, then the live search. Each later screen is started from the Intent that the previous tap
 * sent, so every tap must come before the start that reads it. The names, counts and labels
 * expected depend on the data served for that login.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.rows;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static com.pelralia.fuhuishun.live.LiveScreens.tab;
import static com.pelralia.fuhuishun.live.LiveScreens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.ConversionActivity;
import com.pelralia.fuhuishun.module.live.activity.ConversionSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.EventConversionActivity;
import com.pelralia.fuhuishun.module.live.activity.EventOrWholeConversionSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.WholeConversionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The conversions the user brought, per live and over all lives, by kind, and the searches. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    @Test
    public void listsTheConversionsPerLiveAndOverallAndSearches() {
        TestSupport.loginAs("lecturer");
        ConversionActivity screen = start(ConversionActivity.class, intent(ConversionActivity.class));
        RecyclerView lives = list(screen);
        awaitRows(lives, R.id.tv_title_conversion_all_adapter, "健康饮水创业分享会", "年度总结直播");
        // The counts are read only after awaitRows has seen both titles, so the rows are drawn,
        // and they pair with the titles in the same order.
        assertEquals(Arrays.asList("2(次)", "1(次)"), rows(lives, R.id.tv_count_conversion_all_adapter));
        // The total is the sum of the two rows above: 2 + 1 = 3.
        assertEquals("3(次)", text(screen, R.id.tv_all_count_conversion));

        clickRow(lives, 0);
        // The detail screen gets the extras the tapped row put in its Intent, which is how it
        // knows which live to show.
        EventConversionActivity event = start(EventConversionActivity.class, opened(screen));
        assertEquals("健康饮水创业分享会", text(event, R.id.tv_meet_eventconversion));
        // Tab 0 holds every conversion of the live, while tabs 1 and 2 each hold one kind. Tab 1
        // shows only the person whose button says 下单购买, and tab 2 only the one with 翼猫创客.
        RecyclerView all = tab(event, 0);
        awaitRows(all, R.id.tv_conversion_name, "何观众", "刘观众");
        // The button labels line up with the names read above: the first label goes with 何观众 and
        // the second with 刘观众.
        assertEquals(Arrays.asList("翼猫创客", "下单购买"), rows(all, R.id.tv_conversion_btn));
        awaitRows(tab(event, 1), R.id.tv_conversion_name, "刘观众");
        awaitRows(tab(event, 2), R.id.tv_conversion_name, "何观众");
        // The title bar's right icon on the detail screen opens the creator search, which the
        // title checks.
        event.findViewById(R.id.iv_title_right).performClick();
        EventOrWholeConversionSearchActivity creators = start(EventOrWholeConversionSearchActivity.class, opened(event));
        assertEquals("翼猫创客搜索", text(creators, R.id.tv_title_center));
        // search first waits out the loads the screen began by itself, so an earlier reply cannot
        // replace the filtered list.
        search(creators, "何");
        awaitRows(list(creators), R.id.tv_conversion_name, "何观众");

        // screen is still the per-live list, so taps on it open further screens from there.
        screen.findViewById(R.id.rl_all_count_conversion).performClick();
        WholeConversionActivity whole = start(WholeConversionActivity.class, opened(screen));
        // Because it spans all lives, tab 1 here also lists 林客户, who is not in the first live.
        awaitRows(tab(whole, 1), R.id.tv_conversion_name, "刘观众", "林客户");

        screen.findViewById(R.id.iv_title_right).performClick();
        ConversionSearchActivity searchScreen = start(ConversionSearchActivity.class, opened(screen));
        search(searchScreen, "年度");
        awaitRows(list(searchScreen), R.id.tv_title_conversion_all_adapter, "年度总结直播");
    }
}
