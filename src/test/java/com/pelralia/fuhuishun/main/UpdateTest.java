/*
 * Runs UpdateChecker.checkForUpdate on a bare AppCompatActivity against the test backend and
 * follows what it does. When a newer record is added to the appVersions records, the checker shows
 * a dialog, and its positive button starts AppLoaderService with a download Intent. Running that
 * service then yields an ACTION_VIEW Intent for the downloaded APK. Without the added record, no
 * new dialog and no service appear.
 */
package com.pelralia.fuhuishun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.engines_and_services.update.AppLoaderService;
import com.pelralia.fuhuishun.engines_and_services.update.UpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

/** The check for a newer version when the home opens, and the download of its APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        TestSupport.loginAs("lecturer");
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("versionCode", "2");
        newer.put("versionName", "1.1");
        // The added record carries versionCode 2 and versionName 1.1, and the name reappears in
        // the service extra and in the APK's file name.
        Backend.records("appVersions").add(newer);
        // A plain AppCompatActivity serves as the host, so only the checker's own dialog and
        // Intents are seen.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        UpdateChecker.checkForUpdate(home);
        // The dialog appears after the backend has answered, so the test waits until it exists and
        // is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到有新的版本，是否更新应用？", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);

        Application app = RuntimeEnvironment.getApplication();
        // The download service is started on the application, not on the activity, so its Intent
        // is read from the application's shadow.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppLoaderService.class.getName(), download.getComponent().getClassName());
        assertEquals("com.pelralia.myway.START_DOWNLOAD", download.getAction());
        assertEquals("1.1", download.getStringExtra("VERSION_NAME"));

        // Robolectric does not run a started service by itself; building it with the captured
        // Intent and calling startCommand with flags 0 and start id 1 runs the download.
        Robolectric.buildService(AppLoaderService.class, download).create().startCommand(0, 1);
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // versionName 1.1 from the record gives fuhuishun-1.1.apk, and the file is not empty.
        assertEquals("fuhuishun-1.1.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() throws InterruptedException {
        TestSupport.loginAs("lecturer");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The latest dialog before the check, possibly null; if it is unchanged afterwards, no
        // dialog was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        UpdateChecker.checkForUpdate(home);
        // the answer takes a moment: wait for the version file to be asked for and answered
        Thread.sleep(1500);
        TestSupport.await(() -> true);
        assertEquals(before, ShadowDialog.getLatestDialog());
        // No download service was started either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
