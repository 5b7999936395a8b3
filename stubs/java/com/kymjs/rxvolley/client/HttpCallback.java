/*
 * Stand-in for RxVolley 1.1.x's HttpCallback (not served by Maven Central). All calls come on the
 * main thread: onPreStart, then onSuccess or onFailure, then onFinish.
 */
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.http.VolleyError;

import java.nio.charset.Charset;
import java.util.Map;

public class HttpCallback {

    public void onPreStart() {
    }

    /** Hands the body on to onSuccess(String), decoded as UTF-8. */
    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(new String(t, Charset.forName("UTF-8")));
    }

    public void onSuccess(String t) {
    }

    /** Hands the error on to onFailure(int, String). */
    public void onFailure(VolleyError error) {
        onFailure(error.getErrorNo(), error.getMessage());
    }

    /** errorNo is the HTTP status, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
