/*
 * Checks the validation of the free-period and leave forms, and the free-period delete, against
 * the trips records that Backend exposes to the test. Each test builds a form from a bare Intent
 * and drives the date-time picker through ScheduleTest's pick helper. It reads the outcome from
 * the latest toast or dialog, then from Backend.records("trips").
 */
package com.pelralia.fuhuishun.schedule;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.schedule.ScheduleTest.item;
import static com.pelralia.fuhuishun.schedule.ScheduleTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.schedule_manager.activity.LeaveApplyActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.NeutralPeriodActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.PeriodDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;

/** The checks the schedule forms rest on, and the replies they refuse. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    /**
     * Runs before each test, so every form is built with the lecturer logged in.
     */
    @Before
    public void login() {
        TestSupport.loginAs("lecturer");
    }

    /** A start before today, and an end before the start, are pointed out when picked. */
    @Test
    public void pickedTimesAreChecked() {
        // Yesterday is taken from the clock rather than fixed, so the too-early check holds on any
        // run day. Calendar months are 0-based, hence the +1 here; pick subtracts it again.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        int y = yesterday.get(Calendar.YEAR), m = yesterday.get(Calendar.MONTH) + 1, d = yesterday.get(Calendar.DAY_OF_MONTH);

        NeutralPeriodActivity period = Robolectric.buildActivity(NeutralPeriodActivity.class, intent(NeutralPeriodActivity.class)).setup().get();
        // The start check fires when the time is picked, not on submit, so the toast is read
        // straight after the dialog's OK.
        pick(period, R.id.ll_leave_start, y, m, d, 9, 0);
        assertEquals("申请时间早于申请当日时间", ShadowToast.getTextOfLatestToast());
        pick(period, R.id.ll_leave_start, 2027, 5, 10, 9, 0);
        // The end picked here lies one day before the start already chosen, which triggers the
        // order check.
        pick(period, R.id.ll_leave_end, 2027, 5, 9, 9, 0);
        assertEquals("开始时间早于结束时间", ShadowToast.getTextOfLatestToast());

        // The leave form runs the same checks but words its too-early toast differently.
        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class, intent(LeaveApplyActivity.class)).setup().get();
        pick(leave, R.id.ll_leave_start, y, m, d, 9, 0);
        assertEquals("请假时间早于申请当日时间", ShadowToast.getTextOfLatestToast());
        pick(leave, R.id.ll_leave_start, 2027, 5, 10, 9, 0);
        pick(leave, R.id.ll_leave_end, 2027, 5, 9, 9, 0);
        assertEquals("开始时间早于结束时间", ShadowToast.getTextOfLatestToast());
    }

    /** Submitting with a missing type, time or reason, or an end not after the start, sends nothing. */
    @Test
    public void incompleteFormsAreRefused() {
        // The record count before any submit. If it is unchanged at the end, none of the refused
        // submits reached the backend.
        int before = Backend.records("trips").size();
        NeutralPeriodActivity period = Robolectric.buildActivity(NeutralPeriodActivity.class, intent(NeutralPeriodActivity.class)).setup().get();
        // Fields are filled one at a time, so each submit hits the next missing one. The form
        // checks them in the order start, end, reason.
        submit(period, "请选择开始时间!");
        pick(period, R.id.ll_leave_start, 2027, 5, 10, 9, 0);
        submit(period, "请选择结束时间!");
        // End equals start to the minute. With the reason filled in, the last submit is refused
        // because the end is not after the start.
        pick(period, R.id.ll_leave_end, 2027, 5, 10, 9, 0);
        submit(period, "请说明空档期理由!");
        ((EditText) period.findViewById(R.id.et_leave_reason)).setText("理由");
        submit(period, "结束时间不能早于开始时间");

        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class, intent(LeaveApplyActivity.class)).setup().get();
        // The leave form checks its type first, before any time.
        submit(leave, "请选择请假类型!");
        assertEquals(before, Backend.records("trips").size());
        // Neither form has closed, as the successful submits in ScheduleTest do.
        assertFalse(period.isFinishing() || leave.isFinishing());
    }

    /** A free period overlapping another one asks before adding; cancelled, nothing is saved. */
    @Test
    public void overlappingFreePeriodAsksFirst() {
        NeutralPeriodActivity period = Robolectric.buildActivity(NeutralPeriodActivity.class, intent(NeutralPeriodActivity.class)).setup().get();
        // This range overlaps a free period already held in the backend's data, which raises the
        // conflict question.
        pick(period, R.id.ll_leave_start, 2027, 1, 11, 9, 0);
        pick(period, R.id.ll_leave_end, 2027, 1, 13, 18, 0);
        ((EditText) period.findViewById(R.id.et_leave_reason)).setText("重叠的空档期");
        period.findViewById(R.id.tv_leave_apply_submit).performClick();

        // Waits until a support AlertDialog is showing; the instanceof also guards the cast below.
        await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("空档期之间冲突，确认添加空档期吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets any work posted by the cancel run before the test checks that
        // nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ScheduleTest.trip("content", "重叠的空档期"));
        assertFalse(period.isFinishing());
    }

    /** A code other than 100 (the free period is gone from the backend) is shown, and the screen stays. */
    @Test
    public void deletingAGoneFreePeriodShowsTheError() {
        // The item is built from JSON with an id for which the backend holds no trip, so the
        // delete fails there. Type 5 is the free-period type.
        Intent intent = intent(PeriodDetailActivity.class).putExtra("ItemLeave",
                item("{\"id\":\"t999\",\"type\":5,\"beginTime\":\"2027-06-01 09:00\",\"endTime\":\"2027-06-02 18:00\",\"content\":\"已删\"}"));
        PeriodDetailActivity detail = Robolectric.buildActivity(PeriodDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tv_delete_period).performClick();

        await(() -> "该日程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    /**
     * A bare explicit Intent, so the forms get no extras.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * ShadowToast keeps only the latest toast of the test, so each expected message must differ
     * from the previous one to prove this submit produced it.
     */
    private static void submit(android.app.Activity form, String toast) {
        form.findViewById(R.id.tv_leave_apply_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
