/*
 * Drives the activity list and search screens against the backend from TestSupport.loginAs. Each
 * pager tab's list is reached through listOnPage, and each test waits with TestSupport.await until
 * the reply fills the list. Started screens are checked through the intents Robolectric records,
 * with no second activity being run, except the search screen, which is built from the recorded
 * intent.
 */
package com.pelralia.fuhuishun.activity_center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.course.Rows;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionNewsDetailActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.SearchActionActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.SelectCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activities by state (全部 / 报名中 / 进行中 / 已完结) and their search. */
@RunWith(RobolectricTestRunner.class)
public class ActionCenterTest {

    @Test
    public void tabsListActivitiesByStateAndOpenOne() {
        TestSupport.loginAs("assistant");
        ActionCenterActivity activity = Robolectric.buildActivity(ActionCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionCenterActivity.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_action);

        RecyclerView all = listOnPage(pager, 0);
        // With this login, page 0 (全部) lists eight activities.
        TestSupport.await(() -> all.getAdapter().getItemCount() == 8);

        pager.setCurrentItem(1);
        RecyclerView enrolling = listOnPage(pager, 1);
        // Page 1 (报名中) lists five.
        TestSupport.await(() -> enrolling.getAdapter().getItemCount() == 5);
        View row = Rows.row(enrolling, 4);
        assertEquals("领导力提升班", text(row, R.id.tv_content));
        assertEquals("报名中(仅剩10天)", text(row, R.id.tv_progress));
        // The assistant may sign students up for an enrolling activity.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_apply).getVisibility());
        row.findViewById(R.id.btn_apply).performClick();
        // Returns the latest recorded intent and removes it, so the next check sees only the
        // intent from the next click.
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCourseActivity.class.getName(), apply.getComponent().getClassName());
        // Both the apply button and the row carry the same id, one inside a parcelled Announcement
        // and the other as a plain string.
        assertEquals("enr-act003", ((Announcement) apply.getParcelableExtra("activityId")).getId());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("enr-act003", detail.getStringExtra("newId"));

        pager.setCurrentItem(3);
        RecyclerView finished = listOnPage(pager, 3);
        // Page 3 (已完结) holds one activity.
        TestSupport.await(() -> finished.getAdapter().getItemCount() == 1);
        View done = Rows.row(finished, 0);
        assertEquals("已完结", text(done, R.id.tv_progress));
        // A finished activity with a review links to it.
        assertEquals(View.VISIBLE, done.findViewById(R.id.btn_review).getVisibility());
    }

    @Test
    public void searchFindsActivitiesOfTheTabsState() {
        TestSupport.loginAs("headquarters");
        ActionCenterActivity center = Robolectric.buildActivity(ActionCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionCenterActivity.class)).setup().get();
        ((ViewPager) center.findViewById(R.id.vp_action)).setCurrentItem(1);
        center.findViewById(R.id.search).performClick();
        Intent opened = shadowOf(center).getNextStartedActivity();
        // Opened from tab index 1, the search screen receives type 2.
        assertEquals(2, opened.getIntExtra("type", 0));

        SearchActionActivity search = Robolectric.buildActivity(SearchActionActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.lv_student_select);
        TextView empty = (TextView) search.findViewById(R.id.tv_empty_view);
        type(search, "领导力");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // While there are results the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        // Enrolling activities only: the finished 年度总结大会 is not found from this tab.
        type(search, "年度");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("很抱歉，没有搜索到相关结果", empty.getText().toString());
    }

    private static void type(SearchActionActivity search, String text) {
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText(text);
        // Sends the search action as the keyboard's search key would, which starts the request.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list of the pager's page at that position once the page is laid out. */
    private static RecyclerView listOnPage(ViewPager pager, int position) {
        // Fragment pages get their views only after the pager lays them out, so this waits until
        // the view exists.
        TestSupport.await(() -> pageView(pager, position) != null);
        return (RecyclerView) pageView(pager, position).findViewById(R.id.rv_action_center);
    }

    private static View pageView(ViewPager pager, int position) {
        // Asks the adapter for the page's fragment; finishUpdate then commits the pending fragment
        // work so that its view can be created.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment)
                pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        // Null until the fragment's view is created, which is what listOnPage waits for.
        return page.getView();
    }

    /**
     * Also used by ActionDetailTest to read row text.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
