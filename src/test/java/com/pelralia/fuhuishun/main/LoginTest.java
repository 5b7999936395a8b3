/*
 * Drives LoginActivity under Robolectric through the Start and MainScreens helpers, and checks
 * what a login leaves behind: the Intent to MainActivity, the LoginUser singleton, the token and
 * cookie on Myapplication, the saved name and password, the push alias and tags, and the area
 * version. Start.loggedIn clears the saved name and password, opens the login screen, types the
 * name with the password 123456, grants any permissions the screen asks for and returns the first
 * Intent the screen starts. Other tests bypass that helper: the automatic login from the launcher,
 * the checks made before any request, refused logins, the forgotten-password link and refused
 * permissions. MainScreens.opened pops the next started Intent from Robolectric's queue, so each
 * call sees only what was started since the previous one.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.intent;
import static com.pelralia.fuhuishun.main.MainScreens.opened;
import static com.pelralia.fuhuishun.main.MainScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.main.ForgetPwdActivity;
import com.pelralia.fuhuishun.view.main.LoginActivity;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.widget.dialog.AreaRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;

import backend.Backend;

/**
 * The login, by hand and by itself with the saved name and password, what it
 * keeps of the user, the push alias and tags it sets and the area sync it starts; its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInKeepsTheUserAndOpensTheHome() {
        // The home screen is never built from this Intent; every check below reads what the login
        // itself left.
        Intent home = Start.loggedIn("landerlecturer");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("软文", home.getStringExtra("advName"));
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());

        LoginUser user = LoginUser.getInstance();
        assertEquals("5a0000000000000000000012", user.getId());
        assertEquals("蒋双师", user.getRealName());
        // A combined role: the prefix moreRoles followed by two 24-character ids, the same two ids
        // the push test expects as tags.
        assertEquals("moreRoles57e626410afee9c2de98f2e457d5bec3225d220ac7dc0dc9", user.getRoleIds());
        assertEquals("落地师,讲师", user.getRoleName());
        assertEquals("101,102,103,114,115,111,110,107,113", user.getAppModules());
        assertEquals("201,202,203,204,205,206", user.getAppBroadcastModules());
        // Token and cookie both carry the username, so a value left over from another user's login
        // would fail here.
        assertEquals("token-landerlecturer", Myapplication.token);
        assertEquals("session=landerlecturer; Path=/", Myapplication.cookie);

        AppPreferences saved = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals("landerlecturer", saved.getUsername());
        // The password is kept after a successful login, unlike after a refused one, where
        // aWrongPasswordOrAnUnknownUserIsRefused finds it empty.
        assertEquals("123456", saved.getPassword());
        // the user is stored for the next start of the process
        LoginUser.getInstance().setId("changed");
        LoginUser.getInstance().retrieve(RuntimeEnvironment.getApplication());
        assertEquals("5a0000000000000000000012", LoginUser.getInstance().getId());
    }

    @Test
    public void setsThePushAliasAndTagsToTheUserAndRoles() {
        Start.loggedIn("landerlecturer");
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // The alias is written some time after the login, so the test waits for it before
        // comparing.
        TestSupport.await(() -> push.getString("alias", null) != null);
        assertEquals("5a0000000000000000000012", push.getString("alias", null));
        // assertEquals on two sets ignores order, so this checks only which ids became tags, not
        // the order in which they were set.
        assertEquals(new LinkedHashSet<>(Arrays.asList("57e626410afee9c2de98f2e4", "57d5bec3225d220ac7dc0dc9")),
                push.getStringSet("tags", null));
    }

    @Test
    public void syncsTheAreasAfterTheLogin() {
        // Starting from 1.0, the wait below ends only once the stored area version has become 1.1
        // after the login.
        new AppPreferences(RuntimeEnvironment.getApplication()).setAreaVersion(1.0f);
        AreaRepository.queryByParent("10");
        Start.loggedIn("lecturer");
        TestSupport.await(() -> new AppPreferences(RuntimeEnvironment.getApplication()).getAreaVersion() == 1.1f);
        // The areas under parent 10 are present once the sync has stored its version.
        assertFalse(AreaRepository.queryByParent("10").isEmpty());
    }

    @Test
    public void logsInByItselfWithTheSavedNameAndPassword() throws ClassNotFoundException {
        TestSupport.loginAs("city");
        AppPreferences saved = new AppPreferences(RuntimeEnvironment.getApplication());
        // The saved name, the saved password and the first-init flag are what the login screen
        // goes on when it logs in with nothing typed.
        saved.setFirstInit(true);
        saved.setUsername("city");
        saved.setPassword("123456");
        // The permissions are granted up front, so the login screen has nothing to ask for and can
        // go on to the home without a permission result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.PROCESS_OUTGOING_CALLS");

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is built from the package's launch Intent, as the system would do, and the
        // screen it opens is then started in turn.
        Activity launcher = MainScreens.start(launch);
        Activity login = MainScreens.start(opened(launcher));
        assertEquals(LoginActivity.class, login.getClass());
        // No name is typed, so this wait ends only when the login screen starts a screen on its
        // own.
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), opened(login).getComponent().getClassName());
        assertEquals("吴市经理", LoginUser.getInstance().getRealName());
        // The login screen finishes itself once it has opened the home.
        assertTrue(login.isFinishing());
    }

    @Test
    public void checksTheNameAndPasswordBeforeAsking() {
        TestSupport.loginAs("lecturer");
        // With the permissions granted, Start.logIn finds no request to answer, and each click
        // goes straight to the field checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.PROCESS_OUTGOING_CALLS");
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));

        // Three failing inputs in turn: an empty name, an empty password, then a five-character
        // password, one short of the smallest length the toast gives.
        Start.logIn(login, "", "123456");
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
        Start.logIn(login, "lecturer", "");
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        Start.logIn(login, "lecturer", "12345");
        assertEquals("请保持密码长度为6-20位!", ShadowToast.getTextOfLatestToast());
        // None of the three attempts started a screen.
        assertNull(opened(login));
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserIsRefused() {
        TestSupport.loginAs("lecturer");
        // The token is cleared first, so the final null check shows that neither refused login set
        // one.
        Myapplication.token = null;
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // 654321 differs from the valid password 123456, while the unknown name below uses 123456,
        // so each refusal has a single cause.
        Start.logIn(login, "lecturer", "654321");
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Start.logIn(login, "nobody", "123456");
        TestSupport.await(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(opened(login));
        assertNull(Myapplication.token);
        // After the refusals, the saved password is empty.
        assertEquals("", new AppPreferences(login).getPassword());
    }

    @Test
    public void theForgottenPasswordLinkOpensItsScreen() {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // No name or password is needed for this link; the Intent it starts is read straight from
        // the screen's queue.
        login.findViewById(com.pelralia.fuhuishun.R.id.tv_forget_pwd).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), opened(login).getComponent().getClassName());
    }

    @Test
    public void withThePermissionsRefusedItOffersTheSettingsOrQuits() {
        TestSupport.loginAs("lecturer");
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        ((android.widget.EditText) login.findViewById(com.pelralia.fuhuishun.R.id.et_username)).setText("lecturer");
        ((android.widget.EditText) login.findViewById(com.pelralia.fuhuishun.R.id.et_password)).setText("123456");
        // Clicked directly instead of through Start.logIn, which would grant what the screen asks
        // for.
        login.findViewById(com.pelralia.fuhuishun.R.id.btn_login).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // Popping the permission dialog's Intent here limits the later opened(login) check to
        // screens the login itself started.
        shadowOf(login).getNextStartedActivity(); // the system's permission dialog
        int[] refused = new int[asked.requestedPermissions.length];
        // Every requested permission is answered as denied, in the same order as in the request.
        Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        android.app.AlertDialog settings = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The positive button carries the authorize label and offers the settings; the test takes
        // the negative one.
        assertEquals("授权", settings.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        settings.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> true);
        // After the negative button, the latest toast is the quit notice, and no screen was opened
        // in its place.
        assertEquals("应用将自动退出!", ShadowToast.getTextOfLatestToast());
        assertNull(opened(login));
    }
}
