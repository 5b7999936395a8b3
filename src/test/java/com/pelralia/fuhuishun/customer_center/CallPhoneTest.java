/*
 * Checks the call screen, which is started with a customer parcelled under "cus_info" and with the
 * outgoing-call permission already granted. A note saved after dialling is reported by toast and
 * stored. A save without a prior dial is refused by toast and writes nothing, and so is a save for
 * a customer id the server refuses. Saved notes are found by their remark text in the stored call
 * records. The customer's call count is read back from the stored customer record.
 */
package com.pelralia.fuhuishun.customer_center;

import static com.pelralia.fuhuishun.customer_center.CustomerScreens.customer;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.opened;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.record;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.start;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Phoning a customer from the app and saving a note of the call. */
@RunWith(RobolectricTestRunner.class)
public class CallPhoneTest {

    /**
     * The success toast is awaited first, and only then are the closing screen and the stored data
     * checked.
     */
    @Test
    public void assistantDialsTheCustomerAndSavesTheNote() {
        TestSupport.loginAs("assistant");
        CallPhoneActivity screen = open(customer("cus-003"));
        assertEquals("钱学员", text(screen, R.id.name));
        assertEquals("13700000013", text(screen, R.id.phone_num));

        screen.findViewById(R.id.call).performClick();
        Intent dial = opened(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000013", dial.getData().toString());

        ((EditText) screen.findViewById(R.id.et_call_content)).setText("约好下周来听课");
        screen.findViewById(R.id.btn_save).performClick();
        TestSupport.await(() -> "保存记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        Map<String, Object> call = record("callRecords", "remark", "约好下周来听课");
        assertEquals("cus-003", call.get("studentId"));
        assertEquals("5a0000000000000000000002", call.get("userId"));
        assertEquals("智慧助理", call.get("role"));
        // 4L boxes to a Long, so this passes only if the stored count is a Long equal to 4; an
        // Integer 4 would not be equal.
        assertEquals(4L, record("customers", "id", "cus-003").get("callTimes"));
    }

    @Test
    public void aNoteCannotBeSavedBeforeDialling() {
        TestSupport.loginAs("assistant");
        CallPhoneActivity screen = open(customer("cus-003"));
        ((EditText) screen.findViewById(R.id.et_call_content)).setText("还没打");
        screen.findViewById(R.id.btn_save).performClick();
        // Read straight after the click with no wait: the refusal is expected at once, before any
        // save.
        assertEquals("请先拨打电话！", ShadowToast.getTextOfLatestToast());
        assertNull(record("callRecords", "remark", "还没打"));
    }

    @Test
    public void aCallTheServerRefusesIsNotSaved() {
        TestSupport.loginAs("assistant");
        // Copying the stored customer into a new map lets the id change below without touching the
        // map that record returned.
        Map<String, Object> gone = new java.util.LinkedHashMap<>(record("customers", "id", "cus-003"));
        gone.put("id", "cus-404"); // removed meanwhile
        // Round-trips the map through JSON to build a CustomerManager matching the stored customer
        // in every field but its id.
        CustomerManager unknown = new Gson().fromJson(new Gson().toJson(gone), CustomerManager.class);
        CallPhoneActivity screen = open(unknown);
        screen.findViewById(R.id.call).performClick();
        ((EditText) screen.findViewById(R.id.et_call_content)).setText("号码有误");
        screen.findViewById(R.id.btn_save).performClick();
        // The failure toast is awaited, and afterwards no record with this remark may exist.
        TestSupport.await(() -> "保存记录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(record("callRecords", "remark", "号码有误"));
    }

    /** Opened from a customer row's phone number, with the dialling permission granted. */
    private static CallPhoneActivity open(CustomerManager customer) {
        // Granted on the application before the screen starts, so the permission is in place from
        // the screen's creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        return start(CallPhoneActivity.class, CustomerScreens.intent(CallPhoneActivity.class).putExtra("cus_info", customer));
    }
}
