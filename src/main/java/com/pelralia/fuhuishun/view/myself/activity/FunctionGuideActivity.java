package com.pelralia.fuhuishun.view.myself.activity;

import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;

/**
 * 应用导览: the app's guide pages, one under another (opened from the Me tab, and from an
 * announcement with its id in the extra "notice", which nothing here reads). The back arrow
 * closes it.
 */
public class FunctionGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_guide;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("应用导览");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
