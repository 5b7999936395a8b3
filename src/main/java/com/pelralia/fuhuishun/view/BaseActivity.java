/*
 * Base for screens: onCreate sets the subclass layout, builds a shared loading dialog, then calls
 * the subclass initView, and onStop dismisses that dialog if it is showing. Subclasses supply only
 * the layout id and their view setup.
 */
package com.pelralia.fuhuishun.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 业务界面继承BaseActivity
 */

public abstract class BaseActivity extends RxAppCompatActivity {

    protected String TAG;
    public Context mContext;
    public LoadingDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The content view is set before initView, so subclasses can find their views there. TAG
        // is assigned only after initView returns, so it is still null inside it.
        setContentView(getLayoutId());
        mCommonDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
        initView();
        TAG = getClass().getSimpleName();
    }

    /**
     * get activity layout resource id
     *  返回布局Id
     */
    protected abstract int getLayoutId();

    protected abstract void initView();


    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    protected void dismissDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the loading dialog from staying open once the screen is no longer
        // visible.
        dismissDialog();
    }
}
