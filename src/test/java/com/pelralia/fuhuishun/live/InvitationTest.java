/*
 * Checks the invitation-card screens as a logged-in lecturer. The list shows each card's watch and
 * conversion counts. Tapping a card opens a two-tab screen, with viewers on tab 0 and conversions
 * on tab 1. The same title icon there opens a different search depending on which tab is showing.
 * openFirstCard repeats the list steps so the second test can reach a card directly, but it needs
 * a login made beforehand.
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
import com.pelralia.fuhuishun.module.live.activity.InvitationActivity;
import com.pelralia.fuhuishun.module.live.activity.InvitationConvertActivity;
import com.pelralia.fuhuishun.module.live.activity.InvitationConvertSearchForTransformActivity;
import com.pelralia.fuhuishun.module.live.activity.InvitationConvertSearchForWatchPersonActivity;
import com.pelralia.fuhuishun.module.live.activity.InvitationSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The user's invitation cards, who watched through each and who converted, and the searches. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    /**
     * This does not log in; the caller must do so first, or the list has nothing to wait for.
     */
    private static InvitationConvertActivity openFirstCard() {
        InvitationActivity screen = start(InvitationActivity.class, intent(InvitationActivity.class));
        RecyclerView cards = list(screen);
        awaitRows(cards, R.id.tv_title_item_invitation, "健康饮水创业分享会", "年度总结直播");
        clickRow(cards, 0);
        return start(InvitationConvertActivity.class, opened(screen));
    }

    @Test
    public void listsTheCardsTheirViewersAndConversionsAndSearches() {
        TestSupport.loginAs("lecturer");
        InvitationActivity screen = start(InvitationActivity.class, intent(InvitationActivity.class));
        RecyclerView cards = list(screen);
        awaitRows(cards, R.id.tv_title_item_invitation, "健康饮水创业分享会", "年度总结直播");
        // Watch counts and conversion counts are each read per row, in the order of the titles: 2
        // and 1.
        assertEquals(Arrays.asList("2", "1"), rows(cards, R.id.tv_watch_item_invitation));
        assertEquals(Arrays.asList("2", "1"), rows(cards, R.id.tv_conversion_item_invitation));

        clickRow(cards, 0);
        InvitationConvertActivity card = start(InvitationConvertActivity.class, opened(screen));
        assertEquals("健康饮水创业分享会", text(card, R.id.tv_meeting_invitationconvert));
        // The watch count of 2 agrees with the first row's count and with the two names expected
        // on tab 0.
        assertEquals("观看次数 2", text(card, R.id.tv_watchcount_invitationconvert));
        awaitRows(tab(card, 0), R.id.tv_name_watchperson, "何观众", "刘观众");
        RecyclerView conversions = tab(card, 1);
        awaitRows(conversions, R.id.tv_conversion_name, "何观众", "刘观众");
        // Labels pair with names in order: 何观众 goes with 飞鹿创客 and 刘观众 with 下单购买.
        assertEquals(Arrays.asList("飞鹿创客", "下单购买"), rows(conversions, R.id.tv_conversion_btn));

        // The card search is opened from the list screen, which is still live after the card
        // screen was started.
        screen.findViewById(R.id.iv_title_right).performClick();
        InvitationSearchActivity searchScreen = start(InvitationSearchActivity.class, opened(screen));
        search(searchScreen, "年度");
        awaitRows(list(searchScreen), R.id.tv_title_item_invitation, "年度总结直播");
    }

    @Test
    public void searchesTheViewersAndTheConversionsOfACard() {
        TestSupport.loginAs("lecturer");
        InvitationConvertActivity card = openFirstCard();
        // Tab 0 is showing at this point, so the icon opens the viewer search.
        card.findViewById(R.id.iv_title_right).performClick();
        InvitationConvertSearchForWatchPersonActivity viewers =
                start(InvitationConvertSearchForWatchPersonActivity.class, opened(card));
        search(viewers, "刘");
        awaitRows(list(viewers), R.id.tv_name_watchperson, "刘观众");

        // The returned list is not used; the call is here to show tab 1, which makes the same icon
        // open the conversion search instead.
        tab(card, 1);
        card.findViewById(R.id.iv_title_right).performClick();
        InvitationConvertSearchForTransformActivity converted =
                start(InvitationConvertSearchForTransformActivity.class, opened(card));
        search(converted, "何");
        // Only 何观众's conversion matches, so one row remains.
        awaitRows(list(converted), R.id.tv_conversion_name, "何观众");
    }
}
