/*
 * Shows one news item in a WebView, loaded from a detail URL built from the "newId" intent extra,
 * and titles the screen by the "review" flag. A loading dialog is shown before the load starts,
 * and the chrome client closes it once progress reports 100. A share dialog is prepared with the
 * same URL.
 */
package com.pelralia.fuhuishun.view.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.share.ShareData;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;

/**
 * 新闻详情页
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private LoadingDialog loadingDialog;
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // If the extra is absent this is null, and the concatenation below then appends the text
        // "null" as the id parameter.
        String newsId = getIntent().getStringExtra("newId");
        // 是否是精彩回顾
        boolean review = getIntent().getBooleanExtra("review", false);
        TextView textView = (TextView) findViewById(R.id.title);
        if (review) {
            textView.setText("精彩回顾");
        } else {
            textView.setText("动态详情");
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        View rightIcon = findViewById(R.id.iv_share);
        rightIcon.setVisibility(View.INVISIBLE);
        View webView = findViewById(R.id.wv_news);
        // 设置若干web
        WebSettings wv_news_settings = ((WebView) webView).getSettings();
        wv_news_settings.setDomStorageEnabled(true);
        wv_news_settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        wv_news_settings.setUseWideViewPort(true);
        wv_news_settings.setLoadWithOverviewMode(true);
        // 来自不同的网站的数据(在5.0及以上的版本有可能出现)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_news_settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String REQUEST_URL = "http://sandbox.example/web/news/detail?id=" + newsId;
        // The dialog is shown before loadUrl, so it covers the whole load until the progress
        // callback below dismisses it.
        loadingDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
        loadingDialog.show();
        // 加载进度到100时关闭加载框
        ((WebView) webView).setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only an exact 100 closes the dialog, so a load whose progress never reaches 100
                // leaves it on screen.
                if (newProgress == 100) {
                    loadingDialog.dismiss();
                }
            }
        });
        ((WebView) webView).loadUrl(REQUEST_URL);
        // 分享
        ShareData shareData = new ShareData();
        shareData.setTitle("");
        shareData.setText("");
        // The share entry points at the same URL the WebView loads, with an empty title and text.
        shareData.setUrl(REQUEST_URL);
        shareDialog = new ShareDialog(this, shareData);
        shareDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                shareDialog.show();
                break;
        }
    }

}
