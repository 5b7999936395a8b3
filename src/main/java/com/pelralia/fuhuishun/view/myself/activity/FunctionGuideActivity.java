package com.pelralia.fuhuishun.view.myself.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;

import java.util.Arrays;

/**
 * 应用导览 (opened from the Me tab, and from an announcement with its id in "notice"): the pages of
 * the first-run guide, to be read again.
 */
public class FunctionGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_guide;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("应用导览");
        findViewById(R.id.iv_back).setOnClickListener(this);
        BGABanner banner = (BGABanner) findViewById(R.id.banner_guide);
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView) itemView).setImageResource((int) model);
            }
        });
        banner.setData(Arrays.asList(R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four), null);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
