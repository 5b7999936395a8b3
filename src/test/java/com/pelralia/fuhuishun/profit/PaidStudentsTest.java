/*
 * Walks the assistant's profit screen into one course's list of paying students, and from there
 * into the student search, checking what each screen shows. Robolectric only records the Intent a
 * click starts, so the test builds each next screen by hand from that Intent. A screen therefore
 * sees only what the previous click put in its extras. Texts are read by walking the window's
 * TextViews through the Screens helpers.
 */
package com.pelralia.fuhuishun.profit;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.TestSupport.loginAs;
import static com.pelralia.fuhuishun.profit.Screens.awaitShows;
import static com.pelralia.fuhuishun.profit.Screens.clickRow;
import static com.pelralia.fuhuishun.profit.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.common.PaidStudentListActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.common.SearchPaidStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The students who paid for a course, opened from a course row of the assistant's profit, and the search. */
@RunWith(RobolectricTestRunner.class)
public class PaidStudentsTest {

    @Test
    public void courseRowListsThePayingStudentsAndSearchNarrowsThem() {
        loginAs("assistant");
        ProfitQueryActivity profit = Robolectric.buildActivity(ProfitQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfitQueryActivity.class)).setup().get();
        // Waits for the profit data to arrive before touching the list. 2.10万元 is 21,000 yuan,
        // written in units of ten thousand.
        awaitShows(profit, "2.10万元");
        ((ExpandableListView) profit.findViewById(R.id.expand_profit)).expandGroup(0);
        // The course row's text includes the paid count, 2, and is matched whole against a single
        // TextView.
        awaitShows(profit, "领导力课程：已支付2人");
        clickRow(profit, "领导力课程：已支付2人");

        // The click starts nothing by itself here. Robolectric records the Intent, and the test
        // consumes it to build the list screen below.
        Intent opened = shadowOf(profit).getNextStartedActivity();
        // The course is handed on only through the activityId extra.
        assertEquals("act001", opened.getStringExtra("activityId"));
        PaidStudentListActivity paid = Robolectric.buildActivity(PaidStudentListActivity.class, opened).setup().get();
        // Both paid 19800 yuan for the course.
        awaitShows(paid, "张小明", "刘小红", "1.98万元");

        // The search is reached the same way: this click records an Intent, which then builds
        // SearchPaidStudentActivity.
        paid.findViewById(R.id.search).performClick();
        SearchPaidStudentActivity search = Robolectric.buildActivity(SearchPaidStudentActivity.class,
                shadowOf(paid).getNextStartedActivity()).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("小红");
        // The search is fired through the editor action IME_ACTION_SEARCH, as the keyboard's
        // search key would fire it.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitShows(search, "刘小红", "红星商贸");
        // The other student must be absent, which shows the keyword filtered the list rather than
        // reloading all of it.
        assertFalse(shows(search, "张小明"));
    }
}
