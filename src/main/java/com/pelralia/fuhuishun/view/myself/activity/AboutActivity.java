/*
 * Sets the header title, closes on the back arrow, and shows "版本 " followed by the installed
 * versionName read from the package manager.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;

/**
 * 关于: the app's name and installed version (opened from the Me tab and from the 关于 tile).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("关于");
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Starts empty so a failed package lookup still shows "版本 ", just without a number.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so every click here closes the screen.
        finish();
    }
}
