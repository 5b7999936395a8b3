/*
 * Starts another activity from the given activity by building an explicit Intent for the target
 * class. The two variants that carry an extra put one value under the caller's key. The
 * Serializable and Parcelable bounds select the matching putExtra overload, so the receiving
 * activity must read the value back with getSerializableExtra or getParcelableExtra.
 */
package com.pelralia.fuhuishun.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

public class ActivityNavigator {

    public static <T extends Activity> void startActivity(Activity activity, Class<T> clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    public static <T extends Activity, V extends Serializable> void startActivityWithSerializable(Activity activity, Class<T> clazz, String key, V value) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    public static <T extends Activity, V extends Parcelable> void startActivityWithParcelable(Activity activity, Class<T> clazz, String key, V value) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }
}
