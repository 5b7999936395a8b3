/*
 * Shows one gather's detail page in a WebView. onCreate reads the Gather passed under the "gather"
 * extra and turns on DOM storage, JavaScript and wide-viewport fitting. It also prepares a share
 * dialog pointing at the detail URL built from the gather id. onPostCreate then shows a loading
 * dialog and loads that same URL, and closes the dialog when the page reports full progress. Cache
 * helpers sit alongside; clearWebViewCache removes cache files through the recursive deleteFile.
 */
package com.pelralia.fuhuishun.view.gather_manager.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Gather;
import com.pelralia.fuhuishun.engines_and_services.share.ShareData;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;

import java.io.File;

public class GatherDetailsActivity extends BaseActivity {

    private static final String TAG = GatherDetailsActivity.class.getSimpleName();
    private TextView mTvGatherName;
    private TextView mGatherState;
    private TextView mBeginTime;
    private Gather mGather;
    private WebView mWebView;
    private LoadingDialog mDialog;
    private ShareDialog mShareDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gather_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("碰撞会详情");

        mWebView = (WebView) findViewById(R.id.wv_gather_details);
        WebSettings webSettings = mWebView.getSettings();

        /*** 启用或禁用 DOM 存储 API。*/
        webSettings.setDomStorageEnabled(true);

        /** 确定是否应该加载并执行 JavaScript 代码。 */
        webSettings.setJavaScriptEnabled(true);

        // Honours the page's viewport meta tag, so together with overview mode the page is laid
        // out at its intended width and then scaled to fit the screen.
        webSettings.setUseWideViewPort(true);
        /** 设置是否使用构建在缩放机制内的覆盖缩放的百分比。 */
        webSettings.setLoadWithOverviewMode(true);

        // The gather id feeds both the share URL here and the URL loaded in initWebView, so both
        // point at the same page.
        mGather = getIntent().getParcelableExtra("gather");
        ShareData data = new ShareData();
        data.setTitle("");
        data.setText("");
        data.setUrl("http://app.example/web/meeting/detail?id=" + mGather.getId());
        mShareDialog = new ShareDialog(this, data);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has set mGather and mWebView, which initWebView needs.
        initWebView();

    }

    private void initWebView() {
        // Kept in a field so the progress callback below can close it.
        mDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
        mDialog.show();
        mWebView.loadUrl("http://app.example/web/meeting/detail?id=" + mGather.getId());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and only the final value closes the dialog, so a
                // page that never finishes leaves it showing.
                if (newProgress == 100) {
                    mDialog.dismiss();
                }

            }
        });
    }

    private void setCache() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("gb2312");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级

        settings.setBuiltInZoomControls(true);//显示放大缩小 controler
        settings.setUseWideViewPort(true);//可任意比例缩放
        settings.setLoadWithOverviewMode(true); //设置webview推荐使用的窗口，使html界面自适应屏幕

        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启 database storeage API 功能
        String appCacheDir = this.getFilesDir().getAbsolutePath() + "cache";

        settings.setDatabasePath(appCacheDir); //设置数据库缓存路径
        settings.setAppCachePath(appCacheDir); //设置  Application Caches 缓存目录
        settings.setAppCacheEnabled(true);
    }

    /**
     * Removes the WebView database files by name, then each of the two cache directories that
     * exists. Exceptions from the database step are caught and printed, so the directory cleanup
     * still runs.
     */
    public void clearWebViewCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "cache");
        LogUtils.d("appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        LogUtils.d("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());


        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Deletes depth first, removing a directory's children before the directory itself, because
     * java.io.File.delete does not remove a non-empty directory. A missing path is only logged.
     */
    public void deleteFile(File file) {
        LogUtils.d("delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtils.d("delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 创建menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.courser_deatails, menu);
        // The share item is inflated but hidden, so the share dialog opens from
        // onOptionsItemSelected only while that item is visible.
        menu.findItem(R.id.courser_share).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.courser_share) {
            mShareDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
