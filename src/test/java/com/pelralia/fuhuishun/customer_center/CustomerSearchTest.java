/*
 * Searches one stage of the customer centre by name. One test reaches the search screen from the
 * centre's title icon and starts it with the very Intent that icon sent. The other builds that
 * Intent by hand with "toSearch" and "fromType". Each test waits for the full list, submits part
 * of a name and waits for the narrowed list.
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
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching one stage of the customer centre by name. */
/* A phone-sized screen the short lists do not fill: no next page is asked for by itself. */
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest {

    @Test
    public void assistantSearchesIntentionStudentsFromTheTitleIcon() {
        TestSupport.loginAs("assistant");
        CustomerCenterActivity centre = start(CustomerCenterActivity.class, CustomerScreens.intent(CustomerCenterActivity.class));
        ((android.support.design.widget.TabLayout) centre.findViewById(R.id.arrowtl)).getTabAt(3).select();
        centre.findViewById(R.id.iv_title_right).performClick();
        Intent opened = opened(centre);
        assertEquals("意向学员搜索", opened.getStringExtra("toSearch"));

        CustomerCenterSearchActivity screen = start(CustomerCenterSearchActivity.class, opened);
        assertEquals("意向学员搜索", text(screen, R.id.tv_title_center));
        RecyclerView list = list(screen.findViewById(R.id.rcv_search));
        // The unfiltered list comes first, in backend order.
        awaitRows(list, R.id.tv_item_name, "孙意向", "赵意向");
        search(screen, "赵");
        awaitRows(list, R.id.tv_item_name, "赵意向");

        row(list, R.id.tv_item_name, "赵意向").performClick();
        Intent detail = opened(screen);
        assertEquals(StockInfoActivity.class.getName(), detail.getComponent().getClassName());
        // A search row opens the detail screen with stage 5 under "customer". A 0 here would mean
        // the extra was missing.
        assertEquals(5, detail.getIntExtra("customer", 0));
        assertEquals("cus-008", ((CustomerManager) detail.getParcelableExtra("stock")).getId());
    }

    @Test
    public void theInvestmentDepartmentSearchesEveryStaffMembersPotentialCustomers() {
        TestSupport.loginAs("zsb");
        // A hand-built Intent, as for the potential-customer stage, with fromType 0.
        Intent intent = CustomerScreens.intent(CustomerCenterSearchActivity.class)
                .putExtra("toSearch", "潜在用户搜索").putExtra("fromType", 0);
        CustomerCenterSearchActivity screen = start(CustomerCenterSearchActivity.class, intent);
        RecyclerView list = list(screen.findViewById(R.id.rcv_search));
        awaitRows(list, R.id.tv_item_name, "何先生", "马客户", "林客户");
        search(screen, "林");
        awaitRows(list, R.id.tv_item_name, "林客户");
    }

    private static void search(CustomerCenterSearchActivity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        // Setting the text alone does not search; the editor action below does.
        box.setText(text);
        // onEditorAction passes IME_ACTION_SEARCH to the box's editor-action listener, as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
