/*
 * Drives the newer module's StudentDetailActivity, started with the extras that start puts in. It
 * checks the title, the edit and delete buttons for each role, and what the edit button and the
 * activity rows open. The static helpers are shared with the other tests here. record finds a
 * student map among the Backend's students, student turns that map into a Student the way a list
 * reply would, and start and text build and read the page.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.PayDetail;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.EditStudentInfoActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailsPayContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** One student's detail (edit and pay rows by role), and deleting a potential customer. */
@RunWith(RobolectricTestRunner.class)
public class StudentDetailTest {

    @Test
    public void assistantSeesTheStudentAndOpensEditAndThePayRow() {
        TestSupport.loginAs("assistant");
        // 活动中心 and 正式学员 are the source and tab. For an assistant this pair gives the 学员详情 title.
        StudentDetailActivity activity = start(student("s204"), "活动中心", "正式学员");
        assertEquals("学员详情", text(activity, R.id.tv_title_center));
        TextView name = (TextView) activity.findViewById(R.id.name);
        // The name only appears once the detail reply has arrived, so the test waits for it.
        TestSupport.await(() -> "王缴费".equals(name.getText().toString()));
        // For an assistant the edit button (iv_title_right) shows and the delete button
        // (iv_title_right2) stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_title_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_title_right2).getVisibility());

        activity.findViewById(R.id.iv_title_right).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditStudentInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("s204", ((AddStudent) edit.getParcelableExtra("student")).id);
        // This key matches what StudentInfoPresenter returns for the 活动中心 source when the student
        // has no fromType.
        assertEquals("经销商或者股东", edit.getStringExtra("判断是否可以点击的key"));
        // The flag is true because s204 has joined an activity.
        assertTrue(edit.getBooleanExtra("判断是否参加过活动", false));

        ListView activities = (ListView) activity.findViewById(R.id.activities);
        assertEquals(1, activities.getAdapter().getCount());
        // Clicking the single activity row opens the pay content for act002.
        shadowOf(activities).performItemClick(0);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentDetailsPayContentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("act002", ((PayDetail) pay.getParcelableExtra("payDetail")).getActivity().getId());
    }

    @Test
    public void pusherDeletesTheirPotentialCustomerWithoutActivities() {
        TestSupport.loginAs("pusher");
        StudentDetailActivity activity = start(student("s205"), "学员管理", "潜在客户");
        assertEquals("潜在客户详情", text(activity, R.id.tv_title_center));
        View delete = activity.findViewById(R.id.iv_title_right2);
        // Delete appears only after the detail shows that there are no activities, so the test
        // waits for it.
        TestSupport.await(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete is confirmed with the dialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The record is gone from the backend, and the page closes after the success toast.
        assertNull(record("s205"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPotentialCustomerWithActivitiesCannotBeDeleted() {
        TestSupport.loginAs("pusher");
        StudentDetailActivity activity = start(student("s101"), "学员管理", "潜在客户");
        TextView name = (TextView) activity.findViewById(R.id.name);
        TestSupport.await(() -> "陈学文".equals(name.getText().toString()));
        // Idling the main looper runs any pending posts, so the hidden delete button is checked
        // after they have had their effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_title_right2).getVisibility());
        // A pusher edits their own potential customers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_title_right).getVisibility());
    }

    /** The student as a list reply carries them (the record, with studentId). */
    static Student student(String id) {
        // The map is copied, so adding studentId leaves the backend's record unchanged. If no
        // record exists, the constructor throws.
        Map<String, Object> record = new java.util.LinkedHashMap<>(record(id));
        record.put("studentId", id);
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(record), Student.class);
    }

    static Map<String, Object> record(String id) {
        // This returns the backend's own map, and it returns null when the id is absent, which the
        // delete test relies on.
        for (Map<String, Object> student : Backend.records("students")) {
            if (id.equals(student.get("id"))) {
                return student;
            }
        }
        return null;
    }

    /** Opened as StudentDetailActivity.start does. */
    static StudentDetailActivity start(Student student, String module, String tab) {
        // The extras carry the student, the source module and the tab under the keys the page
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentDetailActivity.class)
                .putExtra("获取学员", student).putExtra("来自哪个模块", module).putExtra("来自哪个fragment", tab);
        return Robolectric.buildActivity(StudentDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
