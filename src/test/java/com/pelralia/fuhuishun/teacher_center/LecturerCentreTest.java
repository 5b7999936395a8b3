/*
 * Runs the lecturer screens under Robolectric as the province user: the list opened with
 * isLecturer true, one lecturer's detail with the courses taught, and the name search within the
 * province, city and county passed in the Intent. Each test builds its activity from an explicit
 * Intent and waits for the adapter to reach the expected count. It then checks the next started
 * Intent before building LecturerInfoActivity from it.
 */
package com.pelralia.fuhuishun.teacher_center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.course.Rows;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LecturerInfoActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.SearchLectureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lecturers by area, the name search, one lecturer with the courses taught. */
@RunWith(RobolectricTestRunner.class)
public class LecturerCentreTest {

    @Test
    public void listOpensALecturerWithTheCoursesTaught() {
        TestSupport.loginAs("province");
        // This activity class is opened with isLecturer true, and its title confirms that it shows
        // the lecturer list.
        LectureListOrStudentInfoActivity activity = Robolectric.buildActivity(LectureListOrStudentInfoActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", LectureListOrStudentInfoActivity.class.getName())
                        .putExtra("isLecturer", true)).setup().get();
        assertEquals("讲师列表", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = Rows.list(activity.findViewById(R.id.pullLoadMoreRecyclerView));
        // Rows load after setup, so the test waits for three before clicking the first.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        Rows.row(list, 0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LecturerInfoActivity.class.getName(), opened.getComponent().getClassName());
        LecturerInfoActivity info = Robolectric.buildActivity(LecturerInfoActivity.class, opened).setup().get();
        TextView name = (TextView) info.findViewById(R.id.name);
        ListView courses = (ListView) info.findViewById(R.id.courses);
        // The name and the course list may fill at different times, so both are awaited before any
        // assertion.
        TestSupport.await(() -> name.length() > 0 && courses.getAdapter().getCount() == 2);
        assertEquals("李讲师", name.getText().toString());
        assertEquals("企业管理，营销", ((TextView) info.findViewById(R.id.type)).getText().toString());
        // The adapter's items are the course titles as strings, in the order shown.
        assertEquals("战略规划", courses.getAdapter().getItem(0));
        assertEquals("渠道营销", courses.getAdapter().getItem(1));
    }

    @Test
    public void searchFindsLecturersByNameInTheChosenArea() {
        TestSupport.loginAs("province");
        SearchLectureActivity activity = Robolectric.buildActivity(SearchLectureActivity.class,
                new Intent().setClassName("com.pelralia.fuhuishun", SearchLectureActivity.class.getName())
                        .putExtra("province", "广东省").putExtra("city", "").putExtra("county", "")).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        ListView list = (ListView) activity.findViewById(R.id.lv_student_select);
        search.setText("何");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LecturerInfoActivity.class.getName(), opened.getComponent().getClassName());

        // 蒋双师 teaches in 湖南省, outside the area searched.
        search.setText("蒋");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = (TextView) activity.findViewById(R.id.tv_empty_view);
        // Waits for the list to drop from one match to none. The empty view then shows the
        // no-result message.
        TestSupport.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(android.view.View.VISIBLE, empty.getVisibility());
        assertEquals("很抱歉，没有搜索到相关结果", empty.getText().toString());
    }
}
