/*
 * Drives one fixture customer's call records as the assistant: the record list, its search form,
 * the note screen for a call the assistant made or someone else made, and the per-year call list.
 * Screens the app would start are started by hand from the intent Robolectric recorded. The search
 * form's result is fed back to the list with receiveResult, so the list refilters only after that
 * step. Rows are matched by their call_content text, and each list is awaited until the expected
 * rows appear.
 */
package com.pelralia.fuhuishun.customer_center;

import static com.pelralia.fuhuishun.customer_center.CustomerScreens.awaitRows;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.call;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.customer;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.fragment;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.list;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.opened;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.record;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.row;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.start;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.module.customer_center.activity.CallRecordSearch2Activity;
import com.pelralia.fuhuishun.view.customer_center.activity.CallListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CallRecordActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.RecordContentActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.CallAllFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.CallYearFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A customer's call records, their search, and editing one's own note. */
/* A phone-sized screen the short lists do not fill: no next page is asked for by itself. */
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {

    /**
     * Three rows are expected in this order, and then the first row's department line is checked.
     */
    @Test
    public void assistantReviewsACustomersCallsAndSearchesThem() {
        TestSupport.loginAs("assistant");
        CallRecordActivity screen = start(CallRecordActivity.class,
                CustomerScreens.intent(CallRecordActivity.class).putExtra("cus_info", customer("cus-003")));
        assertEquals("钱学员", text(screen, R.id.tv_recordhead_name));
        RecyclerView list = list(screen.findViewById(R.id.rcv_common));
        awaitRows(list, R.id.call_content, "约了面谈", "介绍了课程", "首次联系");
        assertEquals("招商部", CustomerScreens.rows(list, R.id.call_bottom1).get(0));

        screen.findViewById(R.id.iv_title_right).performClick();
        // The search form is started for a result, so its intent is taken from the for-result
        // queue; the same intent is reused below when the result is handed back.
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        CallRecordSearch2Activity search = start(CallRecordSearch2Activity.class, form);
        search.findViewById(R.id.tv_callrecordsearch_name).performClick();
        // Opens the caller dialog and picks its assistant option, so the search is narrowed by
        // caller as well as by the keyword.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_callrecord_dialog_assist).performClick();
        ((EditText) search.findViewById(R.id.et_callrecordsearch_keyword)).setText("课程");
        search.findViewById(R.id.btn_callrecordsearch_search).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not carry results between activities by itself, so this hands the
        // form's result code and data to the record screen as the result for that same intent.
        shadowOf(screen).receiveResult(form, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Of the three calls, only the one whose note contains the keyword is left.
        awaitRows(list, R.id.call_content, "介绍了课程");
    }

    @Test
    public void assistantEditsTheNoteOfTheirOwnCall() {
        TestSupport.loginAs("assistant");
        CallRecordActivity records = start(CallRecordActivity.class,
                CustomerScreens.intent(CallRecordActivity.class).putExtra("cus_info", customer("cus-003")));
        RecyclerView list = list(records.findViewById(R.id.rcv_common));
        awaitRows(list, R.id.call_content, "约了面谈", "介绍了课程", "首次联系");
        row(list, R.id.call_content, "介绍了课程").performClick();
        Intent opened = opened(records);
        // The tapped row's record travels as a parcel under "record"; its id ties it to the stored
        // call edited below.
        assertEquals("call-001", ((CallRecord) opened.getParcelableExtra("record")).getId());

        RecordContentActivity screen = start(RecordContentActivity.class, opened);
        assertEquals("沟通时间:\t2024-03-05 10:00:00", text(screen, R.id.tv_time));
        EditText note = (EditText) screen.findViewById(R.id.et_call_content);
        View edit = screen.findViewById(R.id.search);
        // The same button toggles: the first click unlocks the note and the second click saves it.
        edit.performClick();
        assertTrue(note.isEnabled());
        note.setText("介绍了课程，已约面谈");
        edit.performClick();
        TestSupport.await(() -> "编辑沟通内容成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The stored call, found by id, must now carry the new note.
        assertEquals("介绍了课程，已约面谈", record("callRecords", "id", "call-001").get("remark"));
    }

    @Test
    public void anotherStaffMembersCallCanOnlyBeRead() {
        TestSupport.loginAs("assistant");
        RecordContentActivity screen = start(RecordContentActivity.class, CustomerScreens.intent(RecordContentActivity.class)
                .putExtra("record", call("call-002")).putExtra("cus_info", customer("cus-003")));
        // For a call made by someone else the edit button is hidden, leaving the note read-only.
        assertEquals(View.GONE, screen.findViewById(R.id.search).getVisibility());
        assertEquals("约了面谈", ((EditText) screen.findViewById(R.id.et_call_content)).getText().toString());
        // The caller's name is shown after a leading dash.
        assertEquals("-卫招商", text(screen, R.id.tv_caller));
    }

    @Test
    public void aStaffMembersCallsToACustomerByYear() {
        TestSupport.loginAs("assistant");
        CallListActivity screen = start(CallListActivity.class, CustomerScreens.intent(CallListActivity.class)
                .putExtra("manager", customer("cus-003")).putExtra("workId", "5a0000000000000000000002"));
        // The pager makes its fragments after the activity starts, so the test waits for the
        // all-calls fragment before reading its list.
        TestSupport.await(() -> fragment(screen, CallAllFragment.class) != null);
        RecyclerView all = list(fragment(screen, CallAllFragment.class).getView());
        awaitRows(all, R.id.call_content, "介绍了课程", "首次联系");
        // The count reads two, one for each row listed for this staff member.
        assertEquals("2次", text(screen, R.id.times));

        // The first click switches to the year page; the count is then awaited because it changes
        // after the switch.
        screen.findViewById(R.id.rl_year).performClick();
        TestSupport.await(() -> "0次".equals(text(screen, R.id.times))); // no calls this year
        RecyclerView year = list(fragment(screen, CallYearFragment.class).getView());
        screen.findViewById(R.id.rl_year).performClick(); // on its page: the year picker
        GridView years = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_year);
        // The picker position is the number of years since 2023, so the item at that position must
        // be 2023: three years later it is position 3, and the label check below confirms the
        // choice.
        shadowOf(years).performItemClick(Calendar.getInstance().get(Calendar.YEAR) - 2023);
        assertEquals("2023年", text(screen, R.id.tv_year));
        // Only the earlier call falls in 2023.
        awaitRows(year, R.id.call_content, "首次联系");
    }
}
