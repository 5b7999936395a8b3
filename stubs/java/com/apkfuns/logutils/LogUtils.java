/*
 * Stand-in for LogUtils (com.apkfuns.logutils, not served by Maven Central): a(Object) writes the
 * value, or a Throwable's stack trace, to android.util.Log at debug level. a_2 is the obfuscated
 * name the app also uses.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /** d(Object). */
    public static void a(Object object) {
        if (object instanceof Throwable) {
            Log.d(TAG, Log.getStackTraceString((Throwable) object));
        } else {
            Log.d(TAG, String.valueOf(object));
        }
    }
}
