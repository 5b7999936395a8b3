/*
 * Tests the article module screen and its search as the lecturer. The screen is fed types and
 * labels rebuilt from the backend's articleTypes and articleLabels records, so the tab titles and
 * the label list come from the data the backend serves. One test checks the tabs, one type's rows,
 * the detail Intent and a text search. The other taps a label on the search screen and follows it
 * into a second search screen listing that label's articles.
 */
package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.awaitTitles;
import static com.pelralia.fuhuishun.live.LiveScreens.clickRow;
import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.list;
import static com.pelralia.fuhuishun.live.LiveScreens.opened;
import static com.pelralia.fuhuishun.live.LiveScreens.rows;
import static com.pelralia.fuhuishun.live.LiveScreens.search;
import static com.pelralia.fuhuishun.live.LiveScreens.start;
import static com.pelralia.fuhuishun.live.LiveScreens.tab;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleDetailActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleModuleActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The articles of each type, the search within a type and the search by label. */
@RunWith(RobolectricTestRunner.class)
public class ArticleModuleTest {

    /** The Intent the article tab sends, with the types and labels of its /api/adv/list reply. */
    private static Intent articles() {
        // Converting the raw record maps to JSON and back into the bean types lets Gson match the
        // field names, so the test builds no beans by hand.
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the element type that a plain ArrayList class literal
        // would lose to erasure.
        ArrayList<ArticleList.TypesBean> types = gson.fromJson(gson.toJson(Backend.records("articleTypes")),
                new TypeToken<ArrayList<ArticleList.TypesBean>>() { }.getType());
        ArrayList<ArticleList.LabelsBean> labels = gson.fromJson(gson.toJson(Backend.records("articleLabels")),
                new TypeToken<ArrayList<ArticleList.LabelsBean>>() { }.getType());
        // The lists go in as ArrayList, so the call resolves to the Serializable putExtra
        // overload.
        return intent(ArticleModuleActivity.class).putExtra("TYPES", types).putExtra("LABELS", labels);
    }

    @Test
    public void listsTheArticlesByTypeOpensOneAndSearches() {
        TestSupport.loginAs("lecturer");
        ArticleModuleActivity screen = start(ArticleModuleActivity.class, articles());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tl_customtab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // "全部" comes before the two types from articleTypes, so tab 0 shows every article and tabs
        // 1 and 2 one type each, as the next two waits confirm: three titles, then two.
        assertEquals(Arrays.asList("全部", "健康", "创业"), titles);
        awaitTitles(tab(screen, 0), "净水器选购指南", "创客的第一年", "喝对水，身体好");
        RecyclerView health = tab(screen, 1);
        awaitTitles(health, "净水器选购指南", "喝对水，身体好");

        // Row 1 of the health tab is the second title awaited there, and the Intent it sends must
        // carry that article's id, adv001.
        clickRow(health, 1);
        Intent read = opened(screen);
        assertEquals(ArticleDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("adv001", read.getStringExtra("ID"));

        screen.findViewById(R.id.iv_title_right).performClick();
        ArticleSearchActivity searchScreen = start(ArticleSearchActivity.class, opened(screen));
        search(searchScreen, "选购");
        awaitTitles(list(searchScreen), "净水器选购指南");
    }

    @Test
    public void aLabelSearchesTheArticlesWithIt() {
        TestSupport.loginAs("lecturer");
        ArticleModuleActivity screen = start(ArticleModuleActivity.class, articles());
        screen.findViewById(R.id.iv_title_right).performClick();
        ArticleSearchActivity searchScreen = start(ArticleSearchActivity.class, opened(screen));
        // The wait compares the whole list with equals, so the labels must appear in exactly this
        // order and with no extras.
        RecyclerView labels = (RecyclerView) searchScreen.findViewById(R.id.rcv_tagselector_articlesearch);
        TestSupport.await(() -> rows(labels, R.id.tv_tagsearch_articlesearch_item).equals(Arrays.asList("饮水", "创客")));

        // Tapping the second label starts a new ArticleSearchActivity rather than filtering in
        // place, hence the second start from the Intent the search screen sent; the label's two
        // articles must then be listed.
        clickRow(labels, 1);
        ArticleSearchActivity byLabel = start(ArticleSearchActivity.class, opened(searchScreen));
        awaitTitles(list(byLabel), "净水器选购指南", "创客的第一年");
    }
}
