/*
 * Shows one article in a WebView after first asking the server whether the current user has
 * favorited it. onCreate reads the extras that start puts in, registers a share broadcast receiver
 * and sends the favorite-state request. Both the success and failure paths call initViews, so the
 * layout is only inflated once that request ends. initViews sets the favorite icon from advBean
 * and loads the detail page. Clicks go back through WebView history, toggle the favorite or open
 * the share dialog, and onDestroy undoes the receiver registration and the WebView.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.bean.live.article.FavoriteBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.share.ShareData;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArticleDetailActivity extends RxAppCompatActivity implements View.OnClickListener {
    private String articleId;
    private WebView webView;
    /**
     * Shown when the favorite-state request is subscribed and hidden through dismissLoadingDialog
     * by both callbacks and by onStop.
     */
    public LoadingDialog loadingDialog;
    /**
     * Carries the favorite flag that decides the collection icon; it is overwritten by the server
     * state on load and inverted after each successful favorite request.
     */
    private ArticleList.AdvsBean advBean;
    private ImageView collectionButton;
    private ImageView shareButton;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the request below, because doOnSubscribe shows it as soon as the request is
        // subscribed.
        loadingDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
        articleId = getIntent().getStringExtra("ID");
        advBean = getIntent().getParcelableExtra("ADVBEANS");
        shareTitle = getIntent().getStringExtra("SHARE_TITLE");
        shareContent = getIntent().getStringExtra("SHARE_CONTENT");
        shareImageUrl = getIntent().getStringExtra("SHARE_IMGURL");
        // Paired with unregisterReceiver in onDestroy; every broadcast with this action while the
        // activity lives triggers a relateAdvert call for this article.
        IntentFilter postFilter = new IntentFilter("com.pelralia.fuhuishun.share");
        registerReceiver(shareReceiver, postFilter);

        // No content view is set yet, so only the loading dialog is visible until this request
        // finishes; on failure the favorite flag keeps whatever value the passed-in bean carried.
        ApiClient.getLiveApi()
                .getFavoriteState(
                        "YOUR_ACCESS_KEY",
                        Myapplication.token,
                        advBean.getId()
                )
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.show();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FavoriteBean>() {
                    @Override
                    public void call(FavoriteBean favoriteBean) {
                        dismissLoadingDialog();
                        // Must run before initViews, which reads this flag to choose the icon.
                        advBean.setFavorite(favoriteBean.isFavorite());
                        initViews();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        initViews();
                    }
                });
    }

    private void initViews() {
        // The layout is inflated here rather than in onCreate, so webView and the buttons stay
        // null until the favorite request has finished.
        setContentView(R.layout.activity_article_detail);
        collectionButton = (ImageView) findViewById(R.id.collection);
        shareButton = (ImageView) findViewById(R.id.share);
        findViewById(R.id.back).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        // A favorited article gets the clicked selector and any other gets the normal one; onClick
        // and its error path use the same mapping.
        if (advBean.isFavorite()) {
            collectionButton.setImageResource(R.drawable.collection_clicked_selector);
        } else {
            collectionButton.setImageResource(R.drawable.collection_normal_selector);
        }
        webView = (WebView) findViewById(R.id.webView_article);
        initWebView();
        // The page is addressed by articleId from the ID extra, while the favorite state above was
        // looked up with advBean.getId().
        String url = "http://app-server.example/api/adv/detail?accessKey=YOUR_ACCESS_KEY"+
                "&token="+Myapplication.token+"&advId="+articleId;
        webView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // DOM storage and JavaScript let the page's scripts run; wide viewport with overview mode
        // scales the page to the screen width.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //初始化系统webView
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // setMixedContentMode is only available from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 21){
            // 5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * The extra keys must match the ones onCreate reads; advBean travels as a Parcelable and comes
     * back through getParcelableExtra.
     */
    public static void start(Context context, String id, String shareTitle, String shareContent, String shareImageUrl, ArticleList.AdvsBean advBean) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_CONTENT", shareContent);
        intent.putExtra("SHARE_IMGURL", shareImageUrl);
        intent.putExtra("ADVBEANS", advBean);
        context.startActivity(intent);
    }

    /**
     * Fire-and-forget: the request runs on the io scheduler, its result is ignored, errors are
     * only logged, and it is not tied to the activity lifecycle.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ApiClient.getLiveApi()
                    .relateAdvert(
                            "YOUR_ACCESS_KEY",
                            Myapplication.token,
                            articleId
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.d(throwable);
                        }
                    });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                try
                {
                    // Back first steps through the WebView's page history and only finishes the
                    // activity when there is nothing left to go back to.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } catch (Exception ex) {
                    LogUtils.d(ex);
                }
                break;
            case R.id.share:
                share();
                break;
            case R.id.collection:
                // The icon is flipped before the request, while advBean's flag stays unchanged
                // until the server answers.
                if (advBean.isFavorite()) {
                    collectionButton.setImageResource(R.drawable.collection_normal_selector);
                } else {
                    collectionButton.setImageResource(R.drawable.collection_clicked_selector);
                }
                // The same favoriteAdvert request is sent whether or not the article is currently
                // favorited; bindToLifecycle drops the answer if the activity is destroyed first.
                ApiClient.getLiveApi()
                        .favoriteAdvert(
                                "YOUR_ACCESS_KEY",
                                Myapplication.token,
                                articleId
                        ).compose(RxSchedulers.applySchedulers())
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object s) {
                                // Example: flag false, tap shows the clicked icon, success sets
                                // the flag to true and shows the favorited toast.
                                advBean.setFavorite(!advBean.isFavorite());
                                if (advBean.isFavorite()) {
                                    Toast.makeText(ArticleDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ArticleDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Since the flag was not changed, redrawing from it restores the
                                // icon shown before the tap.
                                if (advBean.isFavorite()) {
                                    collectionButton.setImageResource(R.drawable.collection_clicked_selector);
                                } else {
                                    collectionButton.setImageResource(R.drawable.collection_normal_selector);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Builds the share payload from the extras; the share URL uses the user's YiMaoId and falls
     * back to the user id when YiMaoId is null.
     */
    private void share() {
        ShareData data = new ShareData();
        data.setTitle(shareTitle);
        LoginUser user = LoginUser.getInstance();
        data.setUrl(
                "http://app-server.example"+"/share/adv/"+
                        (user.getYiMaoId()==null ? user.getId() : user.getYiMaoId())+
                        "/"+articleId);
        // Without an image URL, the bundled app icon bitmap is shared instead.
        if (shareImageUrl == null) {
            Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fhs);
            data.setImage(shareBitmap);
        } else {
            data.setImageUrl(shareImageUrl);
        }
        // The Weibo text is the share content, a space and the same share URL built above.
        data.setWeiboText(shareContent+" "+
                "http://app-server.example"+"/share/adv/"+
                (user.getYiMaoId()==null ? user.getId() : user.getYiMaoId())+
                "/"+articleId);
        data.setText(shareContent);
        data.setBroadcastFlag(1);
        new ShareDialog(this, data)
                .show();
    }

    /**
     * Checks for null and for visibility so it can be called repeatedly, including after the
     * dialog was already dismissed.
     */
    protected void dismissLoadingDialog() {
        if(loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each cleanup has its own try so a failure in one still lets the other run; webView
            // is null here if initViews never ran, and that exception is caught and logged.
            unregisterReceiver(shareReceiver);
        } catch (Exception ex) {
            LogUtils.d(ex);
        }
        try {
            webView.destroy();
        } catch (Exception ex) {
            LogUtils.d(ex);
        }
    }
}
