/* Stand-in for the Tencent X5 SDK's SslErrorHandler: decides a certificate error (see sdk.WebViewClient). */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
