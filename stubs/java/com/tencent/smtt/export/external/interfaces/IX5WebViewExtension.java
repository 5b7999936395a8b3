/*
 * Stand-in for the Tencent X5 SDK's IX5WebViewExtension: extra calls into the X5 core, which is not
 * here (see sdk.WebView).
 */
package com.tencent.smtt.export.external.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
