/*
 * Checks the article-conversion screens for both values of the TYPE extra: 1 for the logged-in
 * user's conversions and 2 for everyone's. Each test opens the list, waits for the article rows
 * and the total count, and then follows taps into the per-article or overall screens. Those
 * screens' tabs are read by index. Each search screen is started from the Intent the screen before
 * it sent.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitRows;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static com.pelralia.fuhuishun.live.LiveScreens.tab;
import static com.pelralia.fuhuishun.live.LiveScreens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleConversionActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleConversionDetailSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleConversionSearchActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleEventConversionActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleWholeConversionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article conversions, the user's own (type 1) and everyone's (type 2), per article and overall, and the searches. */
@RunWith(RobolectricTestRunner.class)
public class ArticleConversionTest {

    /**
     * Builds the list screen's Intent with the "TYPE" int extra that picks whose conversions are
     * shown; the tests use 1 and 2.
     */
    private static ArticleConversionActivity open(int type) {
        return start(ArticleConversionActivity.class, intent(ArticleConversionActivity.class).putExtra("TYPE", type));
    }

    @Test
    public void listsTheUsersConversionsPerArticleAndSearches() {
        TestSupport.loginAs("lecturer");
        ArticleConversionActivity screen = open(1);
        RecyclerView articles = list(screen);
        awaitRows(articles, R.id.tv_title_article_conversion_item, "喝对水，身体好");
        // The header counts conversions, not articles: one article is listed, yet the total is 2,
        // matching the two customers on its first tab below.
        assertEquals("2(次)", text(screen, R.id.tv_all_count_conversion));

        clickRow(articles, 0);
        ArticleEventConversionActivity article = start(ArticleEventConversionActivity.class, opened(screen));
        // Tab 0 lists both customers who converted on this article and tab 1 only one of them, so
        // the same customer row can appear on more than one tab.
        awaitRows(tab(article, 0), R.id.tv__namearticle_detailconversion_item, "周客户", "赵客户");
        awaitRows(tab(article, 1), R.id.tv__namearticle_detailconversion_item, "赵客户");
        article.findViewById(R.id.iv_title_right).performClick();
        ArticleConversionDetailSearchActivity inArticle = start(ArticleConversionDetailSearchActivity.class, opened(article));
        search(inArticle, "赵");
        awaitRows(list(inArticle), R.id.tv__namearticle_detailconversion_item, "赵客户");

        // Back on the list screen, the title-bar button opens the search over article titles, not
        // the in-article search over customer names used above.
        screen.findViewById(R.id.iv_title_right).performClick();
        ArticleConversionSearchActivity searchScreen = start(ArticleConversionSearchActivity.class, opened(screen));
        search(searchScreen, "喝");
        awaitRows(list(searchScreen), R.id.tv_title_article_conversion_item, "喝对水，身体好");
    }

    @Test
    public void everyonesConversionsOverAllArticles() {
        TestSupport.loginAs("lecturer");
        ArticleConversionActivity screen = open(2);
        awaitRows(list(screen), R.id.tv_title_article_conversion_item, "净水器选购指南", "喝对水，身体好");
        // For type 2 the total of 3 spans both listed articles, one more than the user's own 2,
        // and the rl_all_count_conversion header is the way into the overall screen.
        assertEquals("3(次)", text(screen, R.id.tv_all_count_conversion));

        screen.findViewById(R.id.rl_all_count_conversion).performClick();
        ArticleWholeConversionActivity whole = start(ArticleWholeConversionActivity.class, opened(screen));
        // The overall screen's tab 0 lists three customers across all articles and tab 2 lists
        // one; tab 1 is not checked.
        awaitRows(tab(whole, 0), R.id.tv__namearticle_detailconversion_item, "钱客户", "周客户", "赵客户");
        awaitRows(tab(whole, 2), R.id.tv__namearticle_detailconversion_item, "周客户");
    }
}
