/*
 * Opens the customer detail screen (StockInfoActivity) the way the customer lists do, then checks
 * what it shows for a given stage and role and where its buttons lead. Each test logs a role in
 * before open builds the screen, and logs in again before reopening, because the title, the
 * referrer row and the call button differ by stage and role. Course tabs are found among the
 * screen's fragments by their "position" argument. A tap is checked through the Intent the screen
 * sends next.
 */
package com.pelralia.fuhuishun.customer_center;

import static com.pelralia.fuhuishun.customer_center.CustomerScreens.awaitRows;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.customer;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.list;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.opened;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.start;
import static com.pelralia.fuhuishun.customer_center.CustomerScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.view.customer_center.activity.CallRecordActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.DetailCoursesFragment;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's profile and course lists. */
@RunWith(RobolectricTestRunner.class)
public class CustomerProfileTest {

    @Test
    public void assistantSeesAStudentsProfileAndCourses() {
        TestSupport.loginAs("assistant");
        // Stage 3 goes in as the "customer" extra, and the apply button later hands the same 3 on
        // as the Student's type.
        StockInfoActivity screen = open("cus-003", 3);
        assertEquals("学员详情", text(screen, R.id.title));
        assertEquals("姓名：钱学员\n性别：女", text(screen, R.id.tv_stu_info));
        assertEquals("编号：XY001", text(screen, R.id.tv_num));
        assertEquals("公司名称：钱塘贸易\n职位：总监\n公司地址：越秀路3号", text(screen, R.id.tv_stu_company));
        assertEquals("郑推手", text(screen, R.id.push_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_push_name).getVisibility());
        assertEquals("家庭地址:广东省广州市越秀区东风路9号", text(screen, R.id.tv_home_address));

        // Position 1 is the first course tab. awaitRows waits for its one row, lets the Retrofit
        // client settle, then checks again, so a second load of the tab cannot pass unnoticed.
        awaitRows(courses(screen, 1), R.id.call_time, "领导力基础");
        assertEquals("第1次上课", text(screen, R.id.course_time));
        ((TabLayout) screen.findViewById(R.id.tl_indicator)).getTabAt(1).select();
        // Tab indexes start at 0 and positions at 1, so selecting tab 1 shows position 2. Its
        // second row has an empty course_time.
        awaitRows(courses(screen, 2), R.id.course_time, "第2次复训", "");

        screen.findViewById(R.id.call).performClick();
        Intent records = opened(screen);
        assertEquals(CallRecordActivity.class.getName(), records.getComponent().getClassName());
        // The call-record screen gets the whole customer under "cus_info", but only its id is
        // compared.
        assertEquals("cus-003", ((CustomerManager) records.getParcelableExtra("cus_info")).getId());

        screen.findViewById(R.id.btn_begin_apply).performClick();
        Intent apply = opened(screen);
        assertEquals(StudentSelectActionsActivity.class.getName(), apply.getComponent().getClassName());
        Student student = apply.getParcelableExtra("student");
        assertEquals("cus-003", student.getId());
        // The Student carries the customer's id and, as its type, the stage given to open.
        assertEquals(3, student.getType());
    }

    @Test
    public void theTitleAndTheRowsShownFollowTheStageAndTheRole() {
        TestSupport.loginAs("lecturer");
        // With the same helper, stage 2 under a lecturer gives the shareholder title, hides the
        // referrer row and the call button, and shows the phone.
        StockInfoActivity screen = open("cus-002", 2);
        assertEquals("区县股东详情", text(screen, R.id.title));
        assertEquals("公司名称：郭氏实业\n职位：股东\n公司地址：南山大道8号", text(screen, R.id.tv_stu_company));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_push_name).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.call).getVisibility());
        assertEquals("联系电话：13700000012", text(screen, R.id.tv_phone));

        TestSupport.loginAs("pusher");
        // open builds a new screen for the pusher role. Unlike the lecturer's screen above, this
        // one shows the call button.
        screen = open("cus-004", 5);
        assertEquals("区县股东详情", text(screen, R.id.title)); // an intention student who came from a county shareholder
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call).getVisibility());
    }

    /** Opened as the customer lists open it. */
    private static StockInfoActivity open(String id, int stage) {
        // The stage goes as an int under "customer", and the backend record, converted to a
        // Parcelable CustomerManager, goes under "stock". CustomerSearchTest checks that a search
        // row sends these same two keys.
        Intent intent = CustomerScreens.intent(StockInfoActivity.class).putExtra("customer", stage).putExtra("stock", customer(id));
        return start(StockInfoActivity.class, intent);
    }

    /** The list of the course tab of that position (1 in progress, 2 learned, 3 not yet). */
    private static RecyclerView courses(StockInfoActivity screen, int position) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Each DetailCoursesFragment is expected to carry arguments with a "position", and the
            // first match is used.
            if (f instanceof DetailCoursesFragment && f.getArguments().getInt("position") == position) {
                return list(f.getView());
            }
        }
        throw new AssertionError("no course tab " + position);
    }
}
