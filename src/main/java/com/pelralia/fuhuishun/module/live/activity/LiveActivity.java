/*
 * Shows a live broadcast in an embedded web view, with favourite and share buttons. onCreate first
 * fetches this broadcast's favourite state and then chains into a share-state request. The views
 * are built in initViews only after that chain emits or fails, so the favorite field is settled
 * before the collection icon is drawn. initViews loads a page built from the act_id and watch_url
 * extras and the user id. The web client hands WeChat pay links to the system and Alipay links to
 * the Alipay SDK. Clicks toggle the favourite on the server, open the invitation picker for
 * sharing, or close the screen.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.BroadcastFavoriteStateBean;
import com.pelralia.fuhuishun.bean.live.ShareBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

import tv.ixtavik.plyer.WebView;

/**
 * 直播
 */
public class LiveActivity extends RxAppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private FrameLayout videoContainer;
    /**
     * These are filled in initViews from the intent. The share and favourite clicks read actId, so
     * they rely on initViews having run first.
     */
    private String watchUrl, actId, pageUrl;
    private ImageView collectionButton;
    /**
     * The field is boxed so that null means no favourite state came back. It is set by the first
     * request and flipped only after a successful toggle.
     */
    private Boolean favorite;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        loadingDialog = new LoadingDialog(LiveActivity.this, R.style.d_netDialog).setupView();
        findViewById(R.id.search).setVisibility(View.GONE);

        // retry(3L) resubscribes up to three more times on error before onError is reached. The
        // act_id extra read here is the same one initViews reads later.
        ApiClient.getSandboxApi().getFavoriteState("YOUR_APP_KEY",Myapplication.token,getIntent().getStringExtra("act_id")).retry(3L)
                .flatMap(new Func1<HttpResult<BroadcastFavoriteStateBean>, Observable<HttpResult<ShareBean>>>() {
                    @Override
                    public Observable<HttpResult<ShareBean>> call(HttpResult<BroadcastFavoriteStateBean> broadcastFavoriteStateBeanHttpResult) {

                        // With no data, favorite stays null. Both branches request the share
                        // state, so the chain goes on either way.
                        if (broadcastFavoriteStateBeanHttpResult.getData()==null){
                            return ApiClient.getSandboxApi().getShareState("YOUR_APP_KEY",Myapplication.token);
                        }else {
                            if (broadcastFavoriteStateBeanHttpResult.getData().isFavorite()) {
                                favorite=true;
                            } else {
                                favorite = false;

                            }
                            return ApiClient.getSandboxApi().getShareState("YOUR_APP_KEY", Myapplication.token);
                        }
                    }
                }).compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.show();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareBean>() {//最后的回调
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    // On failure the views are still built, so the broadcast loads anyway. The
                    // share icon keeps its visibility from the layout.
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        initViews();
                    }

                    @Override
                    public void onNext(ShareBean shareBean) {
                        // The dialog is not dismissed here but in onCompleted, which follows the
                        // single item.
                        applyShareVisibility(shareBean);
                        initViews();

                    }

                    private void applyShareVisibility(ShareBean shareBean) {
                        // The share flag is a Boolean. Null and false both hide the icon, and only
                        // true shows it.
                        if(shareBean.getShare()==null){
                            findViewById(R.id.iv_live_share).setVisibility(View.GONE);
                        }else if(shareBean.getShare()){
                            findViewById(R.id.iv_live_share).setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.iv_live_share).setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Safe to call more than once: it acts only when the dialog exists and is showing.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    private void initViews() {
        webView = (WebView) findViewById(R.id.webview_live);
        videoContainer = (FrameLayout)findViewById(R.id.fl);
        ((TextView)findViewById(R.id.tv_title_live)).setText(getIntent().getStringExtra("act_name"));
        collectionButton = (ImageView)findViewById(R.id.iv_collection_live);
        collectionButton.setVisibility(View.VISIBLE);
        collectionButton.setOnClickListener(this);
        // When no favourite state arrived, favorite becomes true and the icon keeps its layout
        // image. A later click then treats the broadcast as favourited. This also makes sure the
        // click handler never unboxes null.
        if(favorite==null){
            favorite=true;

        }
        else if (favorite) {
                collectionButton.setImageResource(R.drawable.collection_clicked_selector);
            } else {
                collectionButton.setImageResource(R.drawable.collection_normal_selector);
            }

        // This must run after webView and videoContainer are looked up above, since setupWebView
        // uses both.
        setupWebView();

        watchUrl = getIntent().getStringExtra("watch_url");
        actId = getIntent().getStringExtra("act_id");
        // The values are joined as raw strings, so a missing extra appears as the text null in the
        // query.
        pageUrl = "http://sandbox.example/access.jsp?source=app&userId=" + LoginUser.getInstance().getId() + "&actId=" + actId + "&watchUrl=" +watchUrl;
        webView.a(pageUrl);

        // The back and share listeners are attached only here, so those buttons do nothing until
        // the first request chain ends.
        findViewById(R.id.back).setOnClickListener(LiveActivity.this);
        findViewById(R.id.iv_live_share).setOnClickListener(this);

    }

    private void setupWebView() {
        webView.setFullView(videoContainer);
        webView.a(true);

        webView.b();

        //腾讯sdk web设置
        WebSettings settings = webView.getSettings();
        settings.g(2);
        settings.t(true);
        settings.r(true);
        settings.h(true);
        settings.f(true);
        com.tencent.smtt.sdk.b_2.a(LiveActivity.this);
        com.tencent.smtt.sdk.a_2.a().b();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.a(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时按默认处理，不继续加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // True tells the web view that the URL was handled here. The WeChat and Alipay
                // branches always return true, and any other URL gets the default decision.
                boolean isWeb = true;
                // The WeChat pay link goes to whatever app handles ACTION_VIEW for it. If none is
                // installed, the exception is ignored and the page stays as it is.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (url.contains("alipay")) {
                    // 支付宝支付
                    PayTask payTask = new PayTask(LiveActivity.this);
                    // When the SDK does not take the URL, payStatus is false and the web view
                    // loads the URL itself below.
                    boolean payStatus = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel payResult) {
                            // An empty result loads nothing. Otherwise the work is posted with
                            // runOnUiThread, because the web view is touched inside it.
                            final String result = payResult.a();
                            if (!TextUtils.isEmpty(result)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.getSettings().m(true);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            view.getSettings().a(0);
                                        }
                                        view.a(result);
                                    }
                                });
                            }
                        }
                    });
                    if (!payStatus) {
                        view.a(url);
                    }
                } else {
                    isWeb = super.shouldOverrideUrlLoading(view, url);
                }
                return isWeb;
            }
        });

    }
    /**
     * The three extras are read in onCreate and initViews. act_name is also passed on to the share
     * picker.
     */
    public static void launch(Context context, String watchUrl, String actId, String actName) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("watch_url", watchUrl);
        intent.putExtra("act_id", actId);
        intent.putExtra("act_name", actName);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                try {
                    finish();
                } catch (Exception e) {
                }

                break;
            case R.id.iv_live_share:
                // This uses the actId set in initViews, so it works only after that has run.
                InvitationPickActivity.launch(this,actId,getIntent().getStringExtra("act_name"));
                break;
            case R.id.iv_collection_live:
                // The icon is switched before the request as if the toggle had already worked. The
                // field flips only on success, so on failure the icon can be restored from the
                // unchanged value.
                if (favorite) {
                    collectionButton.setImageResource(R.drawable.collection_normal_selector);
                } else {
                    collectionButton.setImageResource(R.drawable.collection_clicked_selector);
                }
                ApiClient.getSandboxApi()
                        .toggleFavorite("YOUR_APP_KEY",Myapplication.token,actId)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object response) {
                                // The new value after the flip picks the toast: favourited or
                                // removed.
                                favorite=!favorite;
                                if(favorite){
                                    Toast.makeText(LiveActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(LiveActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                //将图标还原
                                if (favorite) {
                                    collectionButton.setImageResource(R.drawable.collection_clicked_selector);
                                } else {
                                    collectionButton.setImageResource(R.drawable.collection_normal_selector);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Any exception from the web view call is ignored, including when initViews never ran and
        // webView is still null, so the dialog is still dismissed and the screen still finishes.
        try {
            webView.a();
        } catch (Exception e) {

        }

        dismissLoading();
        // The screen is closed directly rather than through super.onBackPressed.
        LiveActivity.this.finish();
    }
}
