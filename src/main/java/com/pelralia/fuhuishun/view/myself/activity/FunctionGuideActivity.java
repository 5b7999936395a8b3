package com.pelralia.fuhuishun.view.myself.activity;

import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.Notice;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.BaseActivity;

import java.util.List;

/**
 * 应用导览: the app's guide pages, one under another (opened from the Me tab). Opened from an
 * announcement with its id in the extra "notice", it looks that announcement up among those the
 * notice request gives and shows its title, time and text instead. The back arrow closes it.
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
        String noticeId = getIntent().getStringExtra("notice");
        // Without the extra, the guide pages stay as the layout has them and no request is made.
        if (noticeId != null) {
            ((TextView) findViewById(R.id.title)).setText("公告");
            findViewById(R.id.ll_guide).setVisibility(View.GONE);
            findViewById(R.id.ll_notice).setVisibility(View.VISIBLE);
            showNotice(noticeId);
        }
    }

    private void showNotice(final String noticeId) {
        // Only the base params are sent, so the id is matched on the client among every notice
        // returned.
        RequestHelper.get("http://api-sandbox.example/api/notice/query", ApiParams.getInstance().buildBaseParams(),
                new VolleyCallback<List<Notice>>(this) {
            @Override
            public void onVolleySuccess(List<Notice> noticeList) {
                super.onVolleySuccess(noticeList);
                for (Notice notice : noticeList) {
                    // noticeId comes first, so a notice with a null id is skipped instead of
                    // throwing. With no match, the notice fields keep the layout's text.
                    if (noticeId.equals(notice.getId())) {
                        ((TextView) findViewById(R.id.tv_notice_title)).setText(notice.getTitle());
                        ((TextView) findViewById(R.id.tv_time)).setText(DateUtils.formatDateTime(notice.getCreateTime()));
                        ((TextView) findViewById(R.id.tv_notice)).setText(notice.getContent());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
