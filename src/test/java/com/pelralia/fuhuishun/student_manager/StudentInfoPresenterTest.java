/*
 * Tests StudentInfoPresenter's rules without any screen. presenter builds one from a student JSON,
 * a source and a tab. Each assertion then reads canEdit, getTitle or getEditableKey for that
 * combination under the role currently logged in. Because the answers depend on the session, each
 * test logs in first and may switch roles partway through. The delete test attaches a recording
 * view that collects each setDeleteVisible call.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.module.student_info.contract.StudentDetailContract;
import com.pelralia.fuhuishun.module.student_info.presenter.StudentInfoPresenter;
import com.pelralia.fuhuishun.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** StudentInfoPresenter's rules: edit rights, title and editable fields by role, source and tab. */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoPresenterTest {

    /**
     * This must equal the logged-in pusher's id, so that a matching pushHandId counts as the
     * pusher's own customer.
     */
    private static final String PUSHER_ID = "5a0000000000000000000007";

    @Test
    public void assistantAndInvestmentDeptEditEveryoneOtherRolesNobody() {
        TestSupport.loginAs("assistant");
        // The assistant and zsb roles can edit whatever the tab. A lecturer cannot, even on the
        // 活动中心 and fromType "1" combination that a pusher may edit.
        assertTrue(presenter("{}", "学员管理", "区县股东").canEdit());
        TestSupport.loginAs("zsb");
        assertTrue(presenter("{}", "学员管理", "经销商").canEdit());
        TestSupport.loginAs("lecturer");
        assertFalse(presenter("{\"fromType\":\"1\"}", "活动中心", "正式学员").canEdit());
    }

    @Test
    public void pusherAndAgentEditByTabAndSource() {
        TestSupport.loginAs("pusher");
        assertFalse(presenter("{}", "学员管理", "区县股东").canEdit());
        assertFalse(presenter("{}", "学员管理", "经销商").canEdit());
        // A potential customer can be edited only when its pushHandId equals the logged-in
        // pusher's id.
        assertTrue(presenter("{\"pushHandId\":\"" + PUSHER_ID + "\"}", "学员管理", "潜在客户").canEdit());
        assertFalse(presenter("{\"pushHandId\":\"someone else\"}", "学员管理", "潜在客户").canEdit());
        // A pusher can edit an intent student only when fromType is "1".
        assertTrue(presenter("{\"fromType\":\"1\"}", "学员管理", "意向学员").canEdit());
        assertFalse(presenter("{\"fromType\":\"2\"}", "学员管理", "意向学员").canEdit());
        // A formal student under 学员管理 can be edited unless ymstudent is "1".
        assertFalse(presenter("{\"ymstudent\":\"1\"}", "学员管理", "正式学员").canEdit());
        assertTrue(presenter("{}", "学员管理", "正式学员").canEdit());
        assertTrue(presenter("{\"fromType\":\"1\"}", "活动中心", "正式学员").canEdit());
        assertFalse(presenter("{\"fromType\":\"2\"}", "活动中心", "正式学员").canEdit());

        // Role 14, an agent who holds several roles, has the pusher's rights.
        LoginUser.getInstance().setRoleIds("moreRoles," + Constants.roleIds[9]);
        // With the changed role ids, the answers match the pusher's answers given above.
        assertFalse(presenter("{}", "学员管理", "经销商").canEdit());
        assertTrue(presenter("{}", "学员管理", "正式学员").canEdit());
    }

    @Test
    public void titleFollowsSourceTabAndWhereTheStudentCameFrom() {
        TestSupport.loginAs("assistant");
        assertEquals("学员详情", presenter("{}", "活动中心", "区县股东").getTitle());
        assertEquals("区县股东详情", presenter("{}", "学员管理", "区县股东").getTitle());
        // On the 意向学员 tab the title follows fromType: "1" gives 潜在客户详情, "2" gives 经销商详情, and none
        // gives 意向学员详情.
        assertEquals("潜在客户详情", presenter("{\"fromType\":\"1\"}", "学员管理", "意向学员").getTitle());
        assertEquals("经销商详情", presenter("{\"fromType\":\"2\"}", "学员管理", "意向学员").getTitle());
        assertEquals("意向学员详情", presenter("{}", "学员管理", "意向学员").getTitle());
        // A null tab falls back to the bare 详情.
        assertEquals("详情", presenter("{}", "学员管理", null).getTitle());
    }

    @Test
    public void editableFieldsKeyFollowsSourceTabAndStudent() {
        TestSupport.loginAs("assistant");
        // Under 活动中心, fromType "4" gives 学员, fromType "1" gives 潜在客户, and no fromType gives
        // 经销商或者股东.
        assertEquals("学员", presenter("{\"fromType\":\"4\"}", "活动中心", "正式学员").getEditableKey());
        assertEquals("潜在客户", presenter("{\"fromType\":\"1\"}", "活动中心", "正式学员").getEditableKey());
        assertEquals("经销商或者股东", presenter("{}", "活动中心", "正式学员").getEditableKey());
        // Under 学员管理, shareholder "1" gives 经销商或者股东 and anything else gives 学员. An unrecognised
        // source such as 学员信息 gives an empty key.
        assertEquals("经销商或者股东", presenter("{\"shareholder\":\"1\"}", "学员管理", "正式学员").getEditableKey());
        assertEquals("学员", presenter("{}", "学员管理", "正式学员").getEditableKey());
        assertEquals("", presenter("{}", "学员信息", "正式学员").getEditableKey());
    }

    @Test
    public void deleteIsOfferedOnlyOnceTheDetailShowsNoActivities() {
        TestSupport.loginAs("pusher");
        List<Boolean> shown = new ArrayList<>();
        StudentInfoPresenter presenter = presenter("{\"pushHandId\":\"" + PUSHER_ID + "\"}", "学员管理", "潜在客户");
        // The recording view collects one Boolean for each setDeleteVisible call.
        presenter.attachView(new DeleteView(shown));
        // Before the detail has arrived.
        presenter.loadStudentInfo();
        // After the switch to assistant, the second load must also report the delete button as
        // hidden. The list must hold exactly two calls, both false.
        TestSupport.loginAs("assistant");
        presenter.loadStudentInfo();
        assertEquals("[false, false]", shown.toString());
    }

    private static StudentInfoPresenter presenter(String studentJson, String source, String tab) {
        StudentInfoPresenter presenter = new StudentInfoPresenter();
        // Gson leaves any field that is absent from the JSON unset, so "{}" gives a student with
        // nothing filled in.
        presenter.setStudent(new Gson().fromJson(studentJson, Student.class));
        // The source and tab are set before any rule is queried, because every rule reads them.
        presenter.setFromSource(source, tab);
        return presenter;
    }

    /** Records what the presenter says of the delete button. */
    private static final class DeleteView implements StudentDetailContract.View2 {
        /**
         * This list belongs to the test, which reads it after the loads have run.
         */
        private final List<Boolean> shown;

        DeleteView(List<Boolean> shown) {
            this.shown = shown;
        }

        @Override
        public void setDeleteVisible(boolean visible) {
            // Only this callback records anything, because the delete button's visibility is all
            // the test checks.
            shown.add(visible);
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void setItemClickHandler(StudentInfo info) {
        }

        @Override
        public void showStudentInfo(StudentInfo studentInfo, boolean agencyLock, boolean pkAgency) {
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void closePage() {
        }

        @Override
        public void setEditVisible(boolean visible) {
        }

        @Override
        public void dismissDialog() {
        }
    }
}
