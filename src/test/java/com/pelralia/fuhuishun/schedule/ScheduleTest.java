/*
 * Drives the lecturer's schedule screens: the two-tab schedule, adding, editing and deleting free
 * periods, and applying for and viewing leaves. Each outcome is checked both on screen and in
 * Backend's trips records. Screens are built by hand from the Intents the previous screen
 * recorded. Results travel back through receiveResult, or by stopping and restarting the schedule.
 * The static helpers at the bottom are shared with ScheduleRulesTest: openSchedule waits for the
 * list to load, clickRow opens a row by its period text, pick fills the date-time dialog, and trip
 * finds a saved record by one field.
 */
package com.pelralia.fuhuishun.schedule;

import static com.pelralia.fuhuishun.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.view.schedule_manager.activity.EditPeriodActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.LeaveApplyActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.LeaveDetailsActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.NeutralPeriodActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.PeriodDetailActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.ScheduleManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** The schedule, free periods (空档期) and leaves, as the lecturer (a tall screen shows every month). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ScheduleTest {

    @Before
    public void login() {
        TestSupport.loginAs("lecturer");
    }

    /** The 日程安排 tab lists the user's courses by month, newest month first. */
    @Test
    public void scheduleTabListsTheCourses() {
        // openSchedule returns only after the free-period list shows a month header, so the
        // screen's data has loaded.
        ScheduleManagerActivity activity = openSchedule().get();
        TabLayout tabs = activity.findViewById(R.id.schedule_manager_tl);
        assertEquals("空档期", tabs.getTabAt(0).getText());
        assertEquals("日程安排", tabs.getTabAt(1).getText());

        ((ViewPager) activity.findViewById(R.id.schedule_manager_vp)).setCurrentItem(1);
        View plans = activity.findViewById(R.id.schedule_plan_rev);
        await(() -> texts(plans).contains("财富管理"));
        String shown = texts(plans);
        // indexOf on the joined texts checks order: the February header must come before the
        // January one.
        assertTrue(shown, shown.indexOf("2027年02月") < shown.indexOf("2027年01月"));
        // The joined form pins each row's fields in layout order, each followed by '|'. A row may
        // carry an extra field, as the second one does.
        assertTrue(shown, shown.contains("营销实战训练营|湖南省长沙市|2027-02-16 09:00 至 2027-02-17 17:00|报名中"));
        assertTrue(shown, shown.contains("销售技巧|春季招商会|广东省广州市|2027-01-11 09:00 至 2027-01-11 17:00|进行中"));
    }

    /** 添加空档期 opens the form for a result; a picked range and a reason are saved as type 5. */
    @Test
    public void declaresAFreePeriod() {
        ScheduleManagerActivity schedule = openSchedule().get();
        // The recorded Intent must target the free-period form; the test then builds that form
        // from it.
        schedule.findViewById(R.id.tv_leave_apply).performClick();
        Intent opened = shadowOf(schedule).getNextStartedActivityForResult().intent;
        assertEquals(NeutralPeriodActivity.class.getName(), opened.getComponent().getClassName());

        NeutralPeriodActivity form = Robolectric.buildActivity(NeutralPeriodActivity.class, opened).setup().get();
        // The range spans two days with times; pick converts the 1-based month for the DatePicker.
        pick(form, R.id.ll_leave_start, 2027, 3, 1, 9, 0);
        pick(form, R.id.ll_leave_end, 2027, 3, 2, 18, 0);
        ((EditText) form.findViewById(R.id.et_leave_reason)).setText("三月初可排课");
        form.findViewById(R.id.tv_leave_apply_submit).performClick();

        // Submitting is awaited through the form finishing. The toast, result code and saved
        // record are read only after that.
        await(form::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Map<String, Object> saved = trip("content", "三月初可排课");
        // The stored number's class is not fixed, so it is compared through Number.longValue; 5 is
        // the free-period type.
        assertEquals(5L, ((Number) saved.get("type")).longValue());
        assertEquals("2027-03-01 09:00", saved.get("beginTime"));
        assertEquals("2027-03-02 18:00", saved.get("endTime"));
    }

    /** A free period's row opens its details; the edit screen saves a new reason, shown back there. */
    @Test
    public void editsAFreePeriod() {
        ScheduleManagerActivity schedule = openSchedule().get();
        // The row is found by the day range the list shows, and the Intent it records builds the
        // details screen.
        PeriodDetailActivity detail = Robolectric.buildActivity(PeriodDetailActivity.class,
                clickRow(schedule, "10日09:00至12日18:00", PeriodDetailActivity.class)).setup().get();
        assertEquals("时间: 2027-01-10 09:00至2027-01-12 18:00", text(detail, R.id.tv_leave_apply_time));
        assertEquals("申请人: 李讲师", text(detail, R.id.tv_leave_applier));

        // On the details screen, R.id.search opens the edit screen for a result.
        detail.findViewById(R.id.search).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        EditPeriodActivity edit = Robolectric.buildActivity(EditPeriodActivity.class, editIntent).setup().get();
        // The edit screen starts filled in from the item passed on, checked here through its start
        // time.
        assertEquals("2027-01-10 09:00", text(edit, R.id.tv_leave_start));
        ((EditText) edit.findViewById(R.id.et_leave_reason)).setText("一月中旬可排课");
        edit.findViewById(R.id.search).performClick();

        await(edit::isFinishing);
        assertEquals("修改空档期成功!", ShadowToast.getTextOfLatestToast());
        // The backend record, looked up by id, already holds the new reason before the details
        // screen is told anything.
        assertEquals("一月中旬可排课", Backend.records("trips").stream()
                .filter(t -> "t001".equals(t.get("id"))).findFirst().get().get("content"));
        // Robolectric does not deliver the edit screen's result on its own. receiveResult hands
        // its code and Intent to the details screen, which then shows the new reason.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("一月中旬可排课", text(detail, R.id.tv_leave_audit_explain));
    }

    /**
     * Deleting a free period with a course in it asks first; confirmed, it is deleted and the
     * schedule screen, told through RxBus "complete_info", reloads the list when it comes back.
     */
    @Test
    public void deletesAFreePeriodAndTheListFollows() {
        ActivityController<ScheduleManagerActivity> controller = openSchedule();
        Intent opened = clickRow(controller.get(), "15日09:00至20日18:00", PeriodDetailActivity.class);
        // Pauses and stops the schedule as the details screen would cover it, so that restarting
        // it later runs its return path.
        controller.pause().stop();
        PeriodDetailActivity detail = Robolectric.buildActivity(PeriodDetailActivity.class, opened).setup().get();

        detail.findViewById(R.id.tv_delete_period).performClick();
        // Waits for the question, which is asked because a course lies inside the period.
        await(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("该空档期内已安排课程财富管理，是否仍然删除",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming runs the delete, and the details screen finishes once the reply arrives.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(detail::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(trip("id", "t003"));
        controller.restart().resume();
        View list = controller.get().findViewById(R.id.leave_rev);
        // The reload is not immediate, so the test waits for the deleted row to vanish.
        await(() -> !texts(list).contains("15日09:00至20日18:00"));
    }

    /** The 请假 action of the 空档期 tab opens the leave form; a 事假 is applied for, in review. */
    @Test
    public void appliesForLeave() {
        ScheduleManagerActivity schedule = openSchedule().get();
        // The leave action is a menu item, so it is clicked through the shadow's clickMenuItem.
        shadowOf(schedule).clickMenuItem(R.id.leave_apply);
        Intent opened = shadowOf(schedule).getNextStartedActivityForResult().intent;
        assertEquals(LeaveApplyActivity.class.getName(), opened.getComponent().getClassName());

        LeaveApplyActivity form = Robolectric.buildActivity(LeaveApplyActivity.class, opened).setup().get();
        form.findViewById(R.id.ll_leave_type).performClick();
        // Fragment transactions are committed later, so the looper is idled before the type dialog
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment types = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("LeaveType");
        ListView typeList = types.getView().findViewById(R.id.dialog_leave_type);
        // Picks row 1 of the type list, passing its child view, position and id. The chosen label
        // then shows on the form.
        typeList.performItemClick(typeList.getChildAt(1), 1, 1);
        assertEquals("事假", text(form, R.id.tv_leave_type));
        pick(form, R.id.ll_leave_start, 2027, 4, 1, 9, 0);
        pick(form, R.id.ll_leave_end, 2027, 4, 2, 18, 0);
        ((EditText) form.findViewById(R.id.et_leave_reason)).setText("回老家办事");
        form.findViewById(R.id.tv_leave_apply_submit).performClick();

        await(form::isFinishing);
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = trip("content", "回老家办事");
        // Type 2 and state 1 are the stored values for this kind of leave and for a fresh
        // application.
        assertEquals(2L, ((Number) saved.get("type")).longValue());
        assertEquals(1L, ((Number) saved.get("state")).longValue());
        assertEquals("2027-04-01 09:00", saved.get("beginTime"));
    }

    /** A leave's row in the list opens the read-only leave details with its review. */
    @Test
    public void showsALeave() {
        ScheduleManagerActivity schedule = openSchedule().get();
        // Leave rows open LeaveDetailsActivity rather than the free-period details, and clickRow
        // asserts which one opened.
        LeaveDetailsActivity details = Robolectric.buildActivity(LeaveDetailsActivity.class,
                clickRow(schedule, "03日09:00至03日18:00", LeaveDetailsActivity.class)).setup().get();
        assertEquals("请假人: 李讲师", text(details, R.id.tv_leave_applier));
        assertEquals("家中有事", text(details, R.id.tv_leave_explain));
        assertEquals("审核人: 王助理", text(details, R.id.tv_leave_auditor));
        assertEquals("同意", text(details, R.id.tv_leave_audit_explain));
        assertEquals("已通过", text(details, R.id.tv_leave_state));
    }

    // --- helpers ---

    static ActivityController<ScheduleManagerActivity> openSchedule() {
        // setup runs the activity through create, start and resume. The list is then awaited by a
        // month header, so callers get a loaded screen.
        ActivityController<ScheduleManagerActivity> controller = Robolectric.buildActivity(ScheduleManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleManagerActivity.class)).setup();
        View list = controller.get().findViewById(R.id.leave_rev);
        await(() -> texts(list).contains("2027年01月"));
        return controller;
    }

    /** Clicks the list row showing the period and returns the Intent it started. */
    static Intent clickRow(ScheduleManagerActivity schedule, String period, Class<?> expected) {
        // Only the TextView under the list is searched. Its parent is clicked, so the row's click
        // listener must sit on the TextView's direct parent.
        View row = find(schedule.findViewById(R.id.leave_rev), period);
        assertNotNull(period, row);
        ((View) row.getParent()).performClick();
        // getNextStartedActivity removes the recorded Intent, so a second call would not return it
        // again.
        Intent intent = shadowOf(schedule).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the date-time picker behind the row and sets it to the given time with OK. */
    static void pick(AppCompatActivity activity, int rowId, int year, int month, int day, int hour, int minute) {
        // The row's click opens an AlertDialog holding a DatePicker and a TimePicker. The looper
        // is idled so the dialog is showing before it is read.
        activity.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View content = dialog.getWindow().getDecorView();
        ((DatePicker) first(content, DatePicker.class)).updateDate(year, month - 1, day);
        TimePicker time = (TimePicker) first(content, TimePicker.class);
        // setCurrentHour takes 0 to 23, so 18 means six in the evening.
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // OK hands the set values to the form, and the idle lets its checks run, so a toast can be
        // read right after.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> trip(String field, String value) {
        // Locks the list the backend hands out while walking it, so a thread that also locks it
        // cannot change it mid-loop. Returns the first record whose field equals the value, or
        // null.
        synchronized (Backend.records("trips")) {
            for (Map<String, Object> trip : Backend.records("trips")) {
                if (value.equals(trip.get(field))) {
                    return trip;
                }
            }
        }
        return null;
    }

    /**
     * Builds a LeaveItem from JSON fields, as a screen would receive it in the ItemLeave extra.
     */
    static Leave.LeaveItem item(String json) {
        return new Gson().fromJson(json, Leave.LeaveItem.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under the view, "|"-joined in layout order. */
    static String texts(View view) {
        // A TextView ends the recursion with its text plus '|', so one text cannot run into the
        // next.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View find(View view, String text) {
        // contentEquals compares the shown CharSequence, styled or not. Returns the first match in
        // depth-first order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the class, or null; the root itself counts.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
