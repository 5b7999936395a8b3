/*
 * These Robolectric tests open the check-work screens for one assistant's user id under different
 * logged-in roles and check which customers and tabs they show. Each test logs in through
 * TestSupport and starts an activity with Screens.open, passing the workUserId extra and sometimes
 * fromStaffCenter. It then waits in Screens.awaitShows for the backend's records to render, and
 * moves the ViewPager to reach later stages. The paging test adds records to the Backend
 * "customers" store before opening, so the screen's first load already includes them.
 */
package com.pelralia.fuhuishun.staff_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkForZsbActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.PotentialUserForZsbFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend;

/** A staff member's customers by stage, from the staff centre and from the investment department. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CheckWorkTest {

    /**
     * Passed as the workUserId extra in every test here; the paging test files its added customers
     * under this same id as userId, so they land in this assistant's lists.
     */
    private static final String ASSISTANT_WANG = "5a0000000000000000000002";

    @Test
    public void staffCentreSeesTheCustomersOfTheAssistantByStage() {
        TestSupport.loginAs("headquarters");
        // With fromStaffCenter set, the activity builds the five-tab variant that
        // theTabsFollowTheViewersRole checks.
        CheckWorkActivity work = Screens.open(CheckWorkActivity.class, new Intent()
                .putExtra("workUserId", ASSISTANT_WANG).putExtra("fromStaffCenter", true));
        assertEquals("查看工作", ((TextView) work.findViewById(R.id.title)).getText().toString());
        Screens.awaitShows(work, "马客户");
        // The absence check runs only after awaitShows has seen the first page, so it cannot pass
        // just because nothing has loaded yet.
        assertFalse(Screens.texts(work).contains("林客户"));

        ((ViewPager) work.findViewById(R.id.vp_cus)).setCurrentItem(2);
        // Index 2 is the third tab, which is 经销商 in the staff-centre tab order asserted in the
        // next test.
        Screens.awaitShows(work, "周经销");
    }

    @Test
    public void theTabsFollowTheViewersRole() {
        TestSupport.loginAs("pusher");
        // Without fromStaffCenter the tab set depends on the logged-in role: two tabs for pusher,
        // a different two for lander.
        assertEquals(java.util.Arrays.asList("经销商", "学员"), tabs(Screens.open(CheckWorkActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG))));
        TestSupport.loginAs("lander");
        assertEquals(java.util.Arrays.asList("区县股东", "经销商"), tabs(Screens.open(CheckWorkActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG))));
        // Still logged in as lander, yet fromStaffCenter gives all five stage tabs, so that extra
        // overrides the role.
        assertEquals(java.util.Arrays.asList("潜在客户", "区县股东", "经销商", "意向学员", "正式学员"),
                tabs(Screens.open(CheckWorkActivity.class, new Intent()
                        .putExtra("workUserId", ASSISTANT_WANG).putExtra("fromStaffCenter", true))));
    }

    @Test
    public void investmentDepartmentSeesTheCustomersOfTheAssistantByStage() {
        TestSupport.loginAs("zsb");
        CheckWorkForZsbActivity work = Screens.open(CheckWorkForZsbActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG));
        Screens.awaitShows(work, "马客户");
        assertFalse(Screens.texts(work).contains("林客户"));

        ((ViewPager) work.findViewById(R.id.vp_cus)).setCurrentItem(3);
        Screens.awaitShows(work, "孙意向", "赵意向");
    }

    @Test
    public void aPullAfterTheNextPageStartsAgainFromTheFirst() {
        TestSupport.loginAs("zsb");
        // Twelve extra potential customers (type 4) push the list past one page, so a load-more
        // has rows to append and the check below can demand more than 10.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> customer = new LinkedHashMap<>();
            customer.put("id", "cw-page-" + i);
            customer.put("realName", "分页" + i);
            customer.put("type", 4L);
            customer.put("userId", ASSISTANT_WANG);
            Backend.records("customers").add(customer);
        }
        CheckWorkForZsbActivity work = Screens.open(CheckWorkForZsbActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG));
        // Waiting for the first page ensures the fragment exists and its view is laid out before
        // it is looked up.
        Screens.awaitShows(work, "马客户");
        PotentialUserForZsbFragment potential = null;
        // The fragment is found by class among the activity's fragments; if none matches,
        // potential stays null and the adapter lookup below fails.
        for (Fragment fragment : work.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PotentialUserForZsbFragment) {
                potential = (PotentialUserForZsbFragment) fragment;
            }
        }
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) potential.getView()
                .findViewById(R.id.define_bga_recycler)).getAdapter();
        // Load-more is triggered by calling the listener directly rather than by scrolling.
        potential.onLoadMoreRequested();
        // More than 10 rows proves the second page was appended to the first.
        TestSupport.await(() -> rows.getData().size() > 10);

        potential.onRefresh();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) potential.getView().findViewById(R.id.swipe_refresh);
        // The refresh is finished once the spinner stops, so the row list has settled before it is
        // checked.
        TestSupport.await(() -> !pull.isRefreshing());
        Set<String> names = new HashSet<>();
        for (Object row : rows.getData()) {
            // HashSet.add returns false for a name already seen, so any repeated row fails here; a
            // repeat would mean the refresh kept old rows or did not restart at the first page.
            assertTrue(names.add(((CustomerManager) row).getRealName()));
        }
    }

    /**
     * Reads the tab titles in display order; String.valueOf turns a null title into the text
     * "null" instead of throwing.
     */
    private static List<String> tabs(CheckWorkActivity work) {
        TabLayout tabs = (TabLayout) work.findViewById(R.id.tl_indicator);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
