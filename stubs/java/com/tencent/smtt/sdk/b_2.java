/*
 * Stand-in for the Tencent X5 SDK's CookieSyncManager, under the obfuscated name the app uses.
 * The framework's web view keeps its cookies in step by itself, so there is nothing to set up.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    /** createInstance. */
    public static b_2 a(Context context) {
        return INSTANCE;
    }
}
