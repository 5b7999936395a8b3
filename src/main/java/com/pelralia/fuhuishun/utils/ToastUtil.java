package com.pelralia.fuhuishun.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens that report results and input errors.
 */
public class ToastUtil {

    /**
     * Toast.makeText needs a thread with a Looper, usually the main thread.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
