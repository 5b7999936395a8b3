/*
 * Stand-in for the Alipay SDK's PayTask. Payment goes through Alipay's servers and app, which
 * cannot be had here: no URL is taken over as a payment (payInterceptorWithUrl answers false), so
 * the caller loads the URL itself and nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        // The real PayTask answers true for an Alipay payment URL and pays it.
        return false;
    }
}
