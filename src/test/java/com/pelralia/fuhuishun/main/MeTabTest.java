/*
 * Opens the home for a given user with Start.home, switches to the Me tab, and checks its user
 * labels, the screens its rows open, the role-dependent attendance entry, the logout and the push
 * toggle. Each row is checked by clicking it and popping the Intent it started, so every check
 * sees only its own click. The logout and toggle tests read AppPreferences and JPushInterface
 * after the clicks to see what was stored.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ToggleButton;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.main.LoginActivity;
import com.pelralia.fuhuishun.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** The Me tab: the user, its links (About and the others), log out, push notifications on and off. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Package prefix shared by every screen the tab's rows open.
     */
    private static final String P = "com.pelralia.fuhuishun.view.myself.activity.";

    private static MainActivity me(String username) {
        MainActivity main = Start.home(username);
        main.findViewById(R.id.rb_mine).performClick();
        // The tab is shown by clicking its radio button, and the test waits until tv_exit is in
        // the view hierarchy before going on.
        TestSupport.await(() -> main.findViewById(R.id.tv_exit) != null);
        return main;
    }

    /**
     * Clicks a row and returns the class name of the screen it started; getNextStartedActivity
     * pops that Intent, so the next call starts from an empty queue.
     */
    private static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return opened(main).getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndOpensItsScreens() {
        MainActivity main = me("lecturer");
        assertEquals("李讲师", text(main, R.id.tv_name));
        assertEquals("角色： 讲师", text(main, R.id.tv_role));
        assertEquals("区域： 广东省广州市天河区", text(main, R.id.tv_zone));
        // The lecturer does not get the attendance entry.
        assertEquals(View.GONE, main.findViewById(R.id.work_check).getVisibility());

        assertEquals(P + "PersonalInfoActivity", opens(main, R.id.rl_user_info));
        assertEquals(P + "MessageActivity", opens(main, R.id.rl_notice));
        assertEquals(P + "AboutActivity", opens(main, R.id.about));
        assertEquals(P + "SettingActivity", opens(main, R.id.setting));
        assertEquals(P + "FunctionGuideActivity", opens(main, R.id.guide));
        assertEquals(P + "AnnouncementActivity", opens(main, R.id.announcement));

        // Module 113 and the assistant's role: the attendance entry; the lander has 113 too, but
        // the attendance screen has nothing for the role.
        MainActivity assistant = me("assistant");
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.work_check).getVisibility());
        assertEquals(P + "AttendanceMainActivity", opens(assistant, R.id.work_check));
        assertEquals(View.GONE, me("lander").findViewById(R.id.work_check).getVisibility());
    }

    @Test
    public void logsOutToTheLoginAndForgetsTheSavedLogin() {
        MainActivity main = me("lecturer");
        main.findViewById(R.id.tv_exit).performClick();
        // The logout asks for confirmation first, and the positive button confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the home to finish lets the logout complete before the Intent and the
        // preferences are read.
        TestSupport.await(() -> main.isFinishing());

        assertEquals(LoginActivity.class.getName(), opened(main).getComponent().getClassName());
        AppPreferences saved = new AppPreferences(RuntimeEnvironment.getApplication());
        // Both saved fields are emptied, so the login screen has nothing to log in with by itself
        // next time.
        assertEquals("", saved.getUsername());
        assertEquals("", saved.getPassword());
    }

    @Test
    public void switchesPushNotificationsOffAndOn() {
        MainActivity main = me("lecturer");
        ToggleButton ring = (ToggleButton) main.findViewById(R.id.tb_ring);
        // Notifications start enabled; the two clicks below depend on each other, with the second
        // restoring what the first switched off.
        assertTrue(ring.isChecked());

        ring.performClick();
        assertFalse(new AppPreferences(main).isReceiveEnabled());
        // The toggle both stores the setting and stops JPush, and each is checked separately.
        assertTrue(JPushInterface.isPushStopped(main));

        ring.performClick();
        assertTrue(new AppPreferences(main).isReceiveEnabled());
        assertFalse(JPushInterface.isPushStopped(main));
    }
}
