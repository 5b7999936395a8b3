/*
 * Shows a toggle seeded from the stored receive flag; each change writes the flag and then resumes
 * or stops JPush delivery to match, and the back arrow closes the screen.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.BaseActivity;

/**
 * 设置 (opened from the Me tab): the app's one stored setting, message notifications, on the same
 * preference and JPush calls as the Me tab's toggle.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AppPreferences preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(this);
        preferences = new AppPreferences(this);
        ToggleButton ring = (ToggleButton) findViewById(R.id.tb_ring);
        // The stored value is applied before the listener is attached, so seeding the toggle does
        // not fire onCheckedChanged or call JPush.
        ring.setChecked(preferences.isReceiveEnabled());
        ring.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is written before the JPush call, so the stored setting follows the toggle in
        // both directions.
        preferences.setReceiveEnabled(isChecked);
        if (isChecked) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
