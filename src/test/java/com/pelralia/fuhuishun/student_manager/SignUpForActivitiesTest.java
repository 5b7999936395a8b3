/*
 * Covers signing someone up. StudentSelectActionsActivity lists the enrolling activities as
 * expandable groups of courses. The test ticks one course, presses next and builds the
 * StudentManagerCommitActivity it opened. It then confirms and checks the toast, the person's
 * activityIds in the backend and the screen the commit opens next. The select screen is entered
 * either with a Student intent from student and start or, in the customer test, with the intent
 * the customer profile's sign-up button opens. start waits for at least two activity groups, so
 * next can expand and search all of them.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.activity_center.Screens;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.Proof;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.PayProofActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentManagerCommitActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Signing a customer, dealer, shareholder or student up for the activities now enrolling. */
@RunWith(RobolectricTestRunner.class)
public class SignUpForActivitiesTest {

    @Test
    public void shareholderSignsUpForAPaidCourseAndGoesOnToThePayProof() {
        TestSupport.loginAs("assistant");
        // Passing s003 with type 2 matches what the shareholder page hands on.
        StudentManagerCommitActivity commit = choose(student("s003", 2), "领导力提升班", "一.领导力基础");
        assertEquals("黄大伟", ((TextView) commit.findViewById(R.id.tv_student_name)).getText().toString());
        commit.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the sign-up is submitted, the person's record gains the enrolment id enr-act003.
        assertTrue(activityIds("s003").contains("enr-act003"));

        Intent next = Screens.opened(commit);
        // A paid course goes on to the pay proof, with from set to FROM_STUDENT_MANAGER and a
        // Proof that names the enrolment and the student.
        assertEquals(PayProofActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PayProofActivity.FROM_STUDENT_MANAGER, next.getIntExtra("from", 0));
        Proof proof = next.getParcelableExtra("proof");
        assertEquals("enr-act003", proof.getActivityId());
        assertEquals("s003", proof.getStudentId());
    }

    @Test
    public void aCustomerSignsUpForAFreeCourseAndTheStudentListShowsThem() {
        TestSupport.loginAs("agent");
        // 开始报名 on the profile of the agent's customer 杨学员 (customer centre, stage 3).
        Gson gson = new Gson();
        // findFirst().get() throws if cus-006 is missing. The map goes through JSON to become the
        // CustomerManager the profile expects.
        CustomerManager customer = gson.fromJson(gson.toJson(Backend.records("customers").stream()
                .filter(c -> "cus-006".equals(c.get("id"))).findFirst().get()), CustomerManager.class);
        StockInfoActivity profile = Robolectric.buildActivity(StockInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockInfoActivity.class).putExtra("customer", 3).putExtra("stock", customer)).setup().get();
        profile.findViewById(R.id.btn_begin_apply).performClick();
        // The intent opened by the profile button goes through start(Intent), so the same wait for
        // the groups applies.
        StudentManagerCommitActivity commit = next(start(Screens.opened(profile)), "领导力提升班", "二.领导力沙龙");
        // A free course shows 免费 as its total.
        assertEquals("总金额:免费", ((TextView) commit.findViewById(R.id.tv_price_sum)).getText().toString());
        commit.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activityIds("cus-006").contains("enr-act003"));
        // The next screen starts some time after the toast, so the test waits for it before
        // reading it.
        TestSupport.await(() -> shadowOf(commit).peekNextStartedActivity() != null);
        Intent back = Screens.opened(commit);
        assertEquals(StudentManagerActivity.class.getName(), back.getComponent().getClassName());
        // With CLEAR_TOP set, returning to the manager drops the screens that were stacked above
        // it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        StudentManagerActivity manager = Robolectric.buildActivity(StudentManagerActivity.class, back).setup().get();
        ((ViewPager) manager.findViewById(R.id.vp_cus)).setCurrentItem(2);
        ListView students = OlderStudentManagerTest.list(manager, 2);
        TestSupport.await(() -> students.getAdapter().getCount() > 0);
        // Finding the row by name is the check that the customer who just signed up is now listed.
        Screens.row(students, R.id.tv_student_name, "杨学员");
    }

    @Test
    public void aCourseMustBeChosenAndTheServerRefusesASecondSignUp() {
        TestSupport.loginAs("assistant");
        StudentSelectActionsActivity select = start(student("s204", 1));
        select.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择一个活动课程", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, next only shows a toast and starts no screen.
        assertNull(shadowOf(select).getNextStartedActivity());

        StudentManagerCommitActivity commit = next(select, "营销实战训练营", "一.营销实战");
        commit.findViewById(R.id.btn_confirm).performClick();
        // s204 already has act002 (营销实战训练营), so the server refuses the second sign-up, the toast
        // names the student and the activity, and the commit screen goes to the newer module's
        // StudentManagerActivity rather than the imported view one.
        TestSupport.await(() -> "王缴费已报名营销实战训练营".equals(ShadowToast.getTextOfLatestToast()));
        // Back to the assistant's (newer) student list.
        assertEquals("com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity",
                Screens.opened(commit).getComponent().getClassName());
    }

    /** The student as the older student lists hand it on (AddAdapter sets its list's type). */
    private static Student student(String id, int type) {
        // The type is set on top of the record, as the older list would set it.
        Student student = StudentDetailTest.student(id);
        student.setType(type);
        return student;
    }

    private static StudentSelectActionsActivity start(Student student) {
        // The student is the only extra the select screen is given here.
        return start(new Intent(RuntimeEnvironment.getApplication(), StudentSelectActionsActivity.class)
                .putExtra("student", student));
    }

    private static StudentSelectActionsActivity start(Intent intent) {
        StudentSelectActionsActivity select = Robolectric.buildActivity(StudentSelectActionsActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.eplv_course);
        // At least two groups must load before the test continues, because next searches through
        // every group.
        TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() >= 2);
        return select;
    }

    private static StudentManagerCommitActivity choose(Student student, String activity, String course) {
        return next(start(student), activity, course);
    }

    /** Opens the activity's courses, ticks the course and goes on to the confirm screen. */
    private static StudentManagerCommitActivity next(StudentSelectActionsActivity select, String activity, String course) {
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.eplv_course);
        // Every group is expanded so its course rows exist and Screens.row can find the course in
        // any of them.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        // The click goes to the course row's checkbox, which is what marks the course as chosen.
        Screens.row(list, R.id.tv_course_title, course).findViewById(R.id.cb_check_course).performClick();
        select.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.opened(select);
        assertEquals(StudentManagerCommitActivity.class.getName(), next.getComponent().getClassName());
        // The commit screen is built from the intent that next opened, so it sees the chosen
        // course.
        return Robolectric.buildActivity(StudentManagerCommitActivity.class, next).setup().get();
    }

    private static List<?> activityIds(String id) {
        Object ids = StudentDetailTest.record(id).get("activityIds");
        // A record with no activityIds counts as an empty list, so contains returns false instead
        // of throwing.
        return ids == null ? java.util.Collections.emptyList() : (List<?>) ids;
    }
}
