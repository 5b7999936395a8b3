/*
 * Opens ProfitQueryActivity for each login role and waits for the totals and parts computed from
 * the Backend's profit records. Amounts are shown in 万元 with two decimals, so 33000 yuan reads
 * 3.30万元. In every test loginAs comes before open, so the screen starts with that login in place.
 */
package com.pelralia.fuhuishun.profit;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.TestSupport.loginAs;
import static com.pelralia.fuhuishun.profit.Screens.awaitShows;
import static com.pelralia.fuhuishun.profit.Screens.shows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.widget.ExpandableProfitLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each role's own profit on ProfitQueryActivity, opened from the home tile 收益查询 (no
 * extras), and a staff member's profit opened from a staff row. The total tab shows all time.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleProfitTest {

    /**
     * Role ids. They are joined after the "moreRoles" prefix for a user holding two roles, and
     * passed alone as the roleIds extra for a staff member.
     */
    private static final String LECTURER = "57e6264d0afee9c2de98f2e5";
    private static final String LANDER = "57e626410afee9c2de98f2e4";

    private ProfitQueryActivity open(Intent intent) {
        // setup() takes the screen through create, start and resume, so its queries have already
        // begun when the test starts waiting.
        return Robolectric.buildActivity(ProfitQueryActivity.class, intent).setup().get();
    }

    private Intent fromHome() {
        return new Intent(RuntimeEnvironment.getApplication(), ProfitQueryActivity.class);
    }

    @Test
    public void lecturerSeesTotalByActivityAndCourse() {
        loginAs("lecturer");
        ProfitQueryActivity activity = open(fromHome());
        // 12000 + 6000 + 15000 yuan over three activities.
        awaitShows(activity, "3.30万元");
        awaitShows(activity, "企业家成长论坛", "领导力课程");
    }

    @Test
    public void assistantSeesCourseAndYiMaoParts() {
        loginAs("assistant");
        ProfitQueryActivity activity = open(fromHome());
        // Courses 8000 + 8000 and YiMao orders 3000 + 2000.
        awaitShows(activity, "2.10万元");
        // 16000 shows as 1.60万元 and 5000 as 0.50万元; their sum, 21000, is the 2.10万元 total above.
        awaitShows(activity, "1.60万元", "0.50万元");
    }

    @Test
    public void landerSeesActivitiesWithTheirStudent() {
        loginAs("lander");
        ProfitQueryActivity activity = open(fromHome());
        awaitShows(activity, "0.70万元");
        awaitShows(activity, "红星商贸/店长刘小红");
    }

    @Test
    public void landerLecturerSeesBothRoles() {
        loginAs("landerlecturer");
        // The role ids are overridden after login, so this user holds both the lander role and the
        // lecturer role.
        LoginUser.getInstance().setRoleIds("moreRoles" + LANDER + LECTURER);
        ProfitQueryActivity activity = open(fromHome());
        // Lander 4000 and lecturer 9000.
        awaitShows(activity, "1.30万元");
        awaitShows(activity, "0.40万元", "0.90万元");
    }

    @Test
    public void pusherSeesStudentGlobalAndYiMaoParts() {
        loginAs("pusher");
        ProfitQueryActivity activity = open(fromHome());
        // Students 5000 + 4500, global pool 2500, YiMao 1500.
        awaitShows(activity, "1.35万元");
        // Students' 9500 shows as 0.95万元 and YiMao's 1500 as 0.15万元; adding the pool's 2500 gives
        // 13500, shown as 1.35万元.
        awaitShows(activity, "0.15万元", "0.95万元");
    }

    @Test
    public void agentSeesStationAndPusherParts() {
        loginAs("agent");
        ProfitQueryActivity activity = open(fromHome());
        // Station 30000; as pusher 8000 from a student and 1000 from YiMao; 39000 in all.
        awaitShows(activity, "3.00万元");
        awaitShows(activity, "0.90万元", "0.10万元");
        // 3.00 + 0.90 + 0.10 = 3.90, so the pusher parts are added to the station's amount.
        awaitShows(activity, "3.90万元");
    }

    @Test
    public void aPartTappedBeforeItsRowsArriveOpensOnTheNextTap() {
        loginAs("agent");
        ProfitQueryActivity activity = open(fromHome());
        awaitShows(activity, "3.90万元");
        // This is the adapter the screen built for the pusher's student part, with its rows
        // already loaded.
        RecyclerView.Adapter students = ((RecyclerView) activity.findViewById(R.id.pusherProfitFromStudent)
                .findViewById(R.id.content)).getAdapter();
        // The same part as it stands before the reply: a tap on it changes nothing.
        ExpandableProfitLayout part = new ExpandableProfitLayout(activity);
        // A fresh layout has no adapter yet, and this first tap must not break the tap that
        // follows.
        part.findViewById(R.id.top).performClick();
        part.setAdapter(students);
        part.findViewById(R.id.top).performClick();
        // The tap made after setAdapter opens the part.
        assertEquals(View.VISIBLE, part.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void staffRowOpensThatPersonsProfit() {
        loginAs("headquarters");
        Intent intent = fromHome();
        intent.putExtra("roleIds", LECTURER);
        intent.putExtra("userId", "5a0000000000000000000001");
        // With these extras, the screen shows the given user's profit for the given role instead
        // of the logged-in headquarters user's, so the lecturer's 3.30万元 appears.
        intent.putExtra("isQueryRoleProfit", false);
        ProfitQueryActivity activity = open(intent);
        awaitShows(activity, "3.30万元");
    }
}
