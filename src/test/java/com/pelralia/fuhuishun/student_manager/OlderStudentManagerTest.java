/*
 * Exercises the older student manager, whose ViewPager holds three list pages (0 区县股东, 1 经销商, 2
 * 学员). Its rows open the sign-up chooser or a detail, and its search button opens the student
 * search. A test reaches a page's ListView through list, which makes the pager's fragment and
 * waits for its view, and then waits for the list to fill from the backend. Each opened intent is
 * read with Screens.opened and, where the next screen matters, built with Robolectric from that
 * intent.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.activity_center.Screens;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older student manager's 区县股东 / 经销商 / 学员 tabs, a student's detail, the search. */
@RunWith(RobolectricTestRunner.class)
public class OlderStudentManagerTest {

    @Test
    public void countyShareholdersListOpenDetailSignUpOrShowTheirMainAssistant() {
        TestSupport.loginAs("assistant");
        StudentManagerActivity manager = Robolectric.buildActivity(StudentManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentManagerActivity.class)).setup().get();
        ListView shareholders = list(manager, 0);
        // The test waits until the shareholder list has loaded both of its rows.
        TestSupport.await(() -> shareholders.getAdapter().getCount() == 2);

        // Screens.row picks the row by its name text. The click goes to that row's own sign-up
        // button, not to the list item.
        Screens.row(shareholders, R.id.tv_student_name, "黄大伟").findViewById(R.id.btn_begin_apply).performClick();
        Intent signUp = Screens.opened(manager);
        assertEquals(StudentSelectActionsActivity.class.getName(), signUp.getComponent().getClassName());
        // The student handed to the chooser carries type 2, the type this page's list gives its
        // entries.
        assertEquals(2, ((Student) signUp.getParcelableExtra("student")).getType());

        // 吴股东 belongs to another assistant: the sign-up shows who that is instead.
        Screens.row(shareholders, R.id.tv_student_name, "吴股东").findViewById(R.id.btn_begin_apply).performClick();
        // The dialog shows up after an asynchronous step, so the test waits until one exists and
        // is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_apply_info)).getText().toString().contains("陈站长"));
        dialog.dismiss();

        // A dealer's detail, with the activity they signed up for.
        ((ViewPager) manager.findViewById(R.id.vp_cus)).setCurrentItem(1);
        // list makes page 1 itself, so the setCurrentItem call above only moves the pager.
        ListView dealers = list(manager, 1);
        TestSupport.await(() -> dealers.getAdapter().getCount() > 0);
        // The position is looked up by name rather than assumed from the row order.
        shadowOf(dealers).performItemClick(indexOf(dealers, "王缴费"));
        Intent detail = Screens.opened(manager);
        // The dealer page sends flag "1", and the detail then titles itself 经销商详情.
        assertEquals("1", detail.getStringExtra("flag"));
        StudentDetailActivity info = Robolectric.buildActivity(StudentDetailActivity.class, detail).setup().get();
        assertEquals("经销商详情", ((TextView) info.findViewById(R.id.title)).getText().toString());
        ListView activities = (ListView) info.findViewById(R.id.activities);
        TestSupport.await(() -> activities.getAdapter().getCount() == 1);
        // The detail's activity list holds the one activity the dealer signed up for.
        assertEquals("营销实战训练营", ((com.pelralia.fuhuishun.bean.StudentInfo.ActiListBean) activities.getAdapter().getItem(0)).getName());
    }

    @Test
    public void searchFromTheStudentTabFindsTheAssistantsStudentsByName() {
        TestSupport.loginAs("assistant");
        StudentManagerActivity manager = Robolectric.buildActivity(StudentManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentManagerActivity.class)).setup().get();
        ViewPager pager = (ViewPager) manager.findViewById(R.id.vp_cus);
        // The student page is selected and made before search is pressed. The search that opens is
        // then the student search, titled 学员搜索.
        pager.setCurrentItem(2);
        list(manager, 2);
        manager.findViewById(R.id.search).performClick();
        Intent opened = Screens.opened(manager);
        assertEquals(AssitantSearchStudentActivity.class.getName(), opened.getComponent().getClassName());

        AssitantSearchStudentActivity search = Robolectric.buildActivity(AssitantSearchStudentActivity.class, opened).setup().get();
        assertEquals("学员搜索", ((TextView) search.findViewById(R.id.title)).getText().toString());
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText("郑");
        // This simulates pressing the search key on the keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.lv_student_select);
        // Only one of the assistant's students has a name matching 郑.
        TestSupport.await(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        Intent detail = Screens.opened(search);
        // The search sends flag "3" and the matching student, s203.
        assertEquals("3", detail.getStringExtra("flag"));
        assertEquals("s203", ((Student) detail.getParcelableExtra("student")).getId());
    }

    /** The list of the pager's page, once the page is made. */
    static ListView list(StudentManagerActivity manager, int position) {
        // The page is fetched a second time after the wait, because the first fetch may still have
        // had no view. This helper is package-private so SignUpForActivitiesTest can reuse it.
        ViewPager pager = (ViewPager) manager.findViewById(R.id.vp_cus);
        TestSupport.await(() -> page(pager, position) != null);
        return (ListView) page(pager, position).findViewById(R.id.swip_left);
    }

    private static View page(ViewPager pager, int position) {
        // instantiateItem makes or returns the fragment for the position. finishUpdate commits the
        // pending fragment transaction, and until that happens the fragment has no view.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return page.getView();
    }

    private static int indexOf(ListView list, String name) {
        // A name that is missing throws an AssertionError carrying that name, so the test fails at
        // this point.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Student) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }
}
