/*
 * Fetches a version JSON from a fixed URL and compares its versionCode with the installed app's
 * code from getVersionCode. When the server's code is higher, a dialog that cannot be dismissed
 * offers the update, and confirming starts AppLoaderService with a download action and the
 * server's versionName.
 */
package com.pelralia.fuhuishun.engines_and_services.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    //检测升级
    public static void checkForUpdate(final Context context) {
        RequestHelper.get("https://updates.example/files/app-version.json", null, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                com.apkfuns.logutils.LogUtils.d(t);
                try {
                    JSONObject response = new JSONObject(t);
                    String versionCode = response.optString("versionCode");
                    final String versionName = response.optString("versionName");
                    int currentVersionCode = getVersionCode();
                    // optString gives an empty string for a missing key, and parseInt then throws
                    // NumberFormatException, which the JSONException catch below does not cover.
                    int serverVersionCode = Integer.parseInt(versionCode);
                    // For example, installed 12 and server "13" shows the dialog, while "12" does
                    // nothing.
                    if (currentVersionCode < serverVersionCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // setCancelable(false) keeps back and outside taps from closing the
                        // dialog.
                        builder.setMessage("检测到有新的版本，是否更新应用？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent appDownloadIntent = new Intent(context, AppLoaderService.class);
                                        appDownloadIntent.setAction("com.pelralia.myway.START_DOWNLOAD");
                                        // versionName is captured as final so this listener can
                                        // read it after onSuccess returns.
                                        appDownloadIntent.putExtra("VERSION_NAME", versionName);
                                        context.startService(appDownloadIntent);
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // On a failed request, only the base callback runs and no dialog appears.
                super.onFailure(error);
            }
        });
    }

    public static int getVersionCode() {
        // Stays 0 when the package lookup fails, so any positive server code then counts as newer.
        int versionCode = 0;
        PackageInfo info = null;
        try {
            info = Myapplication.getInstance().getPackageManager().getPackageInfo(Myapplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }
}
