/*
 * Stand-in for the Tencent X5 SDK's WebChromeClient; sdk.WebView calls it from the framework
 * WebChromeClient it installs, when a page enters or leaves full screen.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
