/*
 * Checks three staff lists, each from the role that sees it. A province manager switches between
 * performance and attendance mode, an agent sees one station's assistants, and the investment
 * department gets its own search. Lists are opened and read through this package's Screens
 * helpers. Row buttons are judged by the extras of the Intents they record. One test replaces the
 * token to check that an expired session is refused.
 */
package com.pelralia.fuhuishun.staff_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkForZsbActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CusStaffInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.ProvinceManagerStationStaffActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.SearchAssistantForZsbActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StationStaffActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StationStaffForZsbActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The assistants of a province manager, of an agent and of the investment department. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AssistantManagementTest {

    @Test
    public void provinceManagerSeesTheAssistantsOfTheProvinceByMode() {
        // Which assistants appear depends on the logged-in role: the province manager sees two of
        // them but not the third.
        TestSupport.loginAs("province");
        ProvinceManagerStationStaffActivity staff = Screens.open(ProvinceManagerStationStaffActivity.class, new Intent());
        Screens.awaitShows(staff, "王助理", "林助理");
        assertFalse(Screens.texts(staff).contains("刘助理"));

        // In the first mode, each row offers 查看业绩. The Intent it records carries the assistant's
        // id and role ids to the profit screen.
        Screens.clickInRow(staff, "林助理", "查看业绩");
        Intent profit = Screens.started(staff, ProfitQueryActivity.class);
        assertEquals("staff-002", profit.getStringExtra("userId"));
        assertEquals("57e6265c0afee9c2de98f2e6", profit.getStringExtra("roleIds"));

        ((RadioGroup) staff.findViewById(R.id.rg_skip)).check(R.id.rb_attendance);
        Screens.awaitShows(staff, "查看考勤");
        Screens.clickInRow(staff, "林助理", "查看考勤");
        Intent attendance = Screens.started(staff, AttendanceMainActivity.class);
        assertEquals("staff-002", attendance.getStringExtra("userId"));
        // The default here is 0, so reading 1 proves the extra was set.
        assertEquals(1, attendance.getIntExtra("attendanceRole", 0));

        // Tapping the row outside its buttons opens the staff card.
        Screens.clickRow(staff, "林助理");
        CusStaffInfoActivity card = Screens.open(CusStaffInfoActivity.class, Screens.started(staff, CusStaffInfoActivity.class));
        assertEquals("编号：ZL002", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("注册时间：2017-05-12", ((TextView) card.findViewById(R.id.tv_region_time)).getText().toString());
    }

    @Test
    public void agentSeesTheAssistantsOfTheStationAndTheirWork() {
        TestSupport.loginAs("agent");
        StationStaffActivity staff = Screens.open(StationStaffActivity.class, new Intent());
        // The agent sees the assistants of one station, with the station's name shown alongside.
        Screens.awaitShows(staff, "刘助理", "成都市服务站");
        assertFalse(Screens.texts(staff).contains("王助理"));

        Screens.clickInRow(staff, "刘助理", "工作");
        // The work button passes the assistant's id as workUserId.
        assertEquals("staff-001", Screens.started(staff, CheckWorkActivity.class).getStringExtra("workUserId"));
    }

    @Test
    public void anExpiredSessionShowsTheBackendsMessageAndNoAssistants() {
        TestSupport.loginAs("agent");
        // Replacing the static token after login makes the list request carry a token the backend
        // rejects.
        Myapplication.token = "expired";
        StationStaffActivity staff = Screens.open(StationStaffActivity.class, new Intent());
        TestSupport.await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's message appears as a toast, and no assistant is listed.
        assertFalse(Screens.texts(staff).contains("刘助理"));
    }

    @Test
    public void investmentDepartmentSearchesAssistantsAndOpensTheirWork() {
        TestSupport.loginAs("zsb");
        StationStaffForZsbActivity staff = Screens.open(StationStaffForZsbActivity.class, new Intent());
        // The screen sets this title even when built from an empty Intent.
        assertEquals("助理管理", ((TextView) staff.findViewById(R.id.title)).getText().toString());
        Screens.awaitShows(staff, "王助理", "刘助理", "林助理");
        staff.findViewById(R.id.search).performClick();

        SearchAssistantForZsbActivity search = Screens.open(SearchAssistantForZsbActivity.class,
                Screens.started(staff, SearchAssistantForZsbActivity.class));
        // The search screen shows the full list before any keyword is entered.
        Screens.awaitShows(search, "王助理", "刘助理", "林助理");
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("林");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for an excluded name to leave first, so the checks below cannot pass on the
        // unfiltered list.
        TestSupport.await(() -> !Screens.texts(search).contains("王助理"));
        Screens.awaitShows(search, "林助理");
        assertFalse(Screens.texts(search).contains("刘助理"));

        Screens.clickInRow(search, "林助理", "工作");
        // The search result's work button passes the same workUserId as the list's.
        assertEquals("staff-002", Screens.started(search, CheckWorkForZsbActivity.class).getStringExtra("workUserId"));
    }
}
