/*
 * Signs in as different users through Start.home and checks the home's bottom tabs and the lists
 * behind them. Whether the live and article tabs show follows the user's modules, and the tab
 * bar's weight sum shrinks with them. A tap on the first row of each list is checked through the
 * intent the home opened. For the shareholder home the expected totals are computed from the
 * backend's records, then each statistics page is selected and polled until it shows its total.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;
import com.pelralia.fuhuishun.module.live.activity.article.ArticleDetailActivity;
import com.pelralia.fuhuishun.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;

import backend.Backend;

/**
 * The home's tabs: the live and article tabs, shown by the user's broadcast and advertorial
 * modules, their lists; and the shareholder home's statistics tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void theLiveAndArticleTabsFollowTheUsersModules() {
        MainActivity lecturer = Start.home("lecturer");
        assertEquals(View.VISIBLE, lecturer.findViewById(R.id.rb_live).getVisibility());
        assertEquals(View.VISIBLE, lecturer.findViewById(R.id.rb_article).getVisibility());
        assertEquals("软文", text(lecturer, R.id.rb_article));
        // With both tabs shown the weight sum is 5.0; hiding both brings it to 3.0, one less per
        // hidden tab, as the next user shows.
        assertEquals(5.0f, ((RadioGroup) lecturer.findViewById(R.id.rg_skip)).getWeightSum(), 0);

        MainActivity city = Start.home("city"); // no broadcast or advertorial module
        assertEquals(View.GONE, city.findViewById(R.id.rb_live).getVisibility());
        assertEquals(View.GONE, city.findViewById(R.id.rb_article).getVisibility());
        assertEquals(3.0f, ((RadioGroup) city.findViewById(R.id.rg_skip)).getWeightSum(), 0);
    }

    @Test
    public void theLiveTabListsTheBroadcastsAndOpensOne() {
        MainActivity main = Start.home("assistant");
        main.findViewById(R.id.rb_live).performClick();
        TestSupport.await(() -> main.findViewById(R.id.rcv_live) != null
                && ((RecyclerView) main.findViewById(R.id.rcv_live)).getChildCount() > 0);
        // The first row's title is read before the tap so the act_name extra can be compared with
        // what the list showed.
        RecyclerView lives = (RecyclerView) main.findViewById(R.id.rcv_live);
        String name = text(lives.getChildAt(0), R.id.tv_live_item_title);
        lives.getChildAt(0).performClick();
        Intent watch = opened(main);
        assertEquals(LiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(name, watch.getStringExtra("act_name"));
    }

    @Test
    public void theArticleTabListsTheArticlesAndOpensOne() {
        MainActivity main = Start.home("assistant");
        main.findViewById(R.id.rb_article).performClick();
        TestSupport.await(() -> main.findViewById(R.id.rcv_common) != null
                && ((RecyclerView) main.findViewById(R.id.rcv_common)).getChildCount() > 0);
        RecyclerView articles = (RecyclerView) main.findViewById(R.id.rcv_common);
        articles.getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), opened(main).getComponent().getClassName());
    }

    @Test
    public void theShareholderHomeShowsTheCompanysFiguresInSixTabs() {
        MainActivity main = Start.home("regional");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.share_tab);
        String[] titles = {"收益", "活动", "员工", "学员", "合同", "代理公司"};
        assertEquals(titles.length, tabs.getTabCount());
        // The expected profit is the sum of every profits record, in units of 10 000 with two
        // decimals; for example, amounts totalling 123456 give 12.3456, shown as 12.35.
        double profit = 0;
        for (Map<String, Object> record : Backend.records("profits")) {
            profit += ((Number) record.get("amount")).doubleValue();
        }
        // Ordered as the tab titles: profit first, then the counts of activities, users, students,
        // contracts and companies.
        String[] totals = {String.format(Locale.CHINA, "%.2f", profit / 10000),
                String.valueOf(Backend.records("activities").size()), String.valueOf(Backend.records("users").size()),
                String.valueOf(Backend.records("students").size()), String.valueOf(Backend.records("contracts").size()),
                String.valueOf(Backend.records("companies").size())};
        ViewPager pages = (ViewPager) main.findViewById(R.id.share_tab_vp);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            pages.setCurrentItem(i);
            // A local copy, because the lambda needs an effectively final index.
            int page = i;
            // A page's view may not exist yet when it is selected, so the wait polls until the
            // shown total matches.
            TestSupport.await(() -> totals[page].equals(shownTotal(pages, page)));
        }
    }

    /** The total the statistics page at that index shows. */
    private static String shownTotal(ViewPager pages, int index) {
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index);
        View view = page.getView();
        // Returns null while the page has no view yet; null never equals an expected total, so the
        // wait keeps polling.
        return view == null ? null : ((android.widget.TextView) view.findViewById(R.id.tv_sum)).getText().toString();
    }
}
