package com.pelralia.fuhuishun.profit;

import static com.pelralia.fuhuishun.TestSupport.loginAs;
import static com.pelralia.fuhuishun.profit.Screens.awaitShows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;

import com.pelralia.fuhuishun.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The rule the profit screens rest on: a tab tapped a second time opens the year / month / day
 * picker, and the chosen period reloads that page and the finer ones for exactly that period.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitPeriodTest {

    /** Taps the tab twice (the first tap only turns to its page) and picks the row of the picker. */
    private static void pick(ProfitQueryActivity activity, int tab, int row) {
        activity.findViewById(tab).performClick();
        activity.findViewById(tab).performClick();
        // The picker is a PopupWindow outside the activity's views, so it is taken from the
        // application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // All three pickers use the same grid id, gv_year.
        GridView grid = (GridView) picker.getContentView().findViewById(R.id.gv_year);
        // The row is passed as both position and id, and no row view is needed.
        grid.performItemClick(null, row, row);
    }

    @Test
    public void choosingYearMonthAndDayShowsThatPeriodsProfit() {
        loginAs("lecturer");
        ProfitQueryActivity activity = Robolectric.buildActivity(ProfitQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfitQueryActivity.class)).setup().get();
        // The all-time total, 33000 yuan, must load before the tabs are used.
        awaitShows(activity, "3.30万元");
        // Lets pending work finish, so the pick starts from a settled screen.
        TestSupport.settle();

        // Years are listed from this year back: 2017 is (this year - 2017) rows down.
        pick(activity, R.id.rl_year, Calendar.getInstance().get(Calendar.YEAR) - 2017);
        // 2017: 12000 in March and 6000 in April.
        awaitShows(activity, "2017年", "2017年总收益", "1.80万元");
        TestSupport.settle();

        // A past year lists December first: March is row 9.
        pick(activity, R.id.rl_month, 9);
        // March alone is 12000 of the year's 18000, shown as 1.20万元.
        awaitShows(activity, "3月", "2017年3月总收益", "1.20万元");
        TestSupport.settle();

        // A past month lists its last day first: the 12th of March is row 31 - 12.
        pick(activity, R.id.rl_day, 19);
        // For the day only the labels are checked, not an amount.
        awaitShows(activity, "12日", "2017年3月12日总收益");
    }
}
