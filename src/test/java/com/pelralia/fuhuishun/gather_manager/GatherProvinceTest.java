/*
 * Drives the province manager's collision meetings: approving or refusing a completion request
 * from the list, creating a meeting through GatherAddActivity, the creation form's field checks,
 * and a refusal by the server. choose works the form's choice dialogs, which are DialogFragments
 * found by tag that hold either a ListView of names or a RecyclerView of students. completeDialog
 * waits for a newly shown completion dialog with its rows. Results are checked on screen through
 * rows and toasts, and in the backend through record, state and Backend.records.
 */
package com.pelralia.fuhuishun.gather_manager;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.click;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.openList;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.pick;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.record;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.row;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.state;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.text;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherAddActivity;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherManagerActivity;
import com.pelralia.fuhuishun.view.gather_manager.dialog.GatherCompleteDialog1;
import com.pelralia.fuhuishun.widget.EditTextLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** The province manager's collision meetings (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class GatherProvinceTest {

    @Before
    public void login() {
        // Runs before every test, so each screen is built for the province role.
        TestSupport.loginAs("province");
    }

    /** 查看申请 shows a meeting's records; 确定 completes it, 取消 refuses, and the list follows. */
    @Test
    public void approvesAndRefusesCompletion() {
        GatherManagerActivity list = openList("第1期林氏茶业转型");
        View row = row(list, "第1期林氏茶业转型");
        // The row shows the meeting's lander and its begin time.
        assertEquals("孙落地", text(row, R.id.tv_people_name));
        assertEquals("2027-03-15 09:00:00", text(row, R.id.tv_gather_time));
        // A meeting in review (state 1) shows this status.
        assertEquals("审核中", text(row(list, "第5期林氏茶业会员体系"), R.id.tv_gather_status));

        click(row.findViewById(R.id.tv_gather_apply));
        // null accepts any completion dialog, since none has been shown yet.
        Dialog records = completeDialog(null);
        String shown = texts(records.findViewById(R.id.dialog_complete_rv));
        // The shown text doubles as the assertion message, so a failure prints the rows.
        assertTrue(shown, shown.contains("制定转型方案") && shown.contains("诊断现有产品线"));
        records.findViewById(R.id.btn_apply_positive).performClick();
        await(() -> "同意完结成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Approval moves gm003 to state 6, which the row then shows as completed.
        assertEquals(6, state("gm003"));
        await(() -> "已完结".equals(text(row(list, "第1期林氏茶业转型"), R.id.tv_gather_status)));

        click(row(list, "第4期林氏茶业门店升级").findViewById(R.id.tv_gather_apply));
        // Passing the earlier dialog keeps the wait from returning it while it is still the latest
        // dialog.
        completeDialog(records).findViewById(R.id.btn_apply_cancel).performClick();
        await(() -> "拒绝完结成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Refusal moves gm004 back to state 3, the running state.
        assertEquals(3, state("gm004"));
        await(() -> "进行中".equals(text(row(list, "第4期林氏茶业门店升级"), R.id.tv_gather_status)));
    }

    /**
     * 新建 opens the form for a result; the activity, its student (who fills the company rows
     * and the serial), the times, the lander, theme and content make a meeting in review named
     * "第<serial>期<theme>", and the list reloads with it.
     */
    @Test
    public void createsAMeeting() {
        GatherManagerActivity list = openList("第1期林氏茶业转型");
        click(list.findViewById(R.id.gather_tv_add));
        // The form is started for a result, so the list learns when a meeting was made.
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(GatherAddActivity.class.getName(), opened.getComponent().getClassName());
        GatherAddActivity add = Robolectric.buildActivity(GatherAddActivity.class, opened).setup().get();

        choose(add, R.id.ll_company_self, "campaign", "林氏茶业企业自传");
        choose(add, R.id.ll_student, "learner", "林大山");
        // The serial appears only after a student is chosen and the reply arrives, hence the wait.
        // The company rows are checked once it is in.
        await(() -> "6".equals(field(add, R.id.et_gather_serial)));
        assertEquals("林氏茶业", field(add, R.id.et_company_name));
        assertEquals("湖南省株洲市芦淞区", field(add, R.id.et_company_region_name));
        pick(add.findViewById(R.id.ll_company_start), 2030, 5, 1, 9, 0);
        pick(add.findViewById(R.id.ll_company_end), 2030, 5, 1, 17, 0);
        choose(add, R.id.ll_company_lander, "lander", "孙落地");
        ((EditText) add.findViewById(R.id.et_gather_theme)).setText("茶饮新品发布");
        ((EditText) add.findViewById(R.id.et_content)).setText("新品发布会筹备");
        click(add.findViewById(R.id.company_tv_assert));

        // A saved meeting finishes the form with RESULT_OK and a toast.
        await(add::isFinishing);
        assertEquals("新增碰撞会成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The name is built as "第" + serial + "期" + theme, so serial 6 and the theme typed above
        // give the name looked up here.
        Map<String, Object> meeting = record("meetings", "name", "第6期茶饮新品发布");
        assertNotNull(meeting);
        // New meetings start in state 1, which the list shows as in review.
        assertEquals(1L, ((Number) meeting.get("state")).longValue());
        assertEquals("孙落地", meeting.get("lds"));
        // studentId and activityId come from the student and activity chosen in the dialogs.
        assertEquals("s006", meeting.get("studentId"));
        assertEquals("act005", meeting.get("activityId"));
        assertEquals("2030-05-01 09:00:00", meeting.get("beginTime"));
        assertEquals("新品发布会筹备", meeting.get("content"));
        // The form was built apart from the list, so Robolectric does not pass its result back.
        // This call delivers it so the list reloads.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        await(() -> row(list, "第6期茶饮新品发布") != null);
    }

    /** The 新建 form: each missing or wrong field stops the form with its toast, in the order the form checks them. */
    @Test
    public void formChecksEachFieldInTurn() {
        GatherAddActivity add = openForm();
        // The count is taken before any tap, and the last line checks that no refused confirm
        // stored a meeting.
        int meetings = Backend.records("meetings").size();
        View confirm = add.findViewById(R.id.company_tv_assert);

        click(confirm);
        assertEquals("请先单击选择企业自传活动!", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.ll_student));
        // The student row refuses to open until an activity is chosen.
        assertEquals("请先选择企业自传活动!", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.ll_company_self, "campaign", "林氏茶业企业自传");
        // Confirm stays disabled until the serial arrives, and the serial needs a student.
        assertFalse("no serial yet", confirm.isEnabled());
        click(add.findViewById(R.id.ll_company_lander));
        // The lander row likewise needs the student first.
        assertEquals("请先选择学员!", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.ll_student, "learner", "林大山");
        await(confirm::isEnabled);

        click(confirm);
        assertEquals("请先选择开始时间!", ShadowToast.getTextOfLatestToast());
        // A past start gets past the missing-time check. The past-time check runs only once the
        // end is set too.
        pick(add.findViewById(R.id.ll_company_start), 2020, 1, 1, 9, 0);
        click(confirm);
        assertEquals("请先选择结束时间!", ShadowToast.getTextOfLatestToast());
        pick(add.findViewById(R.id.ll_company_end), 2020, 1, 1, 17, 0);
        click(confirm);
        assertEquals("开始时间不能早于当前时间!", ShadowToast.getTextOfLatestToast());
        // A future start with an end still in the past is caught as end-before-start.
        pick(add.findViewById(R.id.ll_company_start), 2030, 1, 2, 9, 0);
        click(confirm);
        assertEquals("结束时间不能先于开始时间!", ShadowToast.getTextOfLatestToast());
        pick(add.findViewById(R.id.ll_company_end), 2030, 1, 2, 17, 0);
        click(confirm);
        // With the times passing, the lander, theme and content are checked next, in that order.
        assertEquals("请先单击选择落地师!", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.ll_company_lander, "lander", "孙落地");
        click(confirm);
        assertEquals("请先输入碰撞会主题!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_gather_theme)).setText("茶园参观");
        click(confirm);
        assertEquals("请先输入碰撞会内容!", ShadowToast.getTextOfLatestToast());
        assertEquals(meetings, Backend.records("meetings").size());
    }

    /**
     * The 新建 form: the server refuses a lander who already leads a meeting at that time (code 102);
     * the code goes through HttpStatusCode into ErrorDialogHelper's dialog, and the form stays.
     */
    @Test
    public void refusedAddShowsTheErrorDialog() {
        GatherAddActivity add = openForm();
        choose(add, R.id.ll_company_self, "campaign", "林氏茶业企业自传");
        choose(add, R.id.ll_student, "learner", "林大山");
        await(() -> add.findViewById(R.id.company_tv_assert).isEnabled());
        pick(add.findViewById(R.id.ll_company_start), 2030, 6, 1, 10, 0);
        pick(add.findViewById(R.id.ll_company_end), 2030, 6, 1, 12, 0);
        // This lander already leads a meeting at the chosen time, which the server answers with
        // code 102.
        choose(add, R.id.ll_company_lander, "lander", "蒋双师");
        ((EditText) add.findViewById(R.id.et_gather_theme)).setText("会员日复盘");
        ((EditText) add.findViewById(R.id.et_content)).setText("复盘会员日");
        click(add.findViewById(R.id.company_tv_assert));

        // The refusal arrives as an AlertDialog, so the wait is for one to be showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请求失败（错误码 102）", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The form stays open, and nothing is stored.
        assertFalse(add.isFinishing());
        assertNull(record("meetings", "content", "复盘会员日"));
    }

    // --- helpers ---

    /** The form as GatherProvinceFragment opens it. */
    private static GatherAddActivity openForm() {
        // No extras: the form opens plainly.
        return Robolectric.buildActivity(GatherAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatherAddActivity.class)).setup().get();
    }

    /** Taps the form row, waits for its choice dialog (a DialogFragment of that tag) and taps the entry. */
    private static void choose(GatherAddActivity add, int rowId, String tag, String name) {
        click(add.findViewById(rowId));
        DialogFragment[] dialog = new DialogFragment[1];
        // The array lets the lambda keep the fragment it found. The wait also needs the fragment's
        // view to exist.
        await(() -> (dialog[0] = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getView() != null);
        View content = dialog[0].getView();
        ListView names = content.findViewById(R.id.dialog_choose_lv);
        // Name dialogs hold a ListView, and the student dialog holds a RecyclerView instead.
        if (names != null) {
            // Waits for the names to load before searching them.
            await(() -> names.getAdapter().getCount() > 0);
            for (int i = 0; i < names.getAdapter().getCount(); i++) {
                // Adapter items are compared with the name directly. getChildAt(i) is the row at
                // position i only while the list starts at its first item.
                if (name.equals(names.getAdapter().getItem(i))) {
                    names.performItemClick(names.getChildAt(i), i, i);
                    GatherScreens.frame();
                    return;
                }
            }
        } else {
            RecyclerView rows = content.findViewById(R.id.dialog_student_rv);
            await(() -> rows.getChildCount() > 0);
            // Clicks the parent of the view showing the student's name.
            click(((View) GatherScreens.rowWithText(rows, name).getParent()));
            return;
        }
        // Reached only from the ListView branch, when no item equals the name.
        throw new AssertionError(name + " is not offered");
    }

    private static String field(GatherAddActivity add, int id) {
        // Returns the text of the EditTextLayout, which the tests compare with strings.
        return ((EditTextLayout) add.findViewById(id)).getEditText();
    }

    /** Waits for a completion dialog other than the one shown before. */
    private static Dialog completeDialog(Dialog before) {
        // The dialog must be a GatherCompleteDialog1 that is showing and is not the one passed in.
        await(() -> ShadowDialog.getLatestDialog() instanceof GatherCompleteDialog1
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView records = dialog.findViewById(R.id.dialog_complete_rv);
        // Returns once the dialog's records list has rows.
        await(() -> records.getChildCount() > 0);
        return dialog;
    }
}
