/*
 * Drives the course screens as different roles against Backend. The course centre is a ViewPager
 * inside a host fragment with main courses, child courses and, for lecturers only, the application
 * history. A lecturer applies to teach a child course through ApplyReasonDialog or proposes a new
 * course, and each submission is checked in Backend.records("courseApplies"). Other tests open
 * history details and child course details from list taps. Lists fill asynchronously, so every
 * check on them waits through TestSupport.await.
 */
package com.pelralia.fuhuishun.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.view.course.activity.ApplyHistoryDetailsActivity;
import com.pelralia.fuhuishun.view.course.activity.ApplyNewCourserActivity;
import com.pelralia.fuhuishun.view.course.activity.ChildCourseDetailsActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.course.activity.MainCourseCheckActivity;
import com.pelralia.fuhuishun.widget.ApplyReasonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** The course centre, its main and child courses, applying to teach, proposing a course, the history. */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {

    @Test
    public void lecturerBrowsesCoursesAndAppliesToTeachOne() {
        // loginAs returns the user's record; its id must come back as teacherId on the stored
        // application.
        Map<String, Object> user = TestSupport.loginAs("lecturer");
        CourseCenterActivity activity = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", CourseCenterActivity.class.getName())).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.normal_cc_vp);
        // A lecturer gets three pages, the third titled 申请记录; the assistant in the next test gets
        // two.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("申请记录", pager.getAdapter().getPageTitle(2));

        RecyclerView mainList = (RecyclerView) page(activity, pager, 0).getView().findViewById(R.id.secondary_rv);
        // The main course list fills asynchronously; two entries are expected from the backend.
        TestSupport.await(() -> mainList.getAdapter().getItemCount() == 2);
        assertEquals("企业管理", ((TextView) Rows.row(mainList, 0).findViewById(R.id.tv_main_courser_name)).getText().toString());

        pager.setCurrentItem(1);
        Fragment child = page(activity, pager, 1);
        RecyclerView childList = (RecyclerView) child.getView().findViewById(R.id.secondary_rv);
        TestSupport.await(() -> childList.getAdapter().getItemCount() == 3);
        Button apply = (Button) Rows.row(childList, 0).findViewById(R.id.btn_pay_proof);
        assertEquals("申请课程", apply.getText().toString());
        apply.performClick();
        // The dialog is added to the child fragment's own manager under the tag teacher_apply, and
        // its view appears a step later, hence both waits.
        TestSupport.await(() -> child.getChildFragmentManager().findFragmentByTag("teacher_apply") != null);
        ApplyReasonDialog dialog = (ApplyReasonDialog) child.getChildFragmentManager().findFragmentByTag("teacher_apply");
        TestSupport.await(() -> dialog.getView() != null);
        // The reason field and the submit button are found among the dialog root's direct
        // children.
        EditText reason = findEditText(dialog.getView());
        reason.setText("讲过三年战略课");
        findButton(dialog.getView()).performClick();

        // The toast appears once the backend has answered, so the stored record is read only after
        // it.
        TestSupport.await(() -> "已提交申请，等待审核中".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> applied = last(Backend.records("courseApplies"));
        assertEquals(user.get("id"), applied.get("teacherId"));
        assertEquals("k001", applied.get("courseId"));
        assertEquals("讲过三年战略课", applied.get("applyReason"));
        // The new application is stored with applyState 1 for k001, the course of the first child
        // row.
        assertEquals("1", applied.get("applyState"));
    }

    @Test
    public void otherRolesSeeMainAndChildCoursesWithoutApplying() {
        TestSupport.loginAs("assistant");
        CourseCenterActivity activity = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", CourseCenterActivity.class.getName())).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.normal_cc_vp);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        RecyclerView childList = (RecyclerView) page(activity, pager, 1).getView().findViewById(R.id.secondary_rv);
        TestSupport.await(() -> childList.getAdapter().getItemCount() == 3);
        // For non-lecturers the apply button is kept INVISIBLE rather than removed, so the row
        // keeps its layout.
        assertEquals(android.view.View.INVISIBLE, Rows.row(childList, 0).findViewById(R.id.btn_pay_proof).getVisibility());
    }

    @Test
    public void lecturerProposesANewCourse() {
        Map<String, Object> user = TestSupport.loginAs("lecturer");
        ApplyNewCourserActivity activity = Robolectric.buildActivity(ApplyNewCourserActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", ApplyNewCourserActivity.class.getName())).setup().get();
        ((EditText) activity.findViewById(R.id.tv_new_course_name)).setText("股权激励");
        ((EditText) activity.findViewById(R.id.tv_new_course_count)).setText("6");
        ((EditText) activity.findViewById(R.id.et_apply_reason)).setText("学员需要");
        activity.findViewById(R.id.tv_apply_next).performClick();

        // The screen finishes itself after a successful proposal; the toast and the record are
        // checked after that.
        TestSupport.await(activity::isFinishing);
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> applied = last(Backend.records("courseApplies"));
        assertEquals(user.get("id"), applied.get("teacherId"));
        assertEquals("股权激励", applied.get("name"));
        // Hours are stored as the typed text, so classPeriod is the string 6.
        assertEquals("6", applied.get("classPeriod"));
    }

    @Test
    public void newCourseNeedsNameHoursAndReason() {
        TestSupport.loginAs("lecturer");
        ApplyNewCourserActivity activity = Robolectric.buildActivity(ApplyNewCourserActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", ApplyNewCourserActivity.class.getName())).setup().get();
        int before = Backend.records("courseApplies").size();
        // Each empty field stops the submit with its own toast, checked in the order name, hours,
        // reason; the count taken before shows nothing was stored.
        activity.findViewById(R.id.tv_apply_next).performClick();
        assertEquals("课程名不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.tv_new_course_name)).setText("股权激励");
        activity.findViewById(R.id.tv_apply_next).performClick();
        assertEquals("课时不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.tv_new_course_count)).setText("6");
        activity.findViewById(R.id.tv_apply_next).performClick();
        assertEquals("申请原因不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.records("courseApplies").size());
    }

    @Test
    public void historyOpensTheApplicationWithTheReviewersAnswer() {
        TestSupport.loginAs("lecturer");
        CourseCenterActivity activity = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", CourseCenterActivity.class.getName())).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.normal_cc_vp);
        pager.setCurrentItem(2);
        RecyclerView history = (RecyclerView) page(activity, pager, 2).getView().findViewById(R.id.apply_vp);
        TestSupport.await(() -> history.getAdapter().getItemCount() >= 2);
        // The rejected application is the second-to-last row of the history in the backend data.
        int rejected = history.getAdapter().getItemCount() - 2;
        Rows.row(history, rejected).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyHistoryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ApplyHistoryDetailsActivity details = Robolectric.buildActivity(ApplyHistoryDetailsActivity.class, opened).setup().get();
        TextView state = (TextView) details.findViewById(R.id.tv_apply_state);
        // The state label first shows only its prefix; waiting for more text waits for the loaded
        // detail.
        TestSupport.await(() -> state.getText().length() > "审核状态：".length());
        assertEquals("审核状态：未通过", state.getText().toString());
        assertEquals("审核意见：课程已满", ((TextView) details.findViewById(R.id.tv_check_reason)).getText().toString());
    }

    @Test
    public void mainCourseListsItsChildCoursesAndEachItsLecturers() {
        TestSupport.loginAs("headquarters");
        MainCourseCheckActivity activity = Robolectric.buildActivity(MainCourseCheckActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", MainCourseCheckActivity.class.getName())
                        .putExtra("main_courser", "m002")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.secondary_rv);
        // Main course m002, passed under main_courser, has one child course.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        Rows.row(list, 0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The row tap passes the tapped child course as a Courser under the same key,
        // main_courser.
        assertEquals("渠道营销", ((Courser) opened.getSerializableExtra("main_courser")).getName());
        ChildCourseDetailsActivity details = Robolectric.buildActivity(ChildCourseDetailsActivity.class, opened).setup().get();
        // The detail header shows the main course name 市场营销, while the passed child course is
        // 渠道营销.
        assertEquals("市场营销", ((TextView) details.findViewById(R.id.tv_main_name)).getText().toString());
        RecyclerView lecturers = (RecyclerView) details.findViewById(R.id.course_details_rv);
        TestSupport.await(() -> lecturers.getAdapter().getItemCount() == 2);
        assertEquals("何美玲", ((TextView) Rows.row(lecturers, 1).findViewById(R.id.tv_lecturer_name)).getText().toString());
    }

    @Test
    public void applyingAgainWhileStillPendingShowsTheServersAnswer() {
        TestSupport.loginAs("lecturer");
        CourseCenterActivity activity = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", CourseCenterActivity.class.getName())).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.normal_cc_vp);
        pager.setCurrentItem(1);
        Fragment child = page(activity, pager, 1);
        RecyclerView childList = (RecyclerView) child.getView().findViewById(R.id.secondary_rv);
        TestSupport.await(() -> childList.getAdapter().getItemCount() == 3);
        // k002 was rejected: the row offers 再次申请; the first try is accepted, a second is refused.
        Button again = (Button) Rows.row(childList, 1).findViewById(R.id.btn_pay_proof);
        assertEquals("再次申请", again.getText().toString());
        // Two rounds on the same button: the first submission is accepted, and the second is
        // refused by the server while the first is still pending.
        for (String expected : new String[]{"已提交申请，等待审核中", "已申请过该课程"}) {
            again.performClick();
            TestSupport.await(() -> child.getChildFragmentManager().findFragmentByTag("teacher_apply") != null);
            ApplyReasonDialog dialog = (ApplyReasonDialog) child.getChildFragmentManager().findFragmentByTag("teacher_apply");
            TestSupport.await(() -> dialog.getView() != null);
            findButton(dialog.getView()).performClick();
            // An empty reason is refused with a toast right away, and the dialog stays open so the
            // same view takes the retry.
            assertEquals("申请原因不能为空", ShadowToast.getTextOfLatestToast());
            findEditText(dialog.getView()).setText("再试一次");
            findButton(dialog.getView()).performClick();
            TestSupport.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            // Waits for the dialog to leave the manager, so the next round's lookup by tag finds
            // the new dialog and not this one.
            TestSupport.await(() -> child.getChildFragmentManager().findFragmentByTag("teacher_apply") == null);
        }
    }

    private static Fragment page(CourseCenterActivity activity, ViewPager pager, int position) {
        // A page counts as ready only when its fragment exists and its view is created, because
        // callers read views from it at once.
        TestSupport.await(() -> pageOrNull(activity, pager, position) != null && pageOrNull(activity, pager, position).getView() != null);
        return pageOrNull(activity, pager, position);
    }

    private static Fragment pageOrNull(CourseCenterActivity activity, ViewPager pager, int position) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.course_container);
        // The pager lives in the fragment held by course_container, so its pages sit in that
        // fragment's child manager. They are tagged as FragmentPagerAdapter names them:
        // android:switcher, the pager id, then the position.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    private static Map<String, Object> last(java.util.List<Map<String, Object>> records) {
        // Fails if nothing was stored, then returns the most recent record.
        assertTrue(records.size() > 0);
        return records.get(records.size() - 1);
    }

    private static EditText findEditText(android.view.View root) {
        // Only direct children are searched and the first EditText wins; a root that is not a
        // ViewGroup fails the cast.
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no input");
    }

    private static Button findButton(android.view.View root) {
        // Uses the same direct-children search as for the input, taking the first Button.
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) {
                assertNotNull(group.getChildAt(i));
                return (Button) group.getChildAt(i);
            }
        }
        throw new AssertionError("no button");
    }
}
