/*
 * Stand-in for the Tencent X5 SDK's WebView. The X5 core is a browser engine downloaded at run
 * time, which cannot be had here, so this is a FrameLayout holding a framework
 * android.webkit.WebView: loads go to it, the settings forward to its settings, and the X5 clients
 * are called from framework clients. There is no X5 extension (getX5WebViewExtension gives null).
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Page calls reach the inner framework view only through the forwarding methods below; anything
 * else called on this FrameLayout acts on the frame, not the page.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** loadUrl. */
    public void a(String url) {
        loadUrl(url);
    }

    /** clearCache. */
    public void a(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    /** clearHistory. */
    public void b() {
        webView.clearHistory();
    }

    /** goBack. */
    public void a() {
        webView.goBack();
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only URL overriding and certificate errors reach the X5 client; page start, finish and
        // error callbacks keep the framework defaults, unlike X5, which passes them on.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view,
                                           final android.webkit.SslErrorHandler handler, SslError error) {
                // The handler passed on offers only cancel, not X5's proceed, and the error passed
                // on is empty, so the framework error's details are dropped.
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new com.tencent.smtt.export.external.interfaces.SslError() {
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }
}
