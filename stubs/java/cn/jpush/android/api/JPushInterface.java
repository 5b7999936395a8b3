/*
 * Stand-in for the JPush push SDK. Push messages come from the vendor's servers, which cannot be had
 * here: nothing is ever pushed. What the app tells the SDK is kept as the SDK keeps it, in the
 * app's private preferences file "jpush": whether push is stopped ("stopped", read back by
 * isPushStopped) and the alias and tags of this device ("alias", "tags"); setting an alias answers
 * success at once. A push
 * reaches the app as the SDK's broadcasts (actions and extras below, the SDK's values) to the
 * receiver the manifest declares; whoever stands for the push service sends them.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias)
                .putStringSet("tags", tags == null ? null : new LinkedHashSet<String>(tags)).commit();
        if (callback != null) {
            // Answers 0 at once, on the caller's thread; the real SDK answers later, once its
            // servers reply.
            callback.gotResult(0, alias, tags);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
