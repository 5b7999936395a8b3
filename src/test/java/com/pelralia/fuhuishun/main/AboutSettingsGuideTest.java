/*
 * Checks three screens reached from the Me tab, each started on its own: the About screen's title,
 * version and back button, the settings toggle for message notifications, and the feature guide's
 * title, visible guide and back button. The toggle test checks that each tap changes both the
 * stored preference and the push service's stopped state.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.intent;
import static com.pelralia.fuhuishun.main.MainScreens.start;
import static com.pelralia.fuhuishun.main.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.myself.activity.AboutActivity;
import com.pelralia.fuhuishun.view.myself.activity.FunctionGuideActivity;
import com.pelralia.fuhuishun.view.myself.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** The About, Settings and Feature guide screens of the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsGuideTest {

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity about = start(AboutActivity.class, intent(AboutActivity.class));
        assertEquals("关于", text(about, R.id.title));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        // A back tap is expected to finish the screen rather than start another one.
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsSwitchMessageNotificationsOffAndOn() {
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        ToggleButton ring = (ToggleButton) settings.findViewById(R.id.tb_ring);
        // The toggle starts on, so the first tap turns notifications off and the second turns them
        // back on; each check after a tap builds a new AppPreferences and so reads the state as
        // stored.
        assertTrue(ring.isChecked());

        ring.performClick();
        assertFalse(new AppPreferences(settings).isReceiveEnabled());
        assertTrue(JPushInterface.isPushStopped(settings));

        ring.performClick();
        assertTrue(new AppPreferences(settings).isReceiveEnabled());
        assertFalse(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void theFeatureGuideShowsTheGuidePagesAgain() {
        // As the Me tab opens it.
        FunctionGuideActivity guide = start(FunctionGuideActivity.class, intent(FunctionGuideActivity.class));
        assertEquals("应用导览", text(guide, R.id.title));
        // The guide layout must be shown, not merely present in the layout.
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.ll_guide).getVisibility());
        guide.findViewById(R.id.back).performClick();
        assertTrue(guide.isFinishing());
    }
}
