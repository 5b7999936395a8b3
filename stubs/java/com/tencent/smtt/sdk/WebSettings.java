/*
 * Stand-in for the Tencent X5 SDK's WebSettings, under the obfuscated setter names the app calls;
 * each forwards to the framework web view's settings. Each setter says which setting it stands for.
 * The names were inferred from the values and the order in which the app sets them (see
 * libraries.md §3.23), so some are uncertain; the framework no longer has the application cache.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    /** setMediaPlaybackRequiresUserGesture. */
    public void a(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    /** setBuiltInZoomControls. */
    public void b(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    /** setDisplayZoomControls. */
    public void c(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    /** setAllowFileAccess. */
    public void d(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    /** setAllowContentAccess. */
    public void e(boolean allow) {
        settings.setAllowContentAccess(allow);
    }

    /** setLoadWithOverviewMode. */
    public void f(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    /** setSaveFormData. */
    public void g(boolean save) {
        settings.setSaveFormData(save);
    }

    /** setUseWideViewPort. */
    public void h(boolean use) {
        settings.setUseWideViewPort(use);
    }

    /** setSupportMultipleWindows. */
    public void i(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    /** setLoadsImagesAutomatically. */
    public void j(boolean flag) {
        settings.setLoadsImagesAutomatically(flag);
    }

    /** setBlockNetworkImage. */
    public void k(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    /** setBlockNetworkLoads. */
    public void l(boolean flag) {
        settings.setBlockNetworkLoads(flag);
    }

    /** setJavaScriptEnabled. */
    public void m(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    /** setAllowUniversalAccessFromFileURLs. */
    public void n(boolean flag) {
        settings.setAllowUniversalAccessFromFileURLs(flag);
    }

    /** setAllowFileAccessFromFileURLs. */
    public void o(boolean flag) {
        settings.setAllowFileAccessFromFileURLs(flag);
    }

    /** setAppCacheEnabled: the framework has no application cache any more, so nothing is set. */
    public void p(boolean flag) {
    }

    /** setDatabaseEnabled. */
    public void q(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    /** setDomStorageEnabled. */
    public void r(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    /** setGeolocationEnabled. */
    public void s(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    /** setJavaScriptCanOpenWindowsAutomatically. */
    public void t(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /** setSupportZoom. */
    public void u(boolean support) {
        settings.setSupportZoom(support);
    }

    /** setNeedInitialFocus. */
    public void v(boolean flag) {
        settings.setNeedInitialFocus(flag);
    }

    /** setLayoutAlgorithm. */
    public void a(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    /** setUserAgentString. */
    public void a(String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    /** setStandardFontFamily. */
    public void b(String font) {
        settings.setStandardFontFamily(font);
    }

    /** setFixedFontFamily. */
    public void c(String font) {
        settings.setFixedFontFamily(font);
    }

    /** setSansSerifFontFamily. */
    public void d(String font) {
        settings.setSansSerifFontFamily(font);
    }

    /** setCursiveFontFamily. */
    public void e(String font) {
        settings.setCursiveFontFamily(font);
    }

    /** setFantasyFontFamily. */
    public void f(String font) {
        settings.setFantasyFontFamily(font);
    }

    /** setDefaultTextEncodingName. */
    public void g(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    /** setMixedContentMode. */
    public void a(int mode) {
        settings.setMixedContentMode(mode);
    }

    /** setTextZoom. */
    public void b(int textZoom) {
        settings.setTextZoom(textZoom);
    }

    /** setMinimumFontSize. */
    public void c(int size) {
        settings.setMinimumFontSize(size);
    }

    /** setMinimumLogicalFontSize. */
    public void d(int size) {
        settings.setMinimumLogicalFontSize(size);
    }

    /** setDefaultFontSize. */
    public void e(int size) {
        settings.setDefaultFontSize(size);
    }

    /** setDefaultFixedFontSize. */
    public void f(int size) {
        settings.setDefaultFixedFontSize(size);
    }

    /** setCacheMode. */
    public void g(int mode) {
        settings.setCacheMode(mode);
    }
}
