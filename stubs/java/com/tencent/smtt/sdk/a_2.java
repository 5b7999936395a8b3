/*
 * Stand-in for the Tencent X5 SDK's CookieManager, under the obfuscated name the app uses: hands on
 * to the framework's.
 */
package com.tencent.smtt.sdk;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    /** getInstance. */
    public static a_2 a() {
        return INSTANCE;
    }

    /** removeAllCookie. */
    public void b() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
