/*
 * These tests cover EditStudentInfoActivity opened by the start helper with a student built from
 * the record StudentDetailTest.record returns. The key extra and the joined flag decide which
 * fields are locked and whether the ID-photo list shows. Local checks on name, phone and photos
 * answer at once with a toast. A save that reaches the server is awaited, then compared with the
 * stored record, and the activity finishes only on success.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.activity_center.Screens;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.view.student_manager.activity.EditStudentInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a student, with the fields the detail screen's key leaves open, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class EditStudentTest {

    @Test
    public void dealerKeepsNameAndNumberButHomeAndHobbyAreSaved() {
        TestSupport.loginAs("assistant");
        // The dealer-or-shareholder key with the joined flag set leaves name and company locked
        // and shows the ID-photo list.
        EditStudentInfoActivity edit = start("s204", "经销商或者股东", true);
        assertFalse(edit.findViewById(R.id.name).isFocusable());
        assertFalse(edit.findViewById(R.id.behind_company_name).isFocusable());
        // The assistant adds ID photos of a student who joined an activity.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rv_id_card).getVisibility());

        ((EditText) edit.findViewById(R.id.behind_hobby)).setText("登山");
        ((EditText) edit.findViewById(R.id.behind_home_address)).setText("岳麓山下1号");
        edit.findViewById(R.id.save).performClick();
        TestSupport.await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登山", StudentDetailTest.record("s204").get("hobby"));
        assertEquals("岳麓山下1号", StudentDetailTest.record("s204").get("homeAddr"));
        // The name field was locked, so the record keeps its original name while hobby and home
        // address change.
        assertEquals("王缴费", StudentDetailTest.record("s204").get("name"));
        // A successful save finishes the screen.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void nameAndPhoneAreCheckedAndIdPhotosComeInPairs() {
        TestSupport.loginAs("assistant");
        // The potential-customer key leaves the name editable, so it can be cleared to trigger the
        // check.
        EditStudentInfoActivity edit = start("s201", "潜在客户", false);
        EditText name = (EditText) edit.findViewById(R.id.name);
        EditText phone = (EditText) edit.findViewById(R.id.behind_contact);
        name.setText("");
        edit.findViewById(R.id.save).performClick();
        assertEquals("学员名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("周报名");
        // Seven digits fail the phone check; the full eleven-digit number set next passes it.
        phone.setText("1390000");
        edit.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000201");

        RecyclerView photos = (RecyclerView) edit.findViewById(R.id.rv_id_card);
        // With only one ID photo added, saving must ask for both the front and the back.
        Screens.addPhoto(edit, photos);
        TestSupport.await(() -> ((ContractImageAdapter) photos.getAdapter()).getRealCount() == 1);
        edit.findViewById(R.id.save).performClick();
        assertEquals("必须上传身份证正反面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdNumberOfAnotherStudentIsRefused() {
        TestSupport.loginAs("assistant");
        EditStudentInfoActivity edit = start("s201", "潜在客户", false);
        ((EditText) edit.findViewById(R.id.behind_id_num)).setText("440106199001010101");
        edit.findViewById(R.id.save).performClick();
        TestSupport.await(() -> "身份证已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("440106199101010205", StudentDetailTest.record("s201").get("idCard"));
        assertFalse(edit.isFinishing());
    }

    /** Opened as the student detail's edit icon opens it, with the student from its detail reply. */
    private static EditStudentInfoActivity start(String id, String key, boolean joined) {
        Gson gson = new Gson();
        AddStudent student = new AddStudent();
        // The Gson round trip turns the Backend map into a StudentInfo bean, which then fills the
        // AddStudent sent as the student extra.
        student.set(gson.fromJson(gson.toJson(StudentDetailTest.record(id)), StudentInfo.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStudentInfoActivity.class)
                .putExtra("判断是否可以点击的key", key).putExtra("判断是否参加过活动", joined).putExtra("student", student);
        return Robolectric.buildActivity(EditStudentInfoActivity.class, intent).setup().get();
    }
}
