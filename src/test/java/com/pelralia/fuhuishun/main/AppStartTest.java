/*
 * Walks the app from its launcher icon to every home tab as one user, checking each hand-off and
 * saving a picture of each screen. Each step starts the activity that the previous screen opened,
 * so a screen that opens the wrong class fails the cast. The waits poll for results that arrive
 * after a click returns, such as the login reply or the loaded tiles. The screen size set on the
 * class keeps every saved picture at the same size from run to run.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.picture;
import static com.pelralia.fuhuishun.main.MainScreens.start;
import static com.pelralia.fuhuishun.main.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.main.GuideActivity;
import com.pelralia.fuhuishun.view.main.LoginActivity;
import com.pelralia.fuhuishun.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;

import backend.Backend;

/**
 * The start, as Android starts the app: the launcher the manifest names, the first-run guide, the
 * login of a stand-in user, the home screen and its tabs. Each screen passed is drawn to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    @Test
    public void fromTheLauncherThroughTheGuideAndTheLoginToTheHome() throws Exception {
        Backend.start();
        Backend.reseed();
        Application app = RuntimeEnvironment.getApplication();

        // What the home screen does with the app's icon: the package's MAIN/LAUNCHER activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = MainScreens.start(launch);
        // The launcher is expected to finish at once, leaving the screen it opened, the guide, as
        // the next step.
        assertTrue(launcher.isFinishing());

        GuideActivity guide = (GuideActivity) MainScreens.start(opened(launcher));
        picture(guide, "01-guide");
        BGABanner pages = (BGABanner) guide.findViewById(R.id.banner_guide_background);
        // Jumping to the last page brings up the enter button, which the wait below polls for
        // before the click.
        pages.setCurrentItem(pages.getItemCount() - 1);
        TestSupport.await(() -> guide.findViewById(R.id.btn_guide_enter).isShown());
        picture(guide, "02-guide-last-page");
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertTrue(guide.isFinishing());

        LoginActivity login = (LoginActivity) MainScreens.start(opened(guide));
        ((EditText) login.findViewById(R.id.et_username)).setText("lecturer");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        picture(login, "03-login");
        login.findViewById(R.id.btn_login).performClick();
        // Permissions the login asked for are granted here; the wait after it polls until the
        // login has started its next screen.
        Start.grantAskedPermissions(login);
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = (MainActivity) MainScreens.start(opened(login));
        assertEquals("李讲师", LoginUser.getInstance().getRealName());
        // Six tiles and a non-empty total show that the home's data has loaded; the first tile's
        // label is then checked.
        TestSupport.await(() -> main.findViewById(R.id.gv_city_action) != null
                && ((GridView) main.findViewById(R.id.gv_city_action)).getChildCount() == 6 && !text(main, R.id.tv_sum).isEmpty());
        GridView tiles = (GridView) main.findViewById(R.id.gv_city_action);
        assertEquals("活动中心", text(tiles.getChildAt(0), R.id.main));
        picture(main, "04-home");

        // the other tabs, each once its content shows
        int[] tabs = {R.id.rb_live, R.id.rb_article, R.id.rb_company_dynamic, R.id.rb_mine};
        // Each content view sits at the same index as its tab; a content view that is a view group
        // must also have children, while a plain view only has to exist.
        int[] contents = {R.id.rcv_live, R.id.rcv_common, R.id.define_bga_recycler, R.id.tv_exit};
        String[] names = {"05-live", "06-article", "07-company-news", "08-me"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Copied into a local so the lambda below can use it, because the loop index is not
            // effectively final.
            int content = contents[i];
            TestSupport.await(() -> main.findViewById(content) != null && (!(main.findViewById(content) instanceof ViewGroup)
                    || ((ViewGroup) main.findViewById(content)).getChildCount() > 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the tab's check mark settles
            picture(main, names[i]);
        }
    }
}
