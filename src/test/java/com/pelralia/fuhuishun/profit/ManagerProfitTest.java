/*
 * Checks the profit screens that compare a user's own profit with the company's. The province
 * manager's screen shows the own page first; a radio button moves the ViewPager to the company
 * page, and a button there opens a dialog with the company's distribution. The province lecturer's
 * screen, with both roles set, shows each role's part and their sum on the own page and on the
 * company page. Amounts are shown in 万 with two decimals, so 20000 is shown as 2.00万元.
 */
package com.pelralia.fuhuishun.profit;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.TestSupport.loginAs;
import static com.pelralia.fuhuishun.profit.Screens.find;
import static com.pelralia.fuhuishun.profit.Screens.awaitShows;
import static com.pelralia.fuhuishun.profit.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProLecturerProfitQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Own profit against the company's, on two pages switched by radio buttons. */
@RunWith(RobolectricTestRunner.class)
public class ManagerProfitTest {

    @Test
    public void provinceManagerComparesOwnWithCompany() {
        loginAs("province");
        ManagerProfitQueryActivity activity = Robolectric.buildActivity(ManagerProfitQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerProfitQueryActivity.class)).setup().get();
        // Own share 20000; the company page shows the company's profit, five times the share.
        awaitShows(activity, "2.00万元");
        // The company radio button also turns the pager, to page 1.
        activity.findViewById(R.id.rb_company).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_query_profit);
        assertTrue(pager.getCurrentItem() == 1);
        awaitShows(activity, "10.00万元");

        // The distribution opens as a dialog, whose texts are read from its own window.
        activity.findViewById(R.id.btn_detail_distribute).performClick();
        Dialog distribution = ShadowDialog.getLatestDialog();
        assertTrue(distribution.isShowing());
        // 40% of the company's 100000 goes to headquarters.
        await(() -> Screens.texts(distribution.getWindow().getDecorView()).contains("4.00万元"));
    }

    @Test
    public void provinceLecturerSeesBothRolesOwnAndCompany() {
        loginAs("provincelecturer");
        // The roles are set on the logged-in user after login and before the screen is created, so
        // the screen builds its pages for both roles.
        LoginUser.getInstance().setRoleIds("moreRoles57eb688da459971ec8371f0057e6264d0afee9c2de98f2e5");
        ProLecturerProfitQueryActivity activity = Robolectric.buildActivity(ProLecturerProfitQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProLecturerProfitQueryActivity.class)).setup().get();
        // Province manager 11000 and lecturer 6000, on the own page and the company page.
        await(() -> Screens.texts(activity.getWindow().getDecorView()).stream().filter("1.70万元"::equals).count() == 2);
        // 11000 is shown as 1.10万元 and 6000 as 0.60万元.
        awaitShows(activity, "1.10万元", "0.60万元");
        // The province-manager role is named on screen by its label.
        find(activity, "省经理收益");
    }
}
