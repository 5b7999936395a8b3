/*
 * Base activity that installs the shared activity_common layout with a title bar and a loading
 * dialog. During onCreate it calls the abstract hooks for the title text and the right-hand
 * button, and wires the back arrow to setBack, which subclasses may override. Subclasses add their
 * own content into this layout after super.onCreate returns.
 */
package com.pelralia.fuhuishun.module.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class FHSCommonActivity extends RxAppCompatActivity {
    /**
     * Public so hosted fragments can show and dismiss it around their loads.
     */
    public LoadingDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        mCommonDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
        TextView titleText = (TextView) findViewById(R.id.tv_title_center);
        titleText.setText(setTitleText());
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack();
            }
        });
        setTitleRightSrcAndFunc((ImageView) findViewById(R.id.iv_title_right));
    }

    /**
     * 不同title的右侧按钮设置
     * @param iv_title_right
     */
    protected abstract void setTitleRightSrcAndFunc(ImageView iv_title_right);

    /**
     * 不同的中间title内容
     */
    protected abstract String setTitleText() ;


    /**
     * 关闭通用的dialog
     */
    protected void dismissDialog(){
        // Checking isShowing keeps onStop from dismissing a dialog that is not on screen.
        if (mCommonDialog != null && mCommonDialog.isShowing() ) {
            mCommonDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    /**
     * 设置返回的监听事件
     */
    protected void setBack(){
        finish();
    }



}
