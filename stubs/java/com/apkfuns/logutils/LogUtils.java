/*
 * Stand-in for LogUtils (com.apkfuns.logutils, not served by Maven Central): d(Object) writes the
 * value, or a Throwable's stack trace, to android.util.Log at debug level.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * The tag is fixed and the value goes through String.valueOf. The library formats collections,
     * arrays and JSON, and adds the caller.
     */
    public static void d(Object object) {
        if (object instanceof Throwable) {
            Log.d(TAG, Log.getStackTraceString((Throwable) object));
        } else {
            Log.d(TAG, String.valueOf(object));
        }
    }
}
