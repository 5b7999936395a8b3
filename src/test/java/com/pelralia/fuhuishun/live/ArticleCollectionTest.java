/*
 * Drives the favourite-articles screen as the lecturer. It waits for the one favourite to be
 * listed, taps it and checks which screen and id are asked for, then opens the search screen from
 * the title-bar button. The search screen is started from the Intent the list screen sent, so the
 * two screens share only that Intent and the login.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitTitles;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.shows;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleCollectionActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleCollectionSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's favourite articles and their search. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCollectionTest {

    @Test
    public void listsTheFavouriteArticlesOpensOneAndSearches() {
        TestSupport.loginAs("lecturer");
        ArticleCollectionActivity screen = start(ArticleCollectionActivity.class, intent(ArticleCollectionActivity.class));
        awaitTitles(list(screen), "创客的第一年");

        // Tapping the first row must ask for ArticleDetailActivity with adv002 in the "ID" extra,
        // the article behind the only listed title.
        clickRow(list(screen), 0);
        Intent read = opened(screen);
        assertEquals(ArticleDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("adv002", read.getStringExtra("ID"));

        screen.findViewById(R.id.iv_title_right).performClick();
        ArticleCollectionSearchActivity searchScreen = start(ArticleCollectionSearchActivity.class, opened(screen));
        search(searchScreen, "喝水");
        // A query matching no favourite must show the empty-state text rather than just no rows;
        // the next query proves the same screen still finds a match.
        TestSupport.await(() -> shows(list(searchScreen), "暂无相关消息"));
        search(searchScreen, "第一年");
        awaitTitles(list(searchScreen), "创客的第一年");
    }
}
