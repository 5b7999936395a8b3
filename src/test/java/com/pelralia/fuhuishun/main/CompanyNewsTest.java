/*
 * Hosts the company news fragment after a login and checks its list, its banner and its paging
 * against the backend's news records. Taps are checked through the intent the hosting activity
 * opened: the news id passed and, for banner covers, an extra marking where the tap came from. The
 * paging test adds records to the backend before the fragment is hosted, so the first load already
 * sees them.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.host;
import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.start;
import static com.pelralia.fuhuishun.main.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.pelralia.fuhuishun.view.main.primary.CompanyFragment;
import com.pelralia.fuhuishun.widget.FlyBanner;
import com.cjj.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

/** The company news tab, its cover banner and a news item's page. */
@RunWith(RobolectricTestRunner.class)
public class CompanyNewsTest {

    /**
     * The list is looked up on each call rather than kept, so the waits below read the current
     * view.
     */
    private static RecyclerView list(CompanyFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.define_bga_recycler);
    }

    @Test
    public void listsTheNewsNewestFirstAndOpensOne() {
        TestSupport.loginAs("lecturer");
        CompanyFragment tab = host(new CompanyFragment());
        // Three rows, newest first: row 0 carries the latest date and row 2 the oldest title.
        TestSupport.await(() -> list(tab).getChildCount() == 3);
        assertEquals("公司2017年度工作会议在广州召开", text(list(tab).getChildAt(0), R.id.tv_news_title));
        assertEquals("2017-06-20", text(list(tab).getChildAt(0), R.id.tv_news_time));
        assertEquals("新版移动办公应用上线", text(list(tab).getChildAt(2), R.id.tv_news_title));

        list(tab).getChildAt(1).performClick();
        Intent detail = opened(tab.getActivity());
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("news-002", detail.getStringExtra("newId"));

        NewsDetailActivity page = start(NewsDetailActivity.class, detail);
        assertEquals("动态详情", text(page, R.id.title));
        // The detail page loads the page for the id it was given into its web view.
        assertEquals("http://sandbox.example/web/news/detail?id=news-002",
                shadowOf((WebView) page.findViewById(R.id.wv_news)).getLastLoadedUrl());
    }

    @Test
    public void theBannerShowsTheCoversAndOpensTheirNews() {
        TestSupport.loginAs("lecturer");
        CompanyFragment tab = host(new CompanyFragment());
        // The banner's first child is its page view; covers are counted through that pager's
        // adapter.
        ViewPager covers = (ViewPager) ((FlyBanner) tab.getView().findViewById(R.id.banner)).getChildAt(0);
        TestSupport.await(() -> covers.getAdapter() != null && covers.getAdapter().getCount() == 2);

        covers.getChildAt(0).performClick();
        Intent detail = opened(tab.getActivity());
        assertEquals("news-001", detail.getStringExtra("newId"));
        // getIntExtra returns the default 0 when the extra is missing, so 1 proves the banner set
        // it.
        assertEquals(1, detail.getIntExtra("from", 0));
    }

    @Test
    public void loadsTheNextPageWhenDraggedPastTheEnd() {
        TestSupport.loginAs("lecturer");
        // Twelve records, with ids news-110 to news-121 and dates 2016-01-10 to 2016-01-21;
        // starting at 10 keeps every day two digits long.
        for (int i = 10; i < 22; i++) {
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("id", "news-1" + i);
            news.put("title", "动态" + i);
            news.put("createTime", "2016-01-" + i);
            news.put("cover", "");
            news.put("content", "");
            Backend.records("news").add(news);
        }
        CompanyFragment tab = host(new CompanyFragment());
        TestSupport.await(() -> list(tab).getAdapter().getItemCount() == 10);

        // the user drags the list up past its end
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) tab.getView().findViewById(R.id.define_bga_refresh);
        // A nested scroll that leaves 40 pixels unconsumed downward acts as a drag past the end,
        // which asks for the next page.
        refresh.onNestedScroll(list(tab), 0, 0, 0, 40);
        // The count grows from 10 to 15 only if a second page was fetched and appended.
        TestSupport.await(() -> list(tab).getAdapter().getItemCount() == 15);
    }
}
