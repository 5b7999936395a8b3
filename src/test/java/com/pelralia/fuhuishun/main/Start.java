package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.intent;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.GridView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.main.LoginActivity;
import com.pelralia.fuhuishun.view.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Steps of the tests that go through the login to the home. */
final class Start {

    private Start() {
    }

    /** The user allows what the screen asks for, as in the system's permission dialog. */
    static void grantAskedPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity; it is taken off so
        // that later peeks and opened() see the screen's own Intents.
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog
        // Granted in the application too, so checks made after the result match what the result
        // says.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Grants every permission asked for.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** Types the name and password into the login screen and taps 登录, allowing what it asks for. */
    static void logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // A screen that already holds the permissions asks for nothing, and there is nothing to
        // grant.
        if (shadowOf(login).getLastRequestedPermission() != null) {
            grantAskedPermissions(login);
        }
    }

    /** Logs the stand-in user in on the login screen; the Intent that opens the home. */
    static Intent loggedIn(String username) {
        TestSupport.loginAs(username); // the backend, put back to its seed
        // no saved login (as after a logout), or the login screen would log that user in by itself
        AppPreferences saved = new AppPreferences(RuntimeEnvironment.getApplication());
        saved.setUsername("");
        saved.setPassword("");
        LoginActivity login = MainScreens.start(LoginActivity.class, intent(LoginActivity.class));
        logIn(login, username, "123456");
        // peek leaves the Intent queued, so the next line returns it and takes it off.
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The home of the stand-in user, once its tile grid shows. */
    static MainActivity home(String username) {
        MainActivity main = MainScreens.start(MainActivity.class, loggedIn(username));
        // The grid is filled after the home starts; wait until it has tiles, not only until it
        // exists.
        TestSupport.await(() -> grid(main) != null && grid(main).getChildCount() > 0);
        return main;
    }

    /** The tile grid of the role panel on the home (panels use one of two grid ids). */
    static GridView grid(Activity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_action);
        // Null when the home shows neither grid.
        return grid != null ? grid : (GridView) main.findViewById(R.id.gv_city_action);
    }
}
