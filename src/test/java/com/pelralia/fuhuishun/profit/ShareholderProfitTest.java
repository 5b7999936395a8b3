/*
 * Follows a headquarters login through the shareholder profit screens: the overview, then
 * drill-downs by time, region, role and campaign. A drill-down screen is built by next from the
 * intent the previous screen started, after checking that the intent names the expected class.
 * Other drill-downs expand rows in place on the same screen. Amounts are checked as shown text in
 * units of 10000 yuan, so 253500 yuan reads 25.35万元. One test draws the day chart on a recording
 * Canvas to read the labels it paints.
 */
package com.pelralia.fuhuishun.profit;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.TestSupport.loginAs;
import static com.pelralia.fuhuishun.profit.Screens.clickInRow;
import static com.pelralia.fuhuishun.profit.Screens.clickRow;
import static com.pelralia.fuhuishun.profit.Screens.awaitShows;
import static com.pelralia.fuhuishun.profit.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.LineChartView;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.campaign.ShareProfitQueryCampaignActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region.RegionDetailProfitActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region.ShareProfitQueryRegionActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.role.RolesProfitListActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.role.ShareProfitQueryRoleActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ProfitQueryCountryDetailsActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ShareProfitQueryTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The shareholder's overview of the company's profit and its drill-downs. */
@RunWith(RobolectricTestRunner.class)
public class ShareholderProfitTest {

