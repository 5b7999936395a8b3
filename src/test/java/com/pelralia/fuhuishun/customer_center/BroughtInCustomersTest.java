/*
 * Walks an assistant through the customer list opened for one county shareholder's id, then
 * through searching within it. Each tap is checked through the intent the screen starts. The
 * search screen is then started by hand from that recorded intent, so the second half depends on
 * the search button passing the shareholder id on. The integer "customer" extra on each detail
 * intent tells where the customer came from. It is read with getIntExtra defaulting to 0, so a
 * missing extra fails the check instead of passing.
 */
package com.pelralia.fuhuishun.customer_center;

import static com.pelralia.fuhuishun.customer_center.CustomerScreens.awaitRows;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.list;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.opened;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.row;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.start;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerSearchActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The customers a county shareholder (or dealer) brought in, and searching them. */
/* A phone-sized screen the short lists do not fill: no next page is asked for by itself. */
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class BroughtInCustomersTest {

    /**
     * Logs in before the screen starts, so the list loads under the assistant role.
     */
    @Test
    public void assistantSeesAShareholdersCustomersAndSearchesThem() {
        TestSupport.loginAs("assistant");
        CustomerListActivity screen = start(CustomerListActivity.class,
                CustomerScreens.intent(CustomerListActivity.class).putExtra("customerList", "cus-002"));
        assertEquals("客户列表", text(screen, R.id.title));
        RecyclerView list = list(screen.findViewById(R.id.define_bga_recycler));
        awaitRows(list, R.id.tv_staff_name, "马客户", "杨学员");
        // Index 1 is the second row in list order, the same row the tap below opens; its office
        // line joins two roles with tab, bar, tab.
        assertEquals("经销商\t|\t推荐人", CustomerScreens.rows(list, R.id.tv_staff_office).get(1));

        row(list, R.id.tv_staff_name, "杨学员").performClick();
        Intent detail = opened(screen);
        assertEquals(StockInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("customer", 0)); // came from a dealer
        assertEquals("cus-006", ((CustomerManager) detail.getParcelableExtra("stock")).getId());

        screen.findViewById(R.id.search).performClick();
        Intent searchIntent = opened(screen);
        assertEquals("cus-002", searchIntent.getStringExtra("id"));
        // Robolectric only records the intent the search button starts, so the search screen is
        // launched from that intent here.
        CustomerSearchActivity search = start(CustomerSearchActivity.class, searchIntent);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("马");
        // Sends the keyboard's search action to the box rather than clicking a button; the test
        // relies on this to run the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = list(search.findViewById(R.id.recycler_view));
        awaitRows(found, R.id.tv_staff_name, "马客户");
        row(found, R.id.tv_staff_name, "马客户").performClick();
        assertEquals(2, opened(search).getIntExtra("customer", 0)); // came from a county shareholder
    }
}
