/*
 * Stand-in for the Tencent X5 SDK's IX5WebChromeClient: its custom-view callback (see
 * sdk.WebChromeClient).
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
