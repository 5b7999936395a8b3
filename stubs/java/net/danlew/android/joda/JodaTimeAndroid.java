/*
 * Stand-in for joda-time-android's JodaTimeAndroid. The real init installs a time-zone provider that
 * reads the AAR's res/raw data; here plain joda-time uses the zone data inside its own jar.
 */
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {

    private JodaTimeAndroid() {
    }

    public static void init(Context context) {
    }
}
