/*
 * Checks the announcement list for an assistant: two announcements load newest first with their
 * times formatted by DateUtils. Tapping the second row sends the feature-guide screen the
 * announcement's id in the "notice" extra. That screen then loads and shows the announcement with
 * its guide section hidden. Rows are tapped as touches through the window, and loaded text is
 * waited for, because the list and the notice come back asynchronously.
 */
package com.pelralia.fuhuishun.myself;

import static com.pelralia.fuhuishun.myself.MeScreens.clickRow;
import static com.pelralia.fuhuishun.myself.MeScreens.opened;
import static com.pelralia.fuhuishun.myself.MeScreens.rows;
import static com.pelralia.fuhuishun.myself.MeScreens.start;
import static com.pelralia.fuhuishun.myself.MeScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.myself.activity.AnnouncementActivity;
import com.pelralia.fuhuishun.view.myself.activity.FunctionGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The announcements, newest first; one opens the feature guide screen, which shows it. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void listsAnnouncementsAndOpensOne() {
        TestSupport.loginAs("assistant");
        AnnouncementActivity screen = start(AnnouncementActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_action_center);
        // rows() reads only the rows laid out so far, so the wait holds until both titles are
        // present and in this order.
        TestSupport.await(() -> rows(list).equals(Arrays.asList("关于端午节放假的通知", "应用新增考勤功能")));
        // The expected time goes through the app's own DateUtils, so the test checks the
        // millisecond value behind the text and not one display format.
        assertEquals(DateUtils.formatDateTime(1496200000000L), text(list.getChildAt(0), R.id.tv_time));

        // Position 1 is the older announcement, the second of the two rows.
        clickRow(list, 1);
        Intent guide = opened(screen);
        assertEquals(FunctionGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("me-notice-002", guide.getStringExtra("notice"));
        FunctionGuideActivity notice = start(FunctionGuideActivity.class, guide);
        assertEquals("公告", text(notice, R.id.title));
        // The title arrives after the screen loads the notice by its id, so it is waited for
        // before the time and body are read.
        TestSupport.await(() -> "应用新增考勤功能".equals(text(notice, R.id.tv_notice_title)));
        assertEquals(DateUtils.formatDateTime(1495000000000L), text(notice, R.id.tv_time));
        assertEquals("“我的”页面新增考勤管理，可查看月度考勤和自定义查询。", text(notice, R.id.tv_notice));
        // When the screen shows a notice, its guide section is hidden.
        assertEquals(View.GONE, notice.findViewById(R.id.ll_guide).getVisibility());
    }
}
