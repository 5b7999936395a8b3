/*
 * Robolectric tests walk enrolment through its screens: the course list, the student list, the
 * confirm screen and, for a paid course, the pay-proof screen. Each screen after the first is
 * built from the Intent the previous one started, taken with Screens.opened, so the extras passed
 * between them are the real ones. Outcomes are checked on screen (totals, toasts, which screen
 * opens next) and in the Backend's signUps and payProofs records, found by student id and activity
 * id. The tests assume seeded data: activity enr-act003 with two courses and the named students.
 */
package com.pelralia.fuhuishun.activity_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.SearchRegableStudentActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.SelectCourseActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.SelectStudentActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.view.student_manager.activity.CommitActionCenterActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.PayProofActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Courses, then a student, then confirm, then the pay proof. */
@RunWith(RobolectricTestRunner.class)
public class EnrolTest {

    @Test
    public void paidCourseEnrolsTheStudentAndTakesThePayProof() {
        TestSupport.loginAs("assistant");
        SelectStudentActivity select = chooseCourse("领导力基础");
        TextView sum = (TextView) select.findViewById(R.id.tv_price_sum);
        // Only 领导力基础 is ticked, so the total is its fee alone, and the expected text keeps one
        // decimal place, 3000.0.
        assertEquals("总金额：3000.0元", sum.getText().toString());
        CommitActionCenterActivity commit = chooseStudent(select, "周报名");
        commit.findViewById(R.id.btn_confirm).performClick();
        // The sign-up is written by a request that completes after the click, so the record is
        // polled; signUp returns null until then.
        TestSupport.await(() -> signUp("s201", "enr-act003") != null);
        // courseIds prints as a list holding the one ticked course, ac301.
        assertEquals("[ac301]", signUp("s201", "enr-act003").get("courseIds").toString());

        // The record is written before the reply reaches the screen, which then opens the next one.
        TestSupport.await(() -> org.robolectric.Shadows.shadowOf(commit).peekNextStartedActivity() != null);
        // Screens.opened takes the Intent off the started queue; the await above only peeked at
        // it, so it is still there.
        Intent next = Screens.opened(commit);
        assertEquals(PayProofActivity.class.getName(), next.getComponent().getClassName());
        PayProofActivity pay = Robolectric.buildActivity(PayProofActivity.class, next).setup().get();
        assertEquals("周报名", ((TextView) pay.findViewById(R.id.student_name)).getText().toString());
        // No picture yet.
        pay.findViewById(R.id.confirm).performClick();
        assertEquals("请至少提供一张图片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = (RecyclerView) pay.findViewById(R.id.pay_proof);
        Screens.addPhoto(pay, photos);
        // getRealCount is checked rather than getItemCount, because the grid also shows the add
        // tile that addPhoto taps as its last item.
        TestSupport.await(() -> ((ContractImageAdapter) photos.getAdapter()).getRealCount() == 1);
        pay.findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> "上传支付凭证成功，等待审核中".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> proof = proof("s201", "enr-act003");
        // The proof record names its images; the first name is then looked up among the files the
        // Backend received, which may arrive after the record does.
        String image = ((List<?>) proof.get("images")).get(0).toString();
        TestSupport.await(() -> Backend.uploaded(image) != null);
        Intent back = Screens.opened(pay);
        assertEquals(ActionCenterActivity.class.getName(), back.getComponent().getClassName());
        // The back Intent must carry FLAG_ACTIVITY_CLEAR_TOP; masking with it tests that bit
        // alone, whatever other flags are set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void freeCourseGoesBackToTheActivityCentre() {
        TestSupport.loginAs("assistant");
        CommitActionCenterActivity commit = chooseStudent(chooseCourse("领导力沙龙"), "郑学员");
        assertEquals("总金额：免费", ((TextView) commit.findViewById(R.id.tv_price_sum)).getText().toString());
        commit.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> signUp("s203", "enr-act003") != null);
        // shadowStarted only peeks, so the same Intent can be read again on the next line.
        TestSupport.await(() -> shadowStarted(commit) != null);
        assertEquals(ActionCenterActivity.class.getName(), shadowStarted(commit).getComponent().getClassName());
    }

    @Test
    public void aFeeWithCentsIsAddedUpOnBothScreens() {
        TestSupport.loginAs("assistant");
        // The seeded fee is changed before the course screen starts, since that screen loads its
        // courses when it opens; the first course of enr-act003 is 领导力基础, the one chooseCourse
        // ticks.
        for (Map<String, Object> activity : Backend.records("activities")) {
            if ("enr-act003".equals(activity.get("id"))) {
                ((List<Map<String, Object>>) activity.get("courses")).get(0).put("fees", "1999.5");
            }
        }
        SelectStudentActivity select = chooseCourse("领导力基础");
        // Both the course screen and the confirm screen must keep the half: 1999.5 shows as
        // 1999.5, not rounded to 1999 or 2000.
        assertEquals("总金额：1999.5元", ((TextView) select.findViewById(R.id.tv_price_sum)).getText().toString());
        CommitActionCenterActivity commit = chooseStudent(select, "周报名");
        assertEquals("总金额：1999.5元", ((TextView) commit.findViewById(R.id.tv_price_sum)).getText().toString());
    }

