/* Stand-in for the Bugly crash-reporting SDK: reports go to the vendor's servers, so nothing is sent. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Unlike Bugly, this installs no crash handler.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
