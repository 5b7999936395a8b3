/*
 * Stand-in for the Tencent X5 SDK's WebViewClient; sdk.WebView calls it from the framework
 * WebViewClient it installs. By default every URL loads in the view and a certificate error
 * stops the load.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
