/*
 * Drives CompanyInfoActivity as different logged-in roles and reads the results off the screen.
 * Headquarters and province users walk a region list, tapping a row to go one level down or its
 * check button to open that region's companies. An agent is taken straight to its own station, and
 * a user without one gets the server's toast and the empty view. Lists fill asynchronously, so
 * helpers poll with TestSupport.await and find rows by their shown name rather than by position.
 */
package com.pelralia.fuhuishun.companyinfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.company_info.activity.CompanyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Agent companies by area (province, city, county), and a user's own service station. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

    @Test
    public void headquartersPicksProvinceCityCountyAndOpensTheCountysCompany() {
        TestSupport.loginAs("headquarters");
        Activity activity = start();

        clickRow(activity, "广东省", 0);
        // Waiting for the header to name the picked area keeps the next tap from landing on the
        // previous list.
        TestSupport.await(() -> "广东省".equals(text(activity, R.id.info_province_name)));
        clickRow(activity, "广州市", 0);
        TestSupport.await(() -> "广州市".equals(text(activity, R.id.info_province_name)));
        clickRow(activity, "越秀区", 0);
        // Tapping a county row goes no deeper and only shows this toast; its check button then
        // opens the companies.
        assertEquals("已是末级区域", ShadowToast.getTextOfLatestToast());
        clickRow(activity, "越秀区", R.id.tv_check_company);

        View company = companyRow(activity, 0);
        assertEquals("越秀区", text(activity, R.id.company_region));
        assertEquals("广州市服务站", text(company, R.id.tv_company_info_name));
        // Under headquarters the station head is listed as 代理人 and the assistant as 智慧助理 followed
        // by the station name.
        assertPerson(company, 0, "刘站长", "代理人");
        assertPerson(company, 1, "王助理", "智慧助理/广州市服务站");
    }

    @Test
    public void provinceCheckListsItsCompaniesWithTheManagerAsProvinceManager() {
        TestSupport.loginAs("province");
        Activity activity = start();

        clickRow(activity, "广东省", R.id.tv_check_company);

        View company = companyRow(activity, 0);
        RecyclerView list = activity.findViewById(R.id.company_list_rv);
        // A province user starts at the province list and, checking 广东省, gets two companies; the
        // head is then titled 省级经理.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("广东省", text(activity, R.id.company_region));
        assertEquals("区域: 广东省广州市", text(company, R.id.tv_company_info_region));
        assertPerson(company, 0, "刘站长", "省级经理");
    }

    @Test
    public void agentOpensOwnServiceStation() {
        TestSupport.loginAs("agent");
        Activity activity = start();

        View company = companyRow(activity, 0);
        // An agent picks nothing: the screen opens on its own station, with the full region joined
        // by spaces.
        assertEquals("四川省 成都市 武侯区", text(activity, R.id.company_region));
        assertEquals("成都市服务站", text(company, R.id.tv_company_info_name));
        assertEquals("四川省成都市武侯区武侯大道3号", text(company, R.id.tv_company_info_address));
        assertPerson(company, 0, "陈站长", "代理人");
        assertPerson(company, 1, "杨助理", "智慧助理/成都市服务站");
    }

    @Test
    public void userWithoutServiceStationSeesTheServersMessageAndTheEmptyView() {
        TestSupport.loginAs("lecturer");
        Activity activity = start();

        // The lecturer has no station, so the server's message is shown and the list's empty view
        // becomes visible.
        TestSupport.await(() -> "未找到所属服务站".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_view).getVisibility());
    }

    /** As the home tile opens it: a plain intent. */
    private static Activity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyInfoActivity.class);
        return Robolectric.buildActivity(CompanyInfoActivity.class, intent).setup().get();
    }

    /** Waits for the region row of that name in the list on screen and taps it, or its view viewId. */
    private static void clickRow(Activity activity, String name, int viewId) {
        // A one-slot array lets the polling lambda hand the found row out; the tap happens only
        // after the wait succeeds.
        View[] row = new View[1];
        TestSupport.await(() -> (row[0] = regionRow(activity, name)) != null);
        (viewId == 0 ? row[0] : row[0].findViewById(viewId)).performClick();
    }

    private static View regionRow(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.info_rev);
        // The list may not be inflated yet, so a null list counts as no row found and the wait
        // polls again.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_region_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View companyRow(Activity activity, int index) {
        // Waits until the company list exists and has laid out more than index children.
        TestSupport.await(() -> activity.findViewById(R.id.company_list_rv) != null
                && ((RecyclerView) activity.findViewById(R.id.company_list_rv)).getChildCount() > index);
        return ((RecyclerView) activity.findViewById(R.id.company_list_rv)).getChildAt(index);
    }

    private static void assertPerson(View company, int index, String name, String position) {
        RecyclerView people = company.findViewById(R.id.rv_company_info);
        // Each company row holds its own people list, which fills separately, so it is waited on
        // too.
        TestSupport.await(() -> people.getChildCount() > index);
        assertEquals(name, text(people.getChildAt(index), R.id.tv_agent_name));
        assertEquals(position, text(people.getChildAt(index), R.id.tv_agent_position));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null for a missing view so await conditions can poll before the screen is built.
        return view == null ? null : view.getText().toString();
    }

    private static String text(View parent, int id) {
        // Unlike the activity variant, this one throws when the view is missing.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
