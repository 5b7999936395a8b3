/*
 * Robolectric tests of ActionManagerActivity for a logged-in regional user, each started with the
 * "module" extra that picks which counts are shown, as the title text confirms. The tests read the
 * RecyclerView on the ViewPager's first page, wait for its rows, and compare area names and count
 * labels. The student test then taps a province, finds the city list inside the fl_action_manager
 * container, and walks back out with two taps on back. page and pageView reach a page's view by
 * having the pager adapter build that page on demand.
 */
package com.pelralia.fuhuishun.activity_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.course.Rows;
import com.pelralia.fuhuishun.view.other.action.ActionManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shareholder's counts of activities, students, contracts and companies by province and city. */
@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {

    @Test
    public void activityTileShowsTheActivitiesPerProvince() {
        TestSupport.loginAs("regional");
        ActionManagerActivity activity = start("action");
        assertEquals("活动管理", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = page(activity, 0);
        // The rows arrive after setup returns, so the count is polled; reading the adapter at once
        // could see an empty list.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 3);
        View first = Rows.row(rows, 0);
        assertEquals("广东省", ActionCenterTest.text(first, R.id.tv_area_name));
        assertEquals("4场活动", ActionCenterTest.text(first, R.id.tv_nums));
    }

    @Test
    public void aProvinceRowOpensItsCitiesAndBackReturnsToTheProvinces() {
        TestSupport.loginAs("regional");
        ActionManagerActivity activity = start("student");
        assertEquals("学员信息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView provinces = page(activity, 0);
        TestSupport.await(() -> provinces.getAdapter().getItemCount() == 3);
        assertEquals("广东省", ActionCenterTest.text(Rows.row(provinces, 0), R.id.tv_area_name));
        Rows.row(provinces, 0).performClick();
        // Runs what the click posted to the main looper, so the city level is in place before the
        // container is searched.
        shadowOf(getMainLooper()).idle();

        View container = activity.findViewById(R.id.fl_action_manager);
        // Rows.list is null until the city list is in the container; the null check comes first so
        // getAdapter is never called on null, and two cities are expected under 广东省.
        TestSupport.await(() -> Rows.list(container) != null && Rows.list(container).getAdapter().getItemCount() == 2);
        RecyclerView cities = Rows.list(container);
        assertEquals("广州市", ActionCenterTest.text(Rows.row(cities, 0), R.id.tv_area_name));
        assertEquals("9名学员", ActionCenterTest.text(Rows.row(cities, 0), R.id.tv_nums));
        assertEquals("深圳市", ActionCenterTest.text(Rows.row(cities, 1), R.id.tv_area_name));
        Rows.row(cities, 0).performClick(); // no level below the cities
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first back leaves the city level: the activity stays open and the province pager is
        // in its view again, and only the second back finishes the activity.
        activity.findViewById(R.id.back).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.vp_action_manager));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static ActionManagerActivity start(String module) {
        // As the shareholder home's tiles open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionManagerActivity.class)
                .putExtra("module", module);
        return Robolectric.buildActivity(ActionManagerActivity.class, intent).setup().get();
    }

    private static RecyclerView page(ActionManagerActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_action_manager);
        // pageView returns null until the page fragment has built its view, so it is polled before
        // the list inside is read.
        TestSupport.await(() -> pageView(pager, position) != null);
        return (RecyclerView) pageView(pager, position).findViewById(R.id.action_rv);
    }

    private static View pageView(ViewPager pager, int position) {
        // instantiateItem hands back the page's fragment, and finishUpdate commits the adapter's
        // pending work so the fragment can get a view; without it getView can stay null.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return page.getView();
    }
}
