/*
 * Robolectric tests of attendance: signing in within or outside the allowed range, and viewing a
 * day, a month, a custom date range, a province manager's signs, and another user's last sign from
 * the staff centre. Before each test the Backend is started and today's sign records are removed,
 * so every test begins with no sign today. Tests then log in as a role, may place the device at a
 * GPS point, open screens from the Intents earlier screens start, and check screen text, toasts
 * and the Backend's signs records.
 */
package com.pelralia.fuhuishun.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceCheckActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceCustomActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceItemDetailActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.myself.activity.ProvinceCustomerSign;
import com.pelralia.fuhuishun.view.myself.activity.ProvinceSignActivity;
import com.pelralia.fuhuishun.view.myself.activity.SignAttendanceActivity;
import com.pelralia.fuhuishun.view.myself.activity.SingleImageLookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Signing attendance and viewing it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * An ISO date such as 2017-03-15, the form the sign records use in their date field; it is
     * taken once, when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearToday() {
        Backend.start();
        // Removing today's signs keeps the tests independent of order, since the sign-in test adds
        // a sign and the month view counts them.
        Backend.records("signs").removeIf(r -> TODAY.equals(r.get("date")));
    }

    /** Logs in and keeps the sign point LoginActivity stores from the login reply. */
    private static void login(String username) {
        Map<String, Object> user = TestSupport.loginAs(username);
        // Each value is cast to String, so the login reply must carry it as a string or the cast
        // throws.
        LoginUser.getInstance().setSignRange((String) user.get("signRange"));
        LoginUser.getInstance().setLatitude((String) user.get("latitude"));
        LoginUser.getInstance().setLongtitude((String) user.get("longtitude"));
    }

    private void deviceAt(double latitude, double longitude) {
        // The permission, an enabled GPS provider and a last known fix are all set, so a screen
        // asking the location manager gets this point; the fix is stamped with the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static List<Map<String, Object>> signsOf(String userId, String date) {
        // Collects every sign the user made on that date, in record order; an empty list means
        // there are none.
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> r : Backend.records("signs")) {
            if (userId.equals(r.get("userId")) && date.equals(r.get("date"))) {
                found.add(r);
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument counts from 1 and the dialog's from 0, so pickDate(field, 2017, 3, 1)
        // sets 1 March 2017.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posts, so the field shows the date before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void k1_signInRecordsTodaysSignAndTheScreenReloads() {
        login("assistant");
        deviceAt(23.1301, 113.2601);
        AttendanceMainActivity main = open(AttendanceMainActivity.class, new Intent(app, AttendanceMainActivity.class));
        // The screen counts as ready once the later field reads 未签到, since today's signs were
        // cleared.
        TestSupport.await(() -> text(main, R.id.later).equals("未签到"));

        main.findViewById(R.id.check_worker_attendance).performClick();
        // The sign screen is started for a result with request code 1, and the test later feeds
        // that result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignAttendanceActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);

        SignAttendanceActivity sign = open(SignAttendanceActivity.class, started.intent);
        // The shown location has five decimals, so 23.1301 reads as 23.13010.
        assertTrue(text(sign, R.id.tv_sign_location).contains("23.13010,113.26010"));
        ((EditText) sign.findViewById(R.id.et_sign_remark)).setText("到站");
        sign.findViewById(R.id.btn_sign).performClick();
        // The sign request completes after the click, so the test waits for the screen to close.
        TestSupport.await(sign::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // This is the assistant's user id, and get(0) throws if no sign was stored.
        Map<String, Object> record = signsOf("5a0000000000000000000002", TODAY).get(0);
        assertEquals("到站", record.get("onRemark"));
        assertEquals("23.13010,113.26010", record.get("signLocation"));

        // Handing the OK result back makes the main screen reload; its sign time then reads the
        // stored onSignTime plus 签到, such as 09:10签到.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        TestSupport.await(() -> text(main, R.id.onSignTime).equals(record.get("onSignTime") + "签到"));
    }

    @Test
    public void k1_signInOutsideTheRangeIsRefused() {
        login("assistant");
        deviceAt(23.20, 113.26); // about 7.8 km north of the sign point, range 500 m
        SignAttendanceActivity sign = open(SignAttendanceActivity.class, new Intent(app, SignAttendanceActivity.class));
        // The range check runs before any request, so the toast is already set when the click
        // returns and nothing is stored.
        sign.findViewById(R.id.btn_sign).performClick();

        assertEquals("不在考勤范围内", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        assertTrue(signsOf("5a0000000000000000000002", TODAY).isEmpty());
    }

    @Test
    public void k2_assistantSeesTheMonthCountsAndASignsPhotoAndRemark() {
        login("assistant");
        // A sign for today is written into the Backend directly: signed on at 09:10 against a
        // start of 09:00, flagged late, not early, and with no sign-off time, so the month view
        // counts one late and one missing sign.
        Map<String, Object> today = new LinkedHashMap<>();
        today.put("userId", "5a0000000000000000000002");
        today.put("date", TODAY);
        today.put("weekDay", "星期一");
        today.put("onWorkTime", "09:00");
        today.put("offWorkTime", "18:00");
        today.put("onSignTime", "09:10");
        today.put("isLater", 1L);
        today.put("isLeaveEarly", 0L);
        today.put("onWorkImage", "today-on.jpg");
        today.put("onRemark", "路上堵车");
        Backend.records("signs").add(today);

        AttendanceMainActivity main = open(AttendanceMainActivity.class, new Intent(app, AttendanceMainActivity.class));
        // 迟到 shows once the screen has read the record above.
        TestSupport.await(() -> text(main, R.id.later).equals("迟到"));
        assertEquals("今日考勤", text(main, R.id.attendance_tv_today));
        assertEquals("09:10签到", text(main, R.id.onSignTime));

        main.findViewById(R.id.check_month).performClick();
        Intent month = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceCheckActivity.class.getName(), month.getComponent().getClassName());
        AttendanceCheckActivity check = open(AttendanceCheckActivity.class, month);
        RecyclerView list = check.findViewById(R.id.attendance_check_rv);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(countText(check, 1).startsWith("1次"));  // 迟到
        assertTrue(countText(check, 3).startsWith("1次"));  // 缺卡 (not signed off)

        // The detail screen opens from the main screen's on-work entry and shows the record's
        // onRemark.
        main.findViewById(R.id.onWorkLook).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendanceItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        AttendanceItemDetailActivity item = open(AttendanceItemDetailActivity.class, detail);
        assertEquals("路上堵车", text(item, R.id.remark));

        item.findViewById(R.id.image).performClick();
        Intent photo = shadowOf(item).getNextStartedActivity();
        assertEquals(SingleImageLookActivity.class.getName(), photo.getComponent().getClassName());
        // The photo screen gets the record's onWorkImage as its filename extra; opening it checks
        // only that it builds.
        assertEquals("today-on.jpg", photo.getStringExtra("filename"));
        open(SingleImageLookActivity.class, photo);
    }

    /**
     * Each child of the attendance_count panel holds one type's count, such as 1次, in its value
     * view, picked here by child index.
     */
    private static String countText(Activity activity, int index) {
        android.view.ViewGroup panel = activity.findViewById(R.id.attendance_count);
        return ((TextView) panel.getChildAt(index).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void k2_customRangeOfOneTypeListsOnlyThatType() {
        login("assistant");
        AttendanceCustomActivity custom = open(AttendanceCustomActivity.class, new Intent(app, AttendanceCustomActivity.class));
        ((android.widget.CheckBox) custom.findViewById(R.id.late)).setChecked(true);
        pickDate(custom.findViewById(R.id.tv_attendance_start_time), 2017, 3, 1);
        pickDate(custom.findViewById(R.id.tv_attendance_end_time), 2017, 3, 31);
        custom.findViewById(R.id.attendance_tv_check).performClick();

        // Only the late box was ticked, and the screen passes it on as attendanceType 2.
        Intent intent = shadowOf(custom).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("attendanceType", 0));
        AttendanceCheckActivity check = open(AttendanceCheckActivity.class, intent);
        // The chosen range is shown as start至end in ISO dates.
        assertEquals("2017-03-01至2017-03-31", text(check, R.id.attendance_tv_check_time));
        RecyclerView list = check.findViewById(R.id.attendance_check_rv);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        android.view.ViewGroup panel = check.findViewById(R.id.attendance_count);
        // With one type chosen, the panel hides the first count and shows the late count at index
        // 1.
        assertEquals(View.GONE, panel.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, panel.getChildAt(1).getVisibility());
        assertTrue(countText(check, 1).startsWith("1次"));
    }

    @Test
    public void k2_customRangeNeedsATypeBothDatesAndAnEndAfterTheStart() {
        login("assistant");
        AttendanceCustomActivity custom = open(AttendanceCustomActivity.class, new Intent(app, AttendanceCustomActivity.class));
        View check = custom.findViewById(R.id.attendance_tv_check);

        // The checks run in order, each with its own toast: a type, then a start date, then an end
        // date, then an end that is not before the start.
        check.performClick();
        assertEquals("请选择查询条件", ShadowToast.getTextOfLatestToast());

        custom.findViewById(R.id.all).performClick();
        check.performClick();
        assertEquals("请输入开始时间", ShadowToast.getTextOfLatestToast());

        pickDate(custom.findViewById(R.id.tv_attendance_start_time), 2017, 3, 15);
        check.performClick();
        assertEquals("请输入结束时间", ShadowToast.getTextOfLatestToast());

        // An end of 1 March before a start of 15 March is refused, and no screen opens.
        pickDate(custom.findViewById(R.id.tv_attendance_end_time), 2017, 3, 1);
        check.performClick();
        assertEquals("结束时间早于开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(custom).getNextStartedActivity());
    }

    @Test
    public void k2_provinceManagerSeesTheLastSignAndACustomRange() {
        login("province");
        AttendanceMainActivity main = open(AttendanceMainActivity.class, new Intent(app, AttendanceMainActivity.class));
        View panel = main.findViewById(R.id.province_attendance);
        // The province manager's panel shows the last sign's time and its location as an address
        // line, while the today section is hidden.
        TestSupport.await(() -> ((TextView) panel.findViewById(R.id.check_time)).getText().toString().equals("2017-03-15 14:40签到"));
        assertEquals("地址：22.54000,114.06000", ((TextView) panel.findViewById(R.id.check_address)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rl_today_check).getVisibility());

        main.findViewById(R.id.check_self_define).performClick();
        ProvinceCustomerSign custom = open(ProvinceCustomerSign.class, shadowOf(main).getNextStartedActivity());
        pickDate(custom.findViewById(R.id.tv_attendance_start_time), 2017, 3, 1);
        pickDate(custom.findViewById(R.id.tv_attendance_end_time), 2017, 3, 31);
        // A March 2017 range opens the province sign list, whose total reads 2.
        custom.findViewById(R.id.attendance_tv_check).performClick();

        Intent intent = shadowOf(custom).getNextStartedActivity();
        assertEquals(ProvinceSignActivity.class.getName(), intent.getComponent().getClassName());
        ProvinceSignActivity sign = open(ProvinceSignActivity.class, intent);
        TestSupport.await(() -> text(sign, R.id.all_times).equals("2"));
    }

    @Test
    public void k2_staffCentreShowsTheAgentsOwnLastSign() {
        login("headquarters");
        // The headquarters user opens another user's attendance through the userId,
        // fromStaffCenter and attendanceRole extras. With role value 3, the pusher_attendance
        // panel shows that user's last sign, while the sign button and the province panel are
        // hidden.
        Intent intent = new Intent(app, AttendanceMainActivity.class)
                .putExtra("userId", "5a0000000000000000000009")
                .putExtra("fromStaffCenter", true)
                .putExtra("attendanceRole", 3);
        AttendanceMainActivity main = open(AttendanceMainActivity.class, intent);
        View panel = main.findViewById(R.id.pusher_attendance);
        TestSupport.await(() -> ((TextView) panel.findViewById(R.id.check_time)).getText().toString().equals("2017-03-15 09:30签到"));
        assertEquals(View.GONE, main.findViewById(R.id.check_worker_attendance).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.province_attendance).getVisibility());
    }

    @Test
    public void k2_noSignYetShowsTheServersMessage() {
        login("headquarters");
        // This user, opened with role value 2, has no sign, so the server's reply message is shown
        // as a toast.
        Intent intent = new Intent(app, AttendanceMainActivity.class)
                .putExtra("userId", "5a0000000000000000000010")
                .putExtra("fromStaffCenter", true)
                .putExtra("attendanceRole", 2);
        open(AttendanceMainActivity.class, intent);
        TestSupport.await(() -> "暂无考勤记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