    /**
     * Starts a screen with a bare intent and runs it through setup, as if it were opened with no
     * extras.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so a later call to next on the same screen
        // sees the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The new screen is built from that same intent, so any extras the app set reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void overviewDrillsDownByTime() {
        loginAs("headquarters");
        ProfitQueryActivity home = open(ProfitQueryActivity.class);
        // All profit records 253500 yuan, of them headquarters' 80000.
        awaitShows(home, "25.35万元", "8.00万元");

        home.findViewById(R.id.year_tv_time).performClick();
        ShareProfitQueryTimeActivity byTime = next(home, ShareProfitQueryTimeActivity.class);
        awaitShows(byTime, "2017年", "18.95万元");
        // Tapping the year row expands its months in place, without opening a new screen.
        clickRow(byTime, "2017年");
        // March 2017: 124000 yuan in activity 1 and 8000 from the assistant on the 13th.
        awaitShows(byTime, "3月", "12.40万元");
        clickInRow(byTime, "3月", "查看");
        ProfitQueryCountryDetailsActivity march = next(byTime, ProfitQueryCountryDetailsActivity.class);
        // March 2017 by role: headquarters 50000, lecturers 12000 + 9000, assistants 8000 + 8000.
        awaitShows(march, "2017年3月总收益", "5.00万元", "2.10万元", "1.60万元");
    }

    @Test
    public void theDayChartDraggedToTheMonthsEndDrawsItsLastDays() {
        loginAs("headquarters");
        // August 2017: a profit on each of its 31 days, day d earning d thousand yuan.
        for (int day = 1; day <= 31; day++) {
            // Each copy takes its fields from the first profit record and overrides id, date and
            // amount; day 29, for example, gets 29000 yuan, which is 2.90万元.
            Map<String, Object> profit = new LinkedHashMap<>(Backend.records("profits").get(0));
            profit.put("id", "p-aug-" + day);
            profit.put("date", String.format("2017-08-%02d", day));
            profit.put("amount", day * 1000.0);
            Backend.records("profits").add(profit);
        }
        ProfitQueryActivity home = open(ProfitQueryActivity.class);
        home.findViewById(R.id.year_tv_time).performClick();
        ShareProfitQueryTimeActivity byTime = next(home, ShareProfitQueryTimeActivity.class);
        awaitShows(byTime, "2017年");
        clickRow(byTime, "2017年");
        awaitShows(byTime, "3月");
        // August is the last month of the list: scrolled into view.
        View row = Screens.find(byTime, "3月");
        // Walks up from the month's text view to the RecyclerView that holds the month rows.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView months = (RecyclerView) row;
        months.scrollToPosition(months.getAdapter().getItemCount() - 1);
        // Idles the main looper for 50 ms so the scroll can lay out the last rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        awaitShows(byTime, "8月");
        clickRow(byTime, "8月");
        awaitShows(byTime, "2017年8月总收益", "1日");
        // Lets the chart lay out, so the width and height used below are its real size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        LineChartView chart = (LineChartView) byTime.findViewById(R.id.profit_query_chart);
        float y = chart.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The drag starts 10 px from the right edge, moves 90 px left, then jumps to x = -100000,
        // far past any width, so the chart pans as far as it allows; the up event ends the
        // gesture.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 10, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, chart.getWidth() - 100, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, -100000, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 4000, MotionEvent.ACTION_UP, -100000, y, 0));
        final List<String> values = new ArrayList<>();
        // A Canvas whose drawText records the text instead of painting it, so the labels the chart
        // draws can be checked as strings.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                values.add(text);
            }
        });
        // The points over the last days show their values (in 万元), the 31st's too.
        assertTrue(values.toString(), values.containsAll(Arrays.asList("2.90", "3.00", "3.10")));
    }

    @Test
    public void regionDrillsFromProvinceToCity() {
        loginAs("headquarters");
        ShareProfitQueryRegionActivity byRegion = open(ShareProfitQueryRegionActivity.class);
        awaitShows(byRegion, "广东省", "12.40万元", "5.90万元");
        clickInRow(byRegion, "广东省", "查看");
        RegionDetailProfitActivity guangdong = next(byRegion, RegionDetailProfitActivity.class);
        // The province company 20000 and the agent (city level) 10000 of activity 1, in 广州市.
        awaitShows(guangdong, "广东省省公司", "2.00万元", "代理人", "1.00万元");
        // The province list on byRegion stays usable after the detail screen has opened, and
        // tapping 四川省 expands its cities in place.
        clickRow(byRegion, "四川省");
        awaitShows(byRegion, "成都市", "6.30万元");
    }

    @Test
    public void roleTotalsOpenThePeopleOfARole() {
        loginAs("headquarters");
        ShareProfitQueryRoleActivity byRole = open(ShareProfitQueryRoleActivity.class);
        // Assistants 21000 and pushers 22500, each on its own row.
        await(() -> "2.10万元".equals(((TextView) byRole.findViewById(R.id.tv_assitant_profit)).getText().toString()));
        assertEquals("2.25万元", ((TextView) byRole.findViewById(R.id.tv_pusher_profit)).getText().toString());

        // The lecturer row opens the list of lecturers: 李讲师 at 33000 yuan and 蒋双师 at 9000 yuan.
        byRole.findViewById(R.id.rl_lecturer_profit).performClick();
        RolesProfitListActivity lecturers = next(byRole, RolesProfitListActivity.class);
        awaitShows(lecturers, "李讲师", "3.30万元", "蒋双师", "0.90万元");
    }

    @Test
    public void campaignDrillsToCourseAndRoles() {
        loginAs("headquarters");
        ShareProfitQueryCampaignActivity byCampaign = open(ShareProfitQueryCampaignActivity.class);
        awaitShows(byCampaign, "1.企业家成长论坛", "12.40万元");
        // Each tap drills one level deeper on the same screen: activity, then course, then the
        // roles' shares.
        clickRow(byCampaign, "1.企业家成长论坛");
        awaitShows(byCampaign, "1.领导力课程", "10.50万元");
        clickRow(byCampaign, "1.领导力课程");
        awaitShows(byCampaign, "智慧助理", "1.60万元", "讲师", "1.20万元");
    }

    @Test
    public void expiredSessionShowsTheServersMessage() {
        loginAs("headquarters");
        // After login, the token is replaced with one the Backend treats as expired, and only the
        // resulting toast is checked.
        Myapplication.token = "expired";
        open(ProfitQueryActivity.class);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
