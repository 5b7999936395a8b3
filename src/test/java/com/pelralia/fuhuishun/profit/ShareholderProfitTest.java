package com.pelralia.fuhuishun.profit;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.TestSupport.loginAs;
import static com.pelralia.fuhuishun.profit.Screens.clickInRow;
import static com.pelralia.fuhuishun.profit.Screens.clickRow;
import static com.pelralia.fuhuishun.profit.Screens.awaitShows;
import static com.pelralia.fuhuishun.profit.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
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

/** The shareholder's overview of the company's profit and its drill-downs. */
@RunWith(RobolectricTestRunner.class)
public class ShareholderProfitTest {

    /**
     * Starts a screen with an explicit Intent and runs it through setup(), so it is created,
     * started and resumed before any assertion.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Checks that the source screen started the expected class, then builds the next screen from
     * that same Intent so the extras it was given reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void overviewDrillsDownByTime() {
        loginAs("headquarters");
        // Amounts show in 万元 (units of 10,000 yuan) with two decimals, so 253500 yuan reads
        // 25.35万元 and 80000 reads 8.00万元.
        ProfitQueryActivity home = open(ProfitQueryActivity.class);
        // All profit records 253500 yuan, of them headquarters' 80000.
        awaitShows(home, "25.35万元", "8.00万元");

        home.findViewById(R.id.year_tv_time).performClick();
        ShareProfitQueryTimeActivity byTime = next(home, ShareProfitQueryTimeActivity.class);
        awaitShows(byTime, "2017年", "18.95万元");
        clickRow(byTime, "2017年");
        // March 2017: 124000 yuan in activity 1 and 8000 from the assistant on the 13th.
        awaitShows(byTime, "3月", "12.40万元");
        // 查看 inside the month's row opens the country details, while a plain click on the year row
        // expands its months in place.
        clickInRow(byTime, "3月", "查看");
        ProfitQueryCountryDetailsActivity march = next(byTime, ProfitQueryCountryDetailsActivity.class);
        // March 2017 by role: headquarters 50000, lecturers 12000 + 9000, assistants 8000 + 8000.
        awaitShows(march, "2017年3月总收益", "5.00万元", "2.10万元", "1.60万元");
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
        // byRegion still works after the province detail has opened. A plain row click expands the
        // province's cities in place, whereas 查看 starts a new screen.
        clickRow(byRegion, "四川省");
        awaitShows(byRegion, "成都市", "6.30万元");
    }

    @Test
    public void roleTotalsOpenThePeopleOfARole() {
        loginAs("headquarters");
        // Each amount is read from its own field so that it is tied to its role, which a text
        // search over the whole screen could not do.
        ShareProfitQueryRoleActivity byRole = open(ShareProfitQueryRoleActivity.class);
        // Assistants 21000 and pushers 22500, each on its own row.
        await(() -> "2.10万元".equals(((TextView) byRole.findViewById(R.id.tv_assitant_profit)).getText().toString()));
        assertEquals("2.25万元", ((TextView) byRole.findViewById(R.id.tv_pusher_profit)).getText().toString());

        byRole.findViewById(R.id.rl_lecturer_profit).performClick();
        RolesProfitListActivity lecturers = next(byRole, RolesProfitListActivity.class);
        awaitShows(lecturers, "李讲师", "3.30万元", "蒋双师", "0.90万元");
    }

    @Test
    public void campaignDrillsToCourseAndRoles() {
        loginAs("headquarters");
        ShareProfitQueryCampaignActivity byCampaign = open(ShareProfitQueryCampaignActivity.class);
        awaitShows(byCampaign, "1.企业家成长论坛", "12.40万元");
        // Each row click expands the next level on the same screen: the campaign, then the course,
        // then the roles of that course.
        clickRow(byCampaign, "1.企业家成长论坛");
        awaitShows(byCampaign, "1.领导力课程", "10.50万元");
        clickRow(byCampaign, "1.领导力课程");
        awaitShows(byCampaign, "智慧助理", "1.60万元", "讲师", "1.20万元");
    }

    @Test
    public void expiredSessionShowsTheServersMessage() {
        loginAs("headquarters");
        // This is set after login, so the request carries a token the backend rejects, and the
        // toast must show the backend's own message.
        Myapplication.token = "expired";
        open(ProfitQueryActivity.class);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
