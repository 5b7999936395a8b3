/*
 * These tests cover the student list of LectureListOrStudentInfoActivity opened with isLecturer
 * false, the name search, the student detail and deletion by long press. Each test logs in with a
 * role that decides what the list offers, then waits in listOf for the first page. Deletions and
 * additions go through the Backend "students" store. The stale-delete test and the reload test put
 * back or remove the records they changed after they finish.
 */
package com.pelralia.fuhuishun.student_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.course.Rows;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_info.SearchAllStudentActivity;
import com.pelralia.fuhuishun.view.student_info.StudentInfoActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

/** All students by area, the name search, one student, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class AllStudentsTest {

    @Test
    public void listOpensAStudentsDetail() {
        TestSupport.loginAs("assistant");
        LectureListOrStudentInfoActivity activity = start(false);
        assertEquals("学员信息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The add-student button is hidden for the assistant role but shown for pusher in the next
        // test.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_student).getVisibility());
        RecyclerView list = listOf(activity);
        Rows.row(list, 0).findViewById(R.id.rl_student).performClick();

        // The row tap starts the detail screen; the recorded intent carries the student id, and
        // the first row here is s101.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("s101", opened.getStringExtra("student"));
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, opened).setup().get();
        TextView name = (TextView) info.findViewById(R.id.name);
        // The name fills in only after the detail's asynchronous load, so the test waits for
        // non-empty text.
        TestSupport.await(() -> name.length() > 0);
        assertEquals("陈学文", name.getText().toString());
        // 智慧助理 sees the ID check row.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_id_card_pic).getVisibility());
    }

    @Test
    public void pusherDeletesAStudentByLongPress() {
        TestSupport.loginAs("pusher");
        LectureListOrStudentInfoActivity activity = start(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_student).getVisibility());
        RecyclerView list = listOf(activity);
        // The row count is taken before the delete so the shrink by one can be checked.
        int count = list.getAdapter().getItemCount();
        confirmDelete(list, 1);

        // After the success toast the record must be gone from the store and the list one row
        // shorter.
        TestSupport.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(student("s102"));
        assertEquals(count - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void signedUpOrVanishedStudentsAreNotDeleted() {
        TestSupport.loginAs("agent");
        LectureListOrStudentInfoActivity activity = start(false);
        RecyclerView list = listOf(activity);
        confirmDelete(list, 0);
        // Checked with no await, right after confirmDelete idles the main looper: the refusal
        // toast for a signed-up student appears at once, and the record stays.
        assertEquals("已报名学员不能删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(student("s101"));

        // Someone else deleted the last student meanwhile: the server answers 203.
        int last = list.getAdapter().getItemCount() - 1;
        // The last row's displayed name is used to find its backing record; if no record matches,
        // gone stays null.
        String name = ((TextView) Rows.row(list, last).findViewById(R.id.tv_lecturer_name)).getText().toString();
        Map<String, Object> gone = null;
        for (Map<String, Object> record : Backend.records("students")) {
            if (name.equals(record.get("name"))) {
                gone = record;
            }
        }
        // Removing the record behind the app's back makes the confirmed delete hit a student the
        // server no longer has.
        Backend.records("students").remove(gone);
        confirmDelete(list, last);
        TestSupport.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // Put back so later tests see the store unchanged.
        Backend.records("students").add(gone);
    }

    @Test
    public void searchFindsStudentsByName() {
        TestSupport.loginAs("pusher");
        SearchAllStudentActivity activity = Robolectric.buildActivity(SearchAllStudentActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", SearchAllStudentActivity.class.getName())
                        .putExtra("province", "").putExtra("city", "").putExtra("county", "")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_student_select);
        // Waiting for at least two students first means the drop to exactly one below comes from
        // the 欧阳 filter.
        TestSupport.await(() -> list.getAdapter().getCount() >= 2);
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("欧阳");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        // Tapping the only remaining item must open that student, s103.
        shadowOf(list).performItemClick(0);
        assertEquals("s103", shadowOf(activity).getNextStartedActivity().getStringExtra("student"));
    }

    @Test
    public void listReloadsWhenTheAddFormReportsANewStudent() {
        TestSupport.loginAs("pusher");
        // The controller is kept so the activity can be paused and resumed around the add form.
        ActivityController<LectureListOrStudentInfoActivity> controller = controller(false);
        LectureListOrStudentInfoActivity activity = controller.get();
        RecyclerView list = listOf(activity);
        int before = list.getAdapter().getItemCount();
        activity.findViewById(R.id.btn_add_student).performClick();
        // The add button's intent is only checked here; AddStudentActivity is never actually run.
        assertEquals(AddStudentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause();

        // What AddStudentConfirmActivity does once the server took the student.
        Map<String, Object> added = new LinkedHashMap<>(student("s103"));
        // A copy of s103 with its own id and phone, so it is a distinct extra record.
        added.put("id", "s-reload");
        added.put("phone", "13900000199");
        Backend.records("students").add(added);
        // The refresh_student event is posted while the activity is paused; after resume the list
        // must reload and gain exactly one row.
        RxBus.getInstance().post(new ValueHolder("refresh_student"));

        controller.resume();
        TestSupport.await(() -> list.getAdapter().getItemCount() == before + 1);
        // Removed again so other tests see the original students.
        Backend.records("students").remove(added);
    }

    private static LectureListOrStudentInfoActivity start(boolean isLecturer) {
        return controller(isLecturer).get();
    }

    private static ActivityController<LectureListOrStudentInfoActivity> controller(boolean isLecturer) {
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LectureListOrStudentInfoActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", LectureListOrStudentInfoActivity.class.getName())
                        .putExtra("isLecturer", isLecturer)).setup();
    }

    /**
     * Linear scan of the store by id; returns null when absent, which the delete test asserts.
     */
    private static Map<String, Object> student(String id) {
        for (Map<String, Object> record : Backend.records("students")) {
            if (id.equals(record.get("id"))) {
                return record;
            }
        }
        return null;
    }

    /** The list once the first page of students (type 3) has arrived. */
    private static RecyclerView listOf(LectureListOrStudentInfoActivity activity) {
        // Rows.list pulls the RecyclerView out of the pull-to-load wrapper; the wait for at least
        // one item ensures the first page has arrived.
        RecyclerView list = Rows.list(activity.findViewById(R.id.pullLoadMoreRecyclerView));
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static void confirmDelete(RecyclerView list, int position) {
        Rows.row(list, position).findViewById(R.id.rl_student).performLongClick();
        // The long press opens an AlertDialog, taken as the latest dialog Robolectric has seen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm button posted before the caller checks
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
