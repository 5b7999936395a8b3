/*
 * Stand-in for MobSDK (com.mob), under the obfuscated name the app uses; see
 * cn.sharesdk.framework.ShareSDK.
 */
package com.mob;

import android.content.Context;

public class a_2 {

    /** init(context, appKey, appSecret): there is no Mob service here, so nothing to set up. */
    public static void a(Context context, String appKey, String appSecret) {
    }
}
