/*
 * Stand-in for the Tencent X5 browser SDK's QbSdk. The X5 core is a downloaded browser engine that
 * cannot be had here; the stand-in web views hand on to android.webkit.WebView, so initialising the
 * environment only reports that the core is ready (no X5 view: onViewInitFinished(false)).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    /** initX5Environment. */
    public static void b(Context context, PreInitCallback callback) {
        // Calls back synchronously; X5 initialises asynchronously.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
