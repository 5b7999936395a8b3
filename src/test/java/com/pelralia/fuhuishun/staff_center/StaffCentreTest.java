/*
 * These tests cover the staff centre's role tabs, its search screens and a staff member's card.
 * They check which staff rows appear for the logged-in role and which Intent extras the row
 * buttons send. Screens.started pulls the intent Robolectric recorded instead of launching it.
 * Where the next screen matters, that intent is passed back into Screens.open so the test can
 * drive it. Searches are run by setting the keyword and sending IME_ACTION_SEARCH to the EditText,
 * as the keyboard's search key would.
 */
package com.pelralia.fuhuishun.staff_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.module.staff_center.activity.StaffCenterSearchActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.AssistantSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The staff centre by role tabs, its searches and a staff member's card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StaffCentreTest {

    /**
     * Sent as the roleId extra to the assistant search and expected back verbatim as roleIds in
     * the profit intent.
     */
    private static final String ASSISTANT = "57e6265c0afee9c2de98f2e6";

    @Test
    public void assistantTabListsTheAssistantsWithTheirProfitAndCard() {
        TestSupport.loginAs("headquarters");
        StaffActivity staff = Screens.open(StaffActivity.class, new Intent());
        assertEquals("员工中心", ((TextView) staff.findViewById(R.id.title)).getText().toString());
        ((ViewPager) staff.findViewById(R.id.vp_staff)).setCurrentItem(1);
        Screens.awaitShows(staff, "王助理", "刘助理", "林助理", "四川省成都市武侯区成都市服务站");

        // clickInRow climbs from the name to its list row and taps the 查看业绩 text inside that row.
        Screens.clickInRow(staff, "刘助理", "查看业绩");
        Intent profit = Screens.started(staff, ProfitQueryActivity.class);
        assertEquals("staff-001", profit.getStringExtra("userId"));
        assertEquals(ASSISTANT, profit.getStringExtra("roleIds"));
        // The default passed to getBooleanExtra is true, so a false result proves the extra was
        // put as false and not just left out.
        assertFalse(profit.getBooleanExtra("isQueryRoleProfit", true));

        // The card opens from the name's parent view, not from the list row.
        Screens.clickParentOf(staff, "刘助理");
        StaffInfoActivity card = Screens.open(StaffInfoActivity.class, Screens.started(staff, StaffInfoActivity.class));
        assertEquals("智慧助理信息", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("编号：ZL001", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
        // The card's info block is one TextView with name, sex, role and phone on separate lines.
        assertEquals("姓名：刘助理\n性别：男\n角色：智慧助理\n联系电话：13900000001",
                ((TextView) card.findViewById(R.id.tv_stu_info)).getText().toString());
    }

    @Test
    public void investmentTabSearchFindsTheDepartmentAndOpensTheirWork() {
        TestSupport.loginAs("headquarters");
        StaffActivity staff = Screens.open(StaffActivity.class, new Intent());
        // The investment department's staff show on the default first page, without any
        // setCurrentItem.
        Screens.awaitShows(staff, "卫招商", "杨招商");
        staff.findViewById(R.id.search).performClick();

        StaffCenterSearchActivity search = Screens.open(StaffCenterSearchActivity.class,
                Screens.started(staff, StaffCenterSearchActivity.class));
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("杨");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword 杨 must first drop the other staff member; otherwise awaitShows below could
        // pass on the old, unfiltered list.
        TestSupport.await(() -> !Screens.texts(search).contains("卫招商"));
        Screens.awaitShows(search, "杨招商", "招商部", "总部服务站");

        Screens.clickInRow(search, "杨招商", "查看工作");
        Intent work = Screens.started(search, CheckWorkActivity.class);
        assertEquals("staff-003", work.getStringExtra("workUserId"));
        assertTrue(work.getBooleanExtra("fromStaffCenter", false));
        // Both defaults are false, so true proves the search row set fromStaffCenter and fromZsb.
        assertTrue(work.getBooleanExtra("fromZsb", false));
    }

    @Test
    public void assistantSearchOfAProvinceManagerStaysInTheirProvince() {
        TestSupport.loginAs("province");
        // The area extras are empty, but the results still leave out one assistant the
        // headquarters tab lists, so the limit follows the logged-in province role.
        AssistantSearchStaffActivity search = Screens.open(AssistantSearchStaffActivity.class, new Intent()
                .putExtra("roleId", ASSISTANT).putExtra("roleName", "智慧助理")
                .putExtra("province", "").putExtra("city", "").putExtra("county", ""));
        assertEquals("智慧助理搜索", ((TextView) search.findViewById(R.id.title)).getText().toString());
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("助理");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.awaitShows(search, "王助理", "林助理");
        assertFalse(Screens.texts(search).contains("刘助理"));

        ((RadioGroup) search.findViewById(R.id.rg_bottom)).check(R.id.tv_work);
        Screens.awaitShows(search, "查看工作");
        Screens.clickInRow(search, "林助理", "查看工作");
        assertEquals("staff-002", Screens.started(search, CheckWorkActivity.class).getStringExtra("workUserId"));

        // A keyword with no match must show the empty view with its message and hide the bottom
        // button bar.
        keyword.setText("张");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = (TextView) search.findViewById(R.id.tv_empty_view);
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("很抱歉，没有搜索到相关结果", empty.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.btns).getVisibility());
    }

    @Test
    public void lecturerSearchFindsLecturersOfTheAreaAndTheirProfit() {
        TestSupport.loginAs("headquarters");
        // Restricted to one province with empty city and county, the lecturer search still finds
        // the expected lecturer.
        SimpleSearchStaffActivity search = Screens.open(SimpleSearchStaffActivity.class, new Intent()
                .putExtra("roleId", "57e6264d0afee9c2de98f2e5").putExtra("roleName", "讲师")
                .putExtra("province", "湖南省").putExtra("city", "").putExtra("county", ""));
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("蒋");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.awaitShows(search, "蒋双师");

        Screens.clickInRow(search, "蒋双师", "查看业绩");
        Intent profit = Screens.started(search, ProfitQueryActivity.class);
        assertEquals("5a0000000000000000000012", profit.getStringExtra("userId"));
        // The profit screen receives this combined roleIds string exactly as written.
        assertEquals("moreRoles57e626410afee9c2de98f2e457e6264d0afee9c2de98f2e5", profit.getStringExtra("roleIds"));
    }
}
