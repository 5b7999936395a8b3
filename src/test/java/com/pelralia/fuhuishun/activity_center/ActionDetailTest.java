/*
 * Opens the activity detail screen directly with the extras a list row would pass, using start and
 * activity. It checks the web page the screen loads, the popup listing enrolled students and their
 * search, and the next button that leads on to enrolment. Which roles see that button, and for
 * which states, is checked by logging in as several users within one test.
 */
package com.pelralia.fuhuishun.activity_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.course.Rows;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionNewsDetailActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.SelectCourseActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One activity's page, its enrolled students, and the way on to enrolling more. */
@RunWith(RobolectricTestRunner.class)
public class ActionDetailTest {

    @Test
    public void enrolledStudentsOpenTheirDetailAndNextGoesToTheCourses() throws Exception {
        TestSupport.loginAs("assistant");
        ActionNewsDetailActivity activity = start(activity("act002", "营销实战训练营", 2));
        // The activity's page, as the web view loads it.
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_news)).getLastLoadedUrl();
        // Fetches the URL over HTTP, so the check reads what the backend serves for this activity,
        // not what the WebView renders.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<h3>营销实战训练营</h3>"));
        }
        // The share icon is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_share).getVisibility());

        activity.findViewById(R.id.iv_enroll_student).performClick();
        // The enrolled-students list lives in the popup opened by the click, found through the
        // most recent popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView students = (RecyclerView) popup.getContentView().findViewById(R.id.rcv_list);
        TestSupport.await(() -> students.getAdapter().getItemCount() >= 4);
        View row = Rows.row(students, 0);
        assertEquals("黄大伟", ActionCenterTest.text(row, R.id.tv_student_name));
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The student and the source module travel under these literal extra keys.
        assertEquals("s003", ((Student) opened.getParcelableExtra("获取学员")).getId());
        assertEquals("活动中心", opened.getStringExtra("来自哪个模块"));

        // The assistant goes on to enrol students in this enrolling activity.
        View next = activity.findViewById(R.id.btn_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        Intent courses = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCourseActivity.class.getName(), courses.getComponent().getClassName());
        // The screen finishes itself after opening the courses.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyTheAssistantAndInvestmentDeptEnrolAndOnlyWhileItRuns() {
        TestSupport.loginAs("headquarters");
        assertEquals(View.GONE, start(activity("act002", "营销实战训练营", 2)).findViewById(R.id.btn_next).getVisibility());
        // A second login in the same test keeps the same application, so loginAs swaps the user
        // without reseeding the backend.
        TestSupport.loginAs("zsb");
        assertEquals(View.VISIBLE, start(activity("enr-act004", "商业模式研讨会", 4)).findViewById(R.id.btn_next).getVisibility());
        // State 5 is the one 年度总结大会 has, the finished activity in ActionCenterTest, and there the
        // button stays hidden even for this role.
        assertEquals(View.GONE, start(activity("enr-act005", "年度总结大会", 5)).findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void investmentDeptSearchesTheEnrolledStudents() {
        TestSupport.loginAs("zsb");
        ActionNewsDetailActivity activity = start(activity("act002", "营销实战训练营", 2));
        activity.findViewById(R.id.iv_enroll_student).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView students = (RecyclerView) popup.getContentView().findViewById(R.id.rcv_list);
        TestSupport.await(() -> students.getAdapter().getItemCount() >= 4);
        android.widget.EditText search = (android.widget.EditText) popup.getContentView().findViewById(R.id.et_search);
        search.setText("王缴费");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search term narrows the list of four or more down to this one student.
        TestSupport.await(() -> students.getAdapter().getItemCount() == 1);
        assertEquals("王缴费", ActionCenterTest.text(Rows.row(students, 0), R.id.tv_student_name));
    }

    static Announcement activity(String id, String name, int state) {
        Announcement announcement = new Announcement();
        announcement.setId(id);
        announcement.setName(name);
        announcement.setState(state);
        // Free is a string flag here, not a boolean.
        announcement.setFree("false");
        announcement.setPublishTime("2017-04-01");
        return announcement;
    }

    /** Opened as an activity list row opens it. */
    static ActionNewsDetailActivity start(Announcement announcement) {
        // Passes the id as a string under newId and the whole Announcement under activityId, the
        // two extras the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionNewsDetailActivity.class)
                .putExtra("newId", announcement.getId()).putExtra("activityId", announcement);
        // setup runs the activity through creation, start and resume, so its views and first
        // requests are in place.
        return Robolectric.buildActivity(ActionNewsDetailActivity.class, intent).setup().get();
    }
}
