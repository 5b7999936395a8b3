/*
 * Exercises the customer centre's tabbed pager as an assistant or an agent. Each tab is an
 * FHSCommonFragment, and its list is reached through the local list helper, which waits until both
 * the fragment and its RecyclerView exist. Tests switch tabs either by selecting a TabLayout tab
 * or by moving the ViewPager directly. They then check which intent a row, its phone field or its
 * button starts, and for the intention tab, how the source popup narrows the rows. Stored customer
 * records are read back to check that opening a new customer clears its new flag.
 */
package com.pelralia.fuhuishun.customer_center;

import static com.pelralia.fuhuishun.customer_center.CustomerScreens.awaitRows;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.fragment;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.intent;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.opened;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.record;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.row;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.fragment.CountyShareHolderFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.IntentionStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.PotentialUserFragment;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The customer centre's stage tabs, their source filter, and a row's actions. */
/* A phone-sized screen the short lists do not fill: no next page is asked for by itself. */
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class CustomerCentreTest {

    /**
     * Reads the first tab's list, since no tab is selected before the list is read.
     */
    @Test
    public void assistantBrowsesPotentialCustomersAndOpensANewOne() {
        TestSupport.loginAs("assistant");
        CustomerCenterActivity screen = start(CustomerCenterActivity.class, intent(CustomerCenterActivity.class));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.arrowtl);
        // Five stage tabs; the one at index 1 is the county shareholder tab reached through the
        // pager in a later test.
        assertEquals(5, tabs.getTabCount());
        assertEquals("区县股东", tabs.getTabAt(1).getText().toString());
        RecyclerView list = list(screen, PotentialUserFragment.class);
        awaitRows(list, R.id.tv_item_name, "何先生", "马客户");

        row(list, R.id.tv_item_name, "何先生").performClick();
        Intent detail = opened(screen);
        assertEquals(StockInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets 4 for a customer opened from this tab, with the customer
        // parcelled under "stock".
        assertEquals(4, detail.getIntExtra("customer", 0));
        assertEquals("c001", ((CustomerManager) detail.getParcelableExtra("stock")).getId());
        // Opening the row clears the stored new flag; it is awaited because the test is not told
        // when the update lands.
        TestSupport.await(() -> Boolean.FALSE.equals(record("customers", "id", "c001").get("newX")));
        // The row is laid out again to read its current state: the new-item dot is now INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, row(list, R.id.tv_item_name, "何先生").findViewById(R.id.v_item_point).getVisibility());

        // Tapping the phone field inside a row opens the call screen instead of the detail screen.
        row(list, R.id.tv_item_name, "马客户").findViewById(R.id.tv_item_phone).performClick();
        Intent call = opened(screen);
        assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("cus-005", ((CustomerManager) call.getParcelableExtra("cus_info")).getId());
    }

    @Test
    public void theIntentionTabIsFilteredBySourceFromItsArrowPopup() {
        TestSupport.loginAs("assistant");
        CustomerCenterActivity screen = start(CustomerCenterActivity.class, intent(CustomerCenterActivity.class));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.arrowtl);
        // Index 3 is the intention tab, and both of its rows are expected before filtering.
        tabs.getTabAt(3).select();
        RecyclerView list = list(screen, IntentionStudentFragment.class);
        awaitRows(list, R.id.tv_item_name, "孙意向", "赵意向");

        tabs.getTabAt(3).select(); // the selected tab again: its arrow opens the source filter
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the county shareholder source leaves one row, and the same list view is checked
        // again.
        popup.getContentView().findViewById(R.id.tv_pop_countyshareholder).performClick();
        awaitRows(list, R.id.tv_item_name, "孙意向");
    }

    @Test
    public void aCountyShareholderRowOpensTheCustomersTheyBroughtIn() {
        TestSupport.loginAs("assistant");
        CustomerCenterActivity screen = start(CustomerCenterActivity.class, intent(CustomerCenterActivity.class));
        ((ViewPager) screen.findViewById(R.id.vp_commonarrow)).setCurrentItem(1);
        RecyclerView list = list(screen, CountyShareHolderFragment.class);
        awaitRows(list, R.id.tv_item_name, "郭股东");
        row(list, R.id.tv_item_name, "郭股东").findViewById(R.id.btn_item_apply).performClick();
        Intent customers = opened(screen);
        assertEquals(CustomerListActivity.class.getName(), customers.getComponent().getClassName());
        // The shareholder's id goes out under "customerList", the extra the brought-in customers
        // list is started with.
        assertEquals("cus-002", customers.getStringExtra("customerList"));
    }

    @Test
    public void anAgentGetsTheFiveStagesAndSeesOwnCustomers() {
        // An agent login gets the same five tabs but a different fixture customer in the first
        // tab.
        TestSupport.loginAs("agent");
        CustomerCenterActivity screen = start(CustomerCenterActivity.class, intent(CustomerCenterActivity.class));
        assertEquals(5, ((TabLayout) screen.findViewById(R.id.arrowtl)).getTabCount());
        awaitRows(list(screen, PotentialUserFragment.class), R.id.tv_item_name, "林客户");
    }

    /** The list of the tab's fragment, once it is made. */
    static RecyclerView list(CustomerCenterActivity screen, Class<? extends FHSCommonFragment<?>> tab) {
        // Checks the fragment and its list separately, since the fragment can exist before getRcv
        // returns a list.
        TestSupport.await(() -> fragment(screen, tab) != null && fragment(screen, tab).getRcv() != null);
        return fragment(screen, tab).getRcv();
    }
}
