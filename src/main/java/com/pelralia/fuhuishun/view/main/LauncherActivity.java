package com.pelralia.fuhuishun.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelralia.fuhuishun.utils.AppPreferences;

/**
 * The launcher: the first run opens the guide (which marks the first run done), later runs the
 * login, which logs in by itself when a username and password are saved.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true isFirstInit opens the login and a false one opens the guide.
        boolean guided = new AppPreferences(this).isFirstInit();
        startActivity(new Intent(this, guided ? LoginActivity.class : GuideActivity.class));
        // Finished at once, so Back from the next screen leaves the app instead of landing on this
        // blank activity.
        finish();
    }
}
