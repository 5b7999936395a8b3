/* Stand-in for LogUtils under the obfuscated name the app also uses; see LogUtils. */
package com.apkfuns.logutils;

public class a_2 extends LogUtils {
}
