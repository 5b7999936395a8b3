/*
 * Drives the lander's collision-meeting screens: the meeting list, one meeting's records screen,
 * the record edit dialog and the meeting's web page. Each test logs in as the lander and works on
 * its own meeting (gm001, gm002, gm009, gm007, gm005). It checks both what the screen shows (rows,
 * button texts, toasts) and what the backend stored, through GatherScreens' record and state.
 * Screens after the first are built from the Intent the earlier screen sent, or by openHistory.
 * The meeting states seen across both gather tests are 1 in review, 3 running, 5 completion
 * applied for and 6 completed.
 */
package com.pelralia.fuhuishun.gather_manager;

import static com.pelralia.fuhuishun.TestSupport.await;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.click;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.openList;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.pick;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.record;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.row;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.state;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.texts;
import static com.pelralia.fuhuishun.gather_manager.GatherScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherDetailsActivity;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherHistoryDetailsActivity;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherManagerActivity;
import com.pelralia.fuhuishun.view.gather_manager.dialog.EditRecordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Map;

/** The lander's collision meetings, their records and web page (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class GatherLanderTest {

    @Before
    public void login() {
        // Runs before every test, so each screen below is built for this role.
        TestSupport.loginAs("lander");
    }

    /** The list leaves out refused meetings and has no 新建; 接受 takes one on, and the button then opens its records. */
    @Test
    public void acceptsAMeeting() {
        GatherManagerActivity list = openList("第3期林氏茶业品牌日");
        // row returns null for a title the list does not show.
        assertNull(row(list, "第1期军华建材招商"));
        assertEquals(View.GONE, list.findViewById(R.id.gather_tv_add).getVisibility());
        TextView accept = row(list, "第3期林氏茶业品牌日").findViewById(R.id.tv_gather_lander_accept);
        assertEquals("接受", accept.getText().toString());

        // Accepting moves gm001 to state 3, which the province tests show as 进行中, and the same
        // button becomes the records link.
        click(accept);
        await(() -> "接受成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("记录详情", accept.getText().toString());
        assertEquals(3, state("gm001"));
        // The second tap on the same view now opens the records screen with the meeting id.
        click(accept);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GatherHistoryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("gm001", opened.getStringExtra("id"));
    }

    /** A running meeting's 记录详情 lists its records; a new record is saved, then completion is applied for. */
    @Test
    public void keepsRecordsAndAppliesForCompletion() {
        GatherManagerActivity list = openList("第2期林氏茶业渠道拓展");
        // gm002 is already running, so its button opens the records screen at once.
        click(row(list, "第2期林氏茶业渠道拓展").findViewById(R.id.tv_gather_lander_accept));
        GatherHistoryDetailsActivity history = Robolectric.buildActivity(GatherHistoryDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView records = history.findViewById(R.id.gather_history_rv);
        // Waits for the records request to fill the list before anything is added.
        await(() -> texts(records).contains("走访三家经销商"));

        // Opens the empty record form. Without this tap, 保存 only toasts, as recordChecks shows.
        click(history.findViewById(R.id.rl_add_gather_history));
        // pick takes year, month, day, hour and minute. The month passed reappears unchanged in
        // the stored beginTime, which has seconds appended.
        pick(history.findViewById(R.id.ll_gather_history_start), 2030, 4, 20, 14, 0);
        pick(history.findViewById(R.id.ll_gather_history_end), 2030, 4, 20, 18, 0);
        ((EditText) history.findViewById(R.id.et_gather_details)).setText("与经销商签订意向书");
        click(history.findViewById(R.id.gather_tv_save));
        await(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Found by content, because the backend chooses the new record's id.
        Map<String, Object> saved = record("meetingRecords", "content", "与经销商签订意向书");
        assertEquals("gm002", saved.get("meetingId"));
        assertEquals("2030-04-20 14:00:00", saved.get("beginTime"));
        // The new record is listed first once the list reloads.
        await(() -> texts(records).startsWith("开始时间: 2030-04-20 14:00:00|"));
        // The record form closes after a save.
        assertEquals(View.GONE, history.findViewById(R.id.ll_edit_gather_history).getVisibility());

        click(history.findViewById(R.id.gather_tv_complete));
        // Applying for completion closes the screen and moves the meeting to state 5.
        await(history::isFinishing);
        assertEquals("申请完结成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(5, state("gm002"));
    }

    /** A tap on a record edits it in the record dialog; a long press deletes it once confirmed. */
    @Test
    public void editsAndDeletesRecords() {
        GatherHistoryDetailsActivity history = openHistory("gm009");
        RecyclerView records = history.findViewById(R.id.gather_history_rv);
        // gm009 starts with two records.
        await(() -> records.getChildCount() == 2);

        // A short tap on the first row opens the dialog with that record's content filled in.
        touch(records, 0, false);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditRecordDialog && edit.isShowing());
        assertEquals("设计积分规则", ((EditText) edit.findViewById(R.id.content)).getText().toString());
        pick(edit.findViewById(R.id.begin), 2030, 8, 2, 9, 0);
        pick(edit.findViewById(R.id.end), 2030, 8, 2, 12, 0);
        ((EditText) edit.findViewById(R.id.content)).setText("调整积分规则");
        edit.findViewById(R.id.confirm).performClick();
        // The first row is record r006, so the edit lands on it.
        await(() -> "调整积分规则".equals(record("meetingRecords", "id", "r006").get("content")));
        assertEquals("2030-08-02 09:00:00", record("meetingRecords", "id", "r006").get("beginTime"));
        assertTrue(texts(records).contains("调整积分规则"));

        // A long press on the second row, record r005, asks before deleting.
        touch(records, 1, true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该记录？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits first for the backend delete, then for the list to drop the row.
        await(() -> record("meetingRecords", "id", "r005") == null);
        await(() -> records.getChildCount() == 1);
    }

    /**
     * The checks: nothing to complete without records; 保存 needs 添加记录 first; the record's fields
     * in turn; and a reply other than 100 (a meeting still in review takes no records) is shown.
     */
    @Test
    public void recordChecks() {
        GatherHistoryDetailsActivity history = openHistory("gm007");
        // gm007 has no records, so its list is hidden.
        await(() -> history.findViewById(R.id.gather_history_rv).getVisibility() == View.GONE);
        View save = history.findViewById(R.id.gather_tv_save);

        // Each tap runs the checks in order and stops at the first failure with its toast, so the
        // fields are filled one at a time.
        click(history.findViewById(R.id.gather_tv_complete));
        assertEquals("当前记录为空，无法完结", ShadowToast.getTextOfLatestToast());
        click(save);
        assertEquals("请先创建新的记录", ShadowToast.getTextOfLatestToast());
        click(history.findViewById(R.id.rl_add_gather_history));
        click(save);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // A start in a past year is rejected as soon as it is set.
        pick(history.findViewById(R.id.ll_gather_history_start), 2020, 9, 1, 10, 0);
        click(save);
        assertEquals("开始时间不能先于申请当日时间!", ShadowToast.getTextOfLatestToast());
        pick(history.findViewById(R.id.ll_gather_history_start), 2030, 9, 1, 10, 0);
        click(save);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // This end is earlier than the start, yet the missing details are reported first, because
        // the content check runs before the time-order check.
        pick(history.findViewById(R.id.ll_gather_history_end), 2030, 9, 1, 8, 0);
        click(save);
        assertEquals("请填写碰撞会的详情!", ShadowToast.getTextOfLatestToast());
        ((EditText) history.findViewById(R.id.et_gather_details)).setText("预备会");
        click(save);
        assertEquals("结束时间不能先于开始时间!", ShadowToast.getTextOfLatestToast());
        pick(history.findViewById(R.id.ll_gather_history_end), 2030, 9, 1, 12, 0);
        click(save);
        // Every field now passes, and the server's refusal for a meeting in review shows as a
        // toast.
        await(() -> "该碰撞会不能添加记录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused record was not stored.
        assertNull(record("meetingRecords", "content", "预备会"));
    }

    /** A row opens the meeting's web page; 分享 offers the platforms, and with no share service here sharing fails. */
    @Test
    public void showsTheMeetingPageAndShares() {
        GatherManagerActivity list = openList("第1期红星商贸复盘");
        click(row(list, "第1期红星商贸复盘"));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GatherDetailsActivity.class.getName(), opened.getComponent().getClassName());
        GatherDetailsActivity details = Robolectric.buildActivity(GatherDetailsActivity.class, opened).setup().get();
        assertEquals("碰撞会详情", details.getTitle().toString());
        WebView page = details.findViewById(R.id.wv_gather_details);
        // The page loaded is the meeting-detail URL carrying the row's meeting id.
        assertEquals("http://app.example/web/meeting/detail?id=gm005", shadowOf(page).getLastLoadedUrl());

        // The screen hides its 分享 item (onCreateOptionsMenu); the item's handler is what it would run.
        shadowOf(details).clickMenuItem(R.id.courser_share);
        // The handler shows the share dialog with its platforms.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.findViewById(R.id.tv_sina).performClick();
        // With no share service in the test, tapping the tv_sina entry ends in a failure toast.
        await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The records screen as the list's 记录详情 opens it (ActivityNavigator.startActivityWithSerializable). */
    private static GatherHistoryDetailsActivity openHistory(String id) {
        // The cast selects the putExtra overload that takes a Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatherHistoryDetailsActivity.class)
                .putExtra("id", (Serializable) id);
        return Robolectric.buildActivity(GatherHistoryDetailsActivity.class, intent).setup().get();
    }
}
