/*
 * Application class that keeps the signed-in user's account and session strings in static fields
 * and sets up the app's libraries once per process: multidex in attachBaseContext, then in
 * onCreate the Joda time zone data, the QbSdk web core with a callback that ignores both of its
 * events, JPush, the saved LoginUser and Bugly crash reporting.
 */
package com.pelralia.fuhuishun;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.fuhuishun.bean.LoginUser;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import net.danlew.android.joda.JodaTimeAndroid;

public class Myapplication extends MultiDexApplication {
    public static String userAccount = "";
    public static String sessionToken = "";
    /** The session token of the login reply and its Set-Cookie header, sent with every request. */
    public static String token = "";
    public static String cookie = "";
    private static Myapplication instance = null;
    public static Myapplication getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
        // load.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        JodaTimeAndroid.init(this);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        QbSdk.b(getApplicationContext(), cb);


        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        LoginUser loginUser = LoginUser.getInstance();
        loginUser.retrieve(this);

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }
}
