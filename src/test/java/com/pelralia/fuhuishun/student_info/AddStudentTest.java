/*
 * Robolectric tests that drive the add-student form and its confirm page against the in-process
 * Backend records. Each test logs in through TestSupport, builds the form with form(), fills
 * fields with type() and clicks next. Steps that wait on a server reply use TestSupport.await,
 * because the form only finishes or shows a toast once its checks return. The confirm page is
 * built from the intent the form started, so data passes between the two activities only through
 * that intent. Results are read back from the latest toast and from the "students" records via
 * student().
 */
package com.pelralia.fuhuishun.student_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_info.AddStudentConfirmActivity;
import com.pelralia.fuhuishun.widget.dialog.RoleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** Adding a student (potential customer), the form's checks and the confirm page. */
@RunWith(RobolectricTestRunner.class)
public class AddStudentTest {

    @Test
    public void formThenConfirmAddsTheStudent() {
        // The logged-in user's id is kept so it can be compared with the saved student's
        // pushHandId.
        Map<String, Object> user = TestSupport.loginAs("pusher");
        AddStudentActivity form = form();
        type(form, R.id.name, "马小跳");
        type(form, R.id.behind_contact, "13912345678");
        type(form, R.id.behind_company_name, "跳跳文具");
        form.findViewById(R.id.btn_next).performClick();
        // The form finishes only after its checks pass and it has started the confirm page, so
        // waiting here keeps getNextStartedActivity from returning null.
        TestSupport.await(form::isFinishing);

        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(AddStudentConfirmActivity.class.getName(), opened.getComponent().getClassName());
        // The confirm page is built from the captured intent, so it receives exactly what the form
        // passed on.
        AddStudentConfirmActivity confirm = Robolectric.buildActivity(AddStudentConfirmActivity.class, opened).setup().get();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_stu_info)).getText().toString().contains("姓名：马小跳"));
        confirm.findViewById(R.id.btn_confirm).performClick();

        // Saving is asynchronous, and this toast marks its end; only after it can the record be
        // looked up.
        TestSupport.await(() -> "添加潜在客户成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> added = student("13912345678");
        assertEquals("马小跳", added.get("name"));
        assertEquals("跳跳文具", added.get("companyName"));
        // No pusher was chosen, so the logged-in pusher becomes the student's push hand.
        assertEquals(user.get("id"), added.get("pushHandId"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void backFromTheConfirmPageKeepsWhatWasTyped() {
        TestSupport.loginAs("pusher");
        AddStudentActivity form = form();
        type(form, R.id.name, "宋回头");
        type(form, R.id.behind_contact, "13912340000");
        form.findViewById(R.id.btn_next).performClick();
        TestSupport.await(form::isFinishing);
        AddStudentConfirmActivity confirm = Robolectric.buildActivity(AddStudentConfirmActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // Back on the confirm page starts a new form with the entered data instead of only
        // finishing.
        confirm.findViewById(R.id.back).performClick();

        AddStudentActivity again = Robolectric.buildActivity(AddStudentActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("宋回头", ((EditText) again.findViewById(R.id.name)).getText().toString());
        assertEquals("13912340000", ((EditText) again.findViewById(R.id.behind_contact)).getText().toString());
        // Nothing is saved until confirm is pressed.
        assertNull(student("13912340000"));
    }

    @Test
    public void nameAndPhoneAreCheckedBeforeAnyRequest() {
        TestSupport.loginAs("pusher");
        AddStudentActivity form = form();
        // Each click reports only the first failing check: empty name, then missing phone, then a
        // badly formed phone such as this seven-digit one.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("学员名称不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name, "马小跳");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.behind_contact, "1391234");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // These checks run without a server call, so no await is needed and no page is opened.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void phoneAndIdNumberMustBeFreeAndValid() {
        TestSupport.loginAs("pusher");
        AddStudentActivity form = form();
        type(form, R.id.name, "马小跳");
        type(form, R.id.behind_contact, "13900000101");
        form.findViewById(R.id.btn_next).performClick();
        // This phone already belongs to a stored record, which the form learns from the server.
        TestSupport.await(() -> "手机号已存在，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.behind_contact, "13912349999");
        // This ID number is rejected as badly formed. The valid one typed next gets past that
        // check and hits an existing student instead.
        type(form, R.id.behind_id_num, "430104199001010100");
        form.findViewById(R.id.btn_next).performClick();
        TestSupport.await(() -> "请输入正确的身份证号".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.behind_id_num, "430104199001010107");
        form.findViewById(R.id.btn_next).performClick();
        TestSupport.await(() -> "学员已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aPusherCanBeChosenForTheStudent() {
        TestSupport.loginAs("agent");
        AddStudentActivity form = form();
        TextView developer = (TextView) form.findViewById(R.id.behind_developer);
        // The field already shows a developer before anything is chosen.
        assertEquals("陈站长", developer.getText().toString());
        developer.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RoleDialog);
        ListView pushers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_developer);
        // Picking the first pusher in the dialog fills the field with name and role, separated by
        // a tab.
        shadowOf(pushers).performItemClick(0);
        assertEquals("郑推手\t智慧推手", developer.getText().toString());

        // The chosen pusher goes on with the student to the confirm page.
        type(form, R.id.name, "马小跳");
        type(form, R.id.behind_contact, "13912345678");
        form.findViewById(R.id.btn_next).performClick();
        TestSupport.await(form::isFinishing);
        // The chosen pusher travels in the parcelable "student" extra.
        AddStudent student = shadowOf(form).getNextStartedActivity().getParcelableExtra("student");
        assertEquals("郑推手", student.pushHandName);
        // The expected id is found in users by realName; get() throws if no such user exists.
        assertEquals(Backend.records("users").stream().filter(u -> "郑推手".equals(u.get("realName")))
                .findFirst().get().get("id"), student.pushHandId);
    }

    /**
     * The intent names the class explicitly, and setup() runs the activity through create, start
     * and resume.
     */
    private static AddStudentActivity form() {
        return Robolectric.buildActivity(AddStudentActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", AddStudentActivity.class.getName())).setup().get();
    }

    private static void type(AddStudentActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * A linear scan by phone returns the first match or null, and the tests use null to show that
     * nothing was saved.
     */
    private static Map<String, Object> student(String phone) {
        for (Map<String, Object> record : Backend.records("students")) {
            if (phone.equals(record.get("phone"))) {
                return record;
            }
        }
        return null;
    }
}
