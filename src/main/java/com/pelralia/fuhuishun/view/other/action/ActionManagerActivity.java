package com.pelralia.fuhuishun.view.other.action;

import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;

/**
 * Shareholder management by area (活动管理 / 学员信息 / 合同管理 / 公司信息 tiles of the shareholder
 * home): the counts of the extra "module" (action, student, contract or company) per province,
 * in an ActionManagerFragment.
 */
public class ActionManagerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_manager;
    }

    @Override
    protected void initView() {
        String module = getIntent().getStringExtra("module");
        ((TextView) findViewById(R.id.title)).setText(titleOf(module));
        findViewById(R.id.back).setOnClickListener(this);
        // After a recreate, the fragment manager restores the fragment itself; adding it again
        // would stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_action_manager) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_action_manager, ActionManagerFragment.getInstance(module))
                    .commit();
        }
    }

    /** The tile's name for the module. */
    private static String titleOf(String module) {
        if ("student".equals(module)) {
            return "学员信息";
        } else if ("contract".equals(module)) {
            return "合同管理";
        } else if ("company".equals(module)) {
            return "公司信息";
        }
        // Any other module, null included, is titled and treated as activities.
        return "活动管理";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // onBackPressed rather than finish, so a city level on the back stack is popped before
            // the screen closes.
            onBackPressed();
        }
    }
}
