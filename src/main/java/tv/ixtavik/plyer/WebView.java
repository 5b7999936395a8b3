/*
 * Extends the X5 web view so that every constructor applies the same setup: a navigation client
 * that keeps links inside the view, a chrome client that handles the page's full-screen video, a
 * fixed batch of settings, and video parameters passed to the X5 extension. For full-screen
 * playback, the page's custom view moves into a container supplied by the host, the activity
 * switches to landscape and this view is hidden. Hiding reverses each of these steps. The
 * container must be supplied through setFullView before a page asks for full screen, and the
 * context must be an Activity.
 */
package tv.ixtavik.plyer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

public class WebView extends com.tencent.smtt.sdk.WebView {

    /**
     * Host layout that receives the page's full-screen view; it stays null until setFullView is
     * called, and onShowCustomView uses it without a null check.
     */
    private FrameLayout fullScreenContainer;

    public void setFullView(final FrameLayout fullView) {
        fullScreenContainer = fullView;
    }

    /**
     * 构造函数1
     */
    public WebView(Context context) {
        super(context);
        setupWebView();
    }

    /**
     * 构造函数2
     */
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    /**
     * 构造函数3
     */
    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    /**
     * 通用webView设置
     */
    private void configureSettings() {
        // Applies a fixed sequence of settings calls, so every instance gets the same values,
        // since each constructor reaches this through setupWebView.
        WebSettings settings = getSettings();
        settings.a(false);
        settings.u(true);
        settings.b(false);
        settings.c(false);
        settings.d(false);
        settings.e(false);
        settings.f(false);
        settings.g(true);
        settings.b(100);
        settings.h(true);
        settings.i(false);
        settings.a(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.b("sans-serif");
        settings.c("monospace");
        settings.d("sans-serif");
        settings.d("sans-serif");
        settings.e("cursive");
        settings.f("fantasy");
        settings.c(8);
        settings.d(8);
        settings.e(16);
        settings.f(16);
        settings.j(true);
        settings.k(false);
        settings.l(false);
        settings.m(true);
        settings.n(true);
        settings.o(true);
        settings.p(true);
        settings.q(false);
        settings.r(true);
        settings.s(false);
        settings.t(true);
        settings.g("UTF-8");
        settings.a((String) null);
        settings.v(true);
        settings.g(-1);
    }

    /**
     * 通用WebView和WebChromeClient 初始化
     */
    private void setupWebView() {
        // The client fields are already set at this point, because Java runs field initializers
        // right after super() and before the rest of the constructor body.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        configureSettings();

        // 视频播放参数
        Bundle bundle = new Bundle();

        bundle.putBoolean("standardFullScreen", false);

        bundle.putBoolean("supportLiteWnd", false);

        bundle.putInt("DefaultVideoScreen", 1);

        // When getX5WebViewExtension returns null, the call is skipped and these video parameters
        // are never applied.
        if (this.getX5WebViewExtension() != null) {
            this.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            // Loads the requested URL in this same view and returns true, so navigation stays
            // inside this view instead of being handed elsewhere.
            webView.loadUrl(url);
            return true;
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        // Non-null exactly while a full-screen view is shown; it refuses a second show request and
        // makes onHideCustomView do nothing otherwise.
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        // A second request while a view is already shown is ended at once through its own
        // callback, and the first view stays in place.
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            ((Activity) WebView.this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            //移除竖屏
            WebView.this.setVisibility(View.INVISIBLE);

            //显示横屏
            if (customView != null) {
                //已经横屏，则返回
                callback.onCustomViewHidden();
            } else {
                //view为H5请求横屏的view
                WebView.this.fullScreenContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                WebView.this.fullScreenContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                ((Activity) WebView.this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView.setVisibility(View.GONE);
                // Remove the custom view from its container.
                WebView.this.fullScreenContainer.removeView(customView);
                // Clearing the field lets a later onShowCustomView accept a new view.
                customView = null;
                WebView.this.fullScreenContainer.setVisibility(View.GONE);
                // Show the content view.
                customViewCallback.onCustomViewHidden();
                // The page view reappears only after the callback has been told that the custom
                // view is gone.
                WebView.this.setVisibility(View.VISIBLE);
            }
        }

    };
}