    @Test
    public void aCourseAndAStudentMustBeChosen() {
        TestSupport.loginAs("assistant");
        SelectCourseActivity courses = startCourses();
        // With no course ticked, next only raises a toast and opens no screen.
        courses.findViewById(R.id.btn_next).performClick();
        assertEquals("应至少选择一个课程", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(courses).getNextStartedActivity());

        SelectStudentActivity students = chooseCourse("领导力基础");
        // The student screen likewise refuses to go on when no student is ticked.
        students.findViewById(R.id.btn_next).performClick();
        assertEquals("请选中一个学员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentAlreadyEnrolledIsRefusedByTheServer() {
        TestSupport.loginAs("assistant");
        // The confirm screen is built straight from an Intent carrying the extras the student
        // screen would pass: the activity, sumMoney as a float, courseId, and the students and
        // courses as parcelable lists.
        Student student = new Student();
        student.setId("s204");
        student.setName("王缴费");
        ArrayList<Student> students = new ArrayList<>();
        students.add(student);
        Course course = new Course();
        course.id = "ac201";
        course.content = "营销实战";
        course.fees = "2000";
        ArrayList<Course> courses = new ArrayList<>();
        courses.add(course);
        Announcement activity = ActionDetailTest.activity("act002", "营销实战训练营", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitActionCenterActivity.class)
                .putExtra("activity", activity).putExtra("sumMoney", 2000f).putExtra("courseId", "ac201")
                .putParcelableArrayListExtra("students", students).putParcelableArrayListExtra("courseSelect", courses);
        CommitActionCenterActivity commit = Robolectric.buildActivity(CommitActionCenterActivity.class, intent).setup().get();
        commit.findViewById(R.id.btn_confirm).performClick();
        // s204 is already enrolled in act002, so the server refuses, its message naming the
        // student is shown, and no screen follows.
        TestSupport.await(() -> "王缴费已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(org.robolectric.Shadows.shadowOf(commit).getNextStartedActivity());
    }

    @Test
    public void investmentDeptSearchesEveryStudentNotYetEnrolled() {
        TestSupport.loginAs("zsb");
        SelectStudentActivity select = chooseCourse("领导力基础");
        select.findViewById(R.id.tv_search_student).performClick();
        Intent opened = Screens.opened(select);
        SearchRegableStudentActivity search = Robolectric.buildActivity(SearchRegableStudentActivity.class, opened).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText("陈学");
        // onEditorAction with IME_ACTION_SEARCH fires the search as the keyboard's search key
        // would, and the text 陈学 matches one student.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.lv_student_select);
        // 陈学文 has no assistant: only the investment department's search offers him.
        TestSupport.await(() -> found.getAdapter().getCount() == 1);
        Screens.row(found, R.id.tv_student_name, "陈学文").findViewById(R.id.cb_select_student).performClick();
        search.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.opened(search);
        assertEquals(CommitActionCenterActivity.class.getName(), next.getComponent().getClassName());
        // The student chosen in the search reaches the confirm screen as s101 in the students
        // extra.
        assertEquals("s101", ((Student) next.getParcelableArrayListExtra("students").get(0)).getId());
    }

    private static SelectCourseActivity startCourses() {
        Announcement announcement = ActionDetailTest.activity("enr-act003", "领导力提升班", 2);
        // The Announcement goes under the key activityId, and the course screen counts as ready
        // once both courses of enr-act003 are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCourseActivity.class)
                .putExtra("activityId", announcement);
        SelectCourseActivity courses = Robolectric.buildActivity(SelectCourseActivity.class, intent).setup().get();
        ListView list = (ListView) courses.findViewById(R.id.lv_course_manage);
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        return courses;
    }

    /** Ticks the course on the course screen and goes on to the student screen. */
    private static SelectStudentActivity chooseCourse(String name) {
        SelectCourseActivity courses = startCourses();
        ListView list = (ListView) courses.findViewById(R.id.lv_course_manage);
        // Course rows are titled with an ordinal before the name: 一. for 领导力基础 and 二. for any
        // other name, so 领导力沙龙 is looked for as 二.领导力沙龙. The box is then checked directly rather
        // than tapped, so a second call would not untick it.
        View row = Screens.row(list, R.id.tv_course_title, ("领导力基础".equals(name) ? "一." : "二.") + name);
        ((CheckBox) row.findViewById(R.id.cb_check_course)).setChecked(true);
        courses.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.opened(courses);
        assertEquals(SelectStudentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SelectStudentActivity.class, next).setup().get();
    }

    /** Ticks the student on the student screen and goes on to the confirm screen. */
    private static CommitActionCenterActivity chooseStudent(SelectStudentActivity select, String name) {
        ListView list = (ListView) select.findViewById(R.id.lv_student_info);
        // The students load after the screen opens, so at least one row is awaited before
        // searching by name.
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        // A click toggles the box, so calling this twice for the same student would untick them.
        Screens.row(list, R.id.tv_student_name, name).findViewById(R.id.cb_select_student).performClick();
        select.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.opened(select);
        return Robolectric.buildActivity(CommitActionCenterActivity.class, next).setup().get();
    }

    private static Intent shadowStarted(CommitActionCenterActivity commit) {
        return org.robolectric.Shadows.shadowOf(commit).peekNextStartedActivity();
    }

    /**
     * Scans every signUps record and returns the first match on both ids, or null while none is
     * stored, which is the condition the awaits poll.
     */
    private static Map<String, Object> signUp(String studentId, String activityId) {
        for (Map<String, Object> record : Backend.records("signUps")) {
            if (studentId.equals(record.get("studentId")) && activityId.equals(record.get("activityId"))) {
                return record;
            }
        }
        return null;
    }

    /**
     * The same lookup over payProofs: the first match, or null.
     */
    private static Map<String, Object> proof(String studentId, String activityId) {
        for (Map<String, Object> record : Backend.records("payProofs")) {
            if (studentId.equals(record.get("studentId")) && activityId.equals(record.get("activityId"))) {
                return record;
            }
        }
        return null;
    }
}
