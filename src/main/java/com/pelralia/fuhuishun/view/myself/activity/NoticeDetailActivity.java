package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;

/**
 * One pushed message of the inbox (opened from NoticeCenterActivity with its text and time);
 * read only. The back arrow closes it.
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The back arrow is the only view with this listener, so onClick finishes without checking
        // the id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("通知详情");
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("notice_time"));
        ((TextView) findViewById(R.id.tv_notice)).setText(intent.getStringExtra("notice_content"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
