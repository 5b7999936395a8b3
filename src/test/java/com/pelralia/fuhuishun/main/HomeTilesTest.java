/*
 * Signs in as each role in turn and checks its home screen: the grid of tiles, what each tile
 * opens and passes, and the profit summary. The home helper walks the tiles in order and taps each
 * one. It checks the class name and the one extra of the intent the home opened, then starts that
 * screen with the same intent, so a screen that cannot start with it fails the test. The summary
 * helper sums the backend's profit records, for one user id or for all of them, and polls until
 * the home shows the same figure.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;

import backend.Backend;

/**
 * Each role's home, one test a role panel: the profit summary, the tiles of the role and the
 * screen each tile opens (with the extras it passes), started as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * The package prefix shared by every screen class name below; the names are compared with each
     * opened intent's component class and loaded by reflection, so they must match the classes
     * exactly.
     */
    private static final String P = "com.pelralia.fuhuishun.";
    private static final String ACTIONS = P + "view.activity_center.activity.ActionCenterActivity";
    private static final String COURSES = P + "view.course.activity.CourseCenterActivity";
    private static final String LECTURERS = P + "view.teacher_center.activity.LectureListOrStudentInfoActivity";
    private static final String SCHEDULE = P + "view.schedule_manager.activity.ScheduleManagerActivity";
    private static final String PROFIT = P + "view.profit_search.activity.ProfitQueryActivity";
    private static final String MANAGER_PROFIT = P + "view.profit_search.activity.ManagerProfitQueryActivity";
    private static final String PRO_LECTURER_PROFIT = P + "view.profit_search.activity.ProLecturerProfitQueryActivity";
    private static final String CONTRACTS = P + "view.contract_manager.activity.ContractManageActivity";
    private static final String MATERIALS = P + "view.material_manager.activity.MaterialsManagerActivity";
    private static final String COMPANIES = P + "view.company_info.activity.CompanyInfoActivity";
    private static final String MEETINGS = P + "view.gather_manager.activity.GatherManagerActivity";
    private static final String ABOUT = P + "view.myself.activity.AboutActivity";
    private static final String AREA_MANAGER = P + "view.other.action.ActionManagerActivity";
    // the student manager, customer centre and staff screens
    private static final String STUDENT_MANAGER = P + "module.student_manager.activity.StudentManagerActivity";
    private static final String CUSTOMERS = P + "module.customer_center.activity.CustomerCenterActivity";
    private static final String STAFF = P + "view.staff_center.activity.StaffActivity";
    private static final String PROVINCE_STAFF = P + "view.customer_center.activity.ProvinceManagerStationStaffActivity";
    private static final String STATION_STAFF = P + "view.customer_center.activity.StationStaffActivity";
    private static final String ZSB_STAFF = P + "view.customer_center.activity.StationStaffForZsbActivity";

    /** A tile: its label, the screen it opens, and the one extra it passes ("key=value"), if any. */
    private static String[] tile(String label, String screen, String... extra) {
        // Only the first extra is kept; a tile without one stores null, and the extra check is
        // then skipped.
        return new String[]{label, screen, extra.length == 0 ? null : extra[0]};
    }

    /** The home of the user shows these tiles in this order, and a tap on each opens its screen. */
    private static MainActivity home(String username, String[]... tiles) throws Exception {
        MainActivity main = Start.home(username);
        GridView grid = Start.grid(main);
        // The wait ends only when the grid holds exactly as many tiles as were given.
        TestSupport.await(() -> grid.getChildCount() == tiles.length);
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tiles[i][0], text(grid.getChildAt(i), R.id.main));
            // The index is passed both as position and as id, so the item click listener sees the
            // tile index whichever it reads.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent intent = opened(main);
            // The tile label is the assertion message, so a failure names the tile.
            assertEquals(tiles[i][0], tiles[i][1], intent.getComponent().getClassName());
            if (tiles[i][2] != null) {
                // For example, isLecturer=true splits into the key isLecturer and the value true.
                String[] extra = tiles[i][2].split("=");
                // The extra is read as an object and turned into a string, so a boolean true extra
                // matches the text true.
                assertEquals(tiles[i][0], extra[1], String.valueOf(intent.getExtras().get(extra[0])));
            }
            // The class is loaded by name and must be an activity, or asSubclass throws.
            Class<? extends android.app.Activity> screen =
                    Class.forName(tiles[i][1]).asSubclass(android.app.Activity.class);
            // Starting the opened screen with the intent the tile built checks that it comes up
            // with those extras.
            Robolectric.buildActivity(screen, intent).setup();
        }
        return main;
    }

    /** The profit summary shows the user's total in units of 10 000 with two decimals. */
    private static void showsProfit(MainActivity main, String userId) {
        double total = 0;
        for (Map<String, Object> profit : Backend.records("profits")) {
            // A null user id adds every record, as the headquarters and provincial homes expect.
            if (userId == null || userId.equals(profit.get("userId"))) {
                total += ((Number) profit.get("amount")).doubleValue();
            }
        }
        // For example, amounts of 25000 and 5000 give 3.0, shown as 3.00; Locale.CHINA keeps the
        // decimal point a dot whatever the default locale is.
        String expected = String.format(Locale.CHINA, "%.2f", total / 10000);
        // Polled, since the summary may still be empty right after the tiles show.
        TestSupport.await(() -> expected.equals(text(main, R.id.tv_sum)));
    }

    @Test
    public void lecturer() throws Exception {
        // The lecturer and student tiles open the same screen and differ only in the isLecturer
        // extra.
        MainActivity main = home("lecturer", tile("活动中心", ACTIONS), tile("课程管理", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员信息", LECTURERS, "isLecturer=false"),
                tile("日程管理", SCHEDULE), tile("收益查询", PROFIT));
        // The summary counts only the profit records of this user id.
        showsProfit(main, "5a0000000000000000000001");
    }

    @Test
    public void wisdomAssistantWithTheUnreadCustomersOnItsTile() throws Exception {
        MainActivity main = home("assistant", tile("活动中心", ACTIONS), tile("课程中心", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员管理", STUDENT_MANAGER),
                tile("合同管理", CONTRACTS), tile("客户中心", CUSTOMERS), tile("收益查询", PROFIT), tile("关于", ABOUT));
        showsProfit(main, "5a0000000000000000000002");
        GridView grid = Start.grid(main);
        // The sixth tile, the customer centre, carries a badge that must show 1, while the fifth
        // tile's badge stays hidden.
        TestSupport.await(() -> grid.getChildAt(5).findViewById(R.id.tip).getVisibility() == View.VISIBLE);
        assertEquals("1", ((com.pelralia.fuhuishun.widget.BadgeView) grid.getChildAt(5).findViewById(R.id.tip)).getText().toString());
        assertEquals(View.INVISIBLE, grid.getChildAt(4).findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void headquartersAndProvincialManager() throws Exception {
        // Both roles share this tile list, so each home is checked against the same order.
        String[][] tiles = {tile("活动管理", ACTIONS, "module=action"), tile("课程中心", COURSES), tile("员工中心", STAFF),
                tile("学员信息", LECTURERS, "isLecturer=false"), tile("合同管理", CONTRACTS), tile("物资管理", MATERIALS),
                tile("公司信息", COMPANIES), tile("收益查询", PROFIT)};
        // Each role signs in to its own home, and both expect the sum of all profit records.
        showsProfit(home("headquarters", tiles), null);
        showsProfit(home("provincial", tiles), null);
    }

    @Test
    public void landerAndLanderLecturer() throws Exception {
        String[][] tiles = {tile("活动中心", ACTIONS), tile("课程中心", COURSES), tile("讲师中心", LECTURERS, "isLecturer=true"),
                tile("学员信息", LECTURERS, "isLecturer=false"), tile("日程管理", SCHEDULE), tile("碰撞会管理", MEETINGS),
                tile("收益查询", PROFIT), tile("关于", ABOUT)};
        // The same tiles, but each sum covers only the signed-in user's own records.
        showsProfit(home("lander", tiles), "5a0000000000000000000004");
        showsProfit(home("landerlecturer", tiles), "5a0000000000000000000012");
    }

    @Test
    public void provinceManager() throws Exception {
        // Unlike the lecturer's home, the staff tile opens the province staff screen and the
        // profit tile the manager profit screen.
        MainActivity main = home("province", tile("活动中心", ACTIONS), tile("课程中心", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员信息", LECTURERS, "isLecturer=false"),
                tile("员工中心", PROVINCE_STAFF), tile("碰撞会管理", MEETINGS), tile("公司信息", COMPANIES),
                tile("收益查询", MANAGER_PROFIT));
        showsProfit(main, "5a0000000000000000000005");
    }

    @Test
    public void cityManager() throws Exception {
        MainActivity main = home("city", tile("活动中心", ACTIONS), tile("课程中心", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员信息", LECTURERS, "isLecturer=false"),
                tile("公司信息", COMPANIES), tile("收益查询", MANAGER_PROFIT));
        showsProfit(main, "5a0000000000000000000006");
    }

    @Test
    public void wisdomPusher() throws Exception {
        MainActivity main = home("pusher", tile("活动中心", ACTIONS), tile("课程中心", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员信息", STUDENT_MANAGER),
                tile("客户中心", CUSTOMERS), tile("收益查询", PROFIT));
        showsProfit(main, "5a0000000000000000000007");
    }

    @Test
    public void regionalManagerShareholderHome() throws Exception {
        // Four tiles open the same screen and differ only in the module extra; no profit summary
        // is checked for this home.
        home("regional", tile("活动管理", AREA_MANAGER, "module=action"), tile("课程中心", COURSES),
                tile("员工中心", STAFF), tile("学员信息", AREA_MANAGER, "module=student"),
                tile("合同管理", AREA_MANAGER, "module=contract"), tile("物资管理", MATERIALS),
                tile("公司信息", AREA_MANAGER, "module=company"), tile("收益查询", PROFIT));
    }

    @Test
    public void agent() throws Exception {
        MainActivity main = home("agent", tile("活动中心", ACTIONS), tile("课程中心", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员信息", STUDENT_MANAGER),
                tile("员工中心", STATION_STAFF), tile("客户中心", CUSTOMERS), tile("公司信息", COMPANIES),
                tile("收益查询", PROFIT));
        showsProfit(main, "5a0000000000000000000009");
    }

    @Test
    public void investmentDepartment() throws Exception {
        // The lecturer tile here passes no extra, so only its class is checked.
        MainActivity main = home("zsb", tile("活动中心", ACTIONS), tile("课程中心", COURSES), tile("讲师中心", LECTURERS),
                tile("学员管理", STUDENT_MANAGER), tile("合同管理", CONTRACTS), tile("客户中心", CUSTOMERS),
                tile("助理管理", ZSB_STAFF), tile("关于", ABOUT));
        // Both the total and the yearly increase must read 0.00.
        TestSupport.await(() -> "0.00".equals(text(main, R.id.tv_sum)) && "0.00".equals(text(main, R.id.tv_year_increase)));
    }

    @Test
    public void provinceManagerAndLecturer() throws Exception {
        // The profit tile opens the profit screen for this combined role.
        MainActivity main = home("provincelecturer", tile("活动中心", ACTIONS), tile("课程中心", COURSES),
                tile("讲师中心", LECTURERS, "isLecturer=true"), tile("学员信息", LECTURERS, "isLecturer=false"),
                tile("日程管理", SCHEDULE), tile("碰撞会管理", MEETINGS), tile("公司信息", COMPANIES),
                tile("收益查询", PRO_LECTURER_PROFIT));
        showsProfit(main, "5a0000000000000000000013");
    }
}
