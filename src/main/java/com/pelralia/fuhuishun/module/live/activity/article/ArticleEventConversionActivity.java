/*
 * Shows an article's conversion records as three tabs on top of FHSCommonTabActivity, with an
 * article summary header inserted into the base layout. The extras are read before super.onCreate
 * so the fields are already set while the base class builds the screen from the overridden title,
 * fragment and title-list hooks. Each tab is an ArticleTransferFragment for one record category.
 * The search button maps the selected tab back to its category code and opens the conversion
 * search screen with it.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleConversionBean;
import com.pelralia.fuhuishun.module.base.FHSCommonTabActivity;
import com.pelralia.fuhuishun.module.live.fragment.article.ArticleTransferFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleEventConversionActivity extends FHSCommonTabActivity implements View.OnClickListener {
    private int conversionType;
    private String advId;
    private ArticleConversionBean.AdvsBean advBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //在调用super.onCreate之前
        conversionType = getIntent().getIntExtra("TYPE", 2);
        advId = getIntent().getStringExtra("ADVID");
        advBean = getIntent().getParcelableExtra("ADV_BEAN_FROM_CONVERSION");

        super.onCreate(savedInstanceState);

        // Takes the base layout's root and inserts the header as its child at index 1, right after
        // the first child.
        ViewGroup contentView = (ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        View conversion_ll = getLayoutInflater().inflate(R.layout.added_articleeventconversion, contentView, false);
        contentView.addView(conversion_ll, 1);
        // Without a bean the header keeps its layout defaults.
        if (advBean != null) {
            TextView tv_title_article_conversion_add = ((TextView) conversion_ll.findViewById(R.id.tv_title_article_conversion_add));
            tv_title_article_conversion_add.setText(advBean.getTitle());
            // Any exception while formatting the creation time is swallowed, leaving the time view
            // unchanged.
            try {
                Date date = new Date(advBean.getCreateTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                ((TextView) conversion_ll.findViewById(R.id.tv_time_article_conversion_add)).setText(simpleDateFormat.format(date)+" 发布");
            } catch (Exception ex) {

            }
            ((TextView) conversion_ll.findViewById(R.id.tv_author_article_conversion_add)).setText("发表人: " + advBean.getAuthor());
            ((TextView) conversion_ll.findViewById(R.id.tv_readcount_article_conversion_add)).setText("阅读次数: " + advBean.getReadCount());

            ((TextView) conversion_ll.findViewById(R.id.tv_conversion_count1_article_conversion_add)).setText(String.valueOf(advBean.getTransferCount()));
        }
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView iv_title_right) {
        iv_title_right.setImageResource(R.drawable.seach);
        iv_title_right.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return conversionType == 2 ? "查看转化记录" : (conversionType == 1 ? "查看我的转化记录" : "");
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Category codes go in the order 1, 3, 2 to line up with the titles in createTitles and
        // with the position mapping in onClick.
        fragments.add(ArticleTransferFragment.newInstance(conversionType, 1,false, advId));
        fragments.add(ArticleTransferFragment.newInstance(conversionType, 3,false, advId));
        fragments.add(ArticleTransferFragment.newInstance(conversionType, 2,false, advId));
        return fragments;
    }

    @Override
    protected List<String> createTitles() {
        List<String> titleList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("下单购买");
        titleList.add("云帆创客");
        return titleList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                int type = tabLayout.getSelectedTabPosition();
                // Tab position to category code: 0 gives 1, 1 gives 3, and every other position
                // gives 2.
                type = type == 0 ? 1 : (type == 1 ? 3 : 2);
                ArticleConversionDetailSearchActivity.launch(ArticleEventConversionActivity.this, conversionType,type,false, advId);
                break;
        }
    }

    public static void start(Context context, int type, String advId, ArticleConversionBean.AdvsBean advBean) {
        Intent intent = new Intent(context, ArticleEventConversionActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("ADVID", advId);
        intent.putExtra("ADV_BEAN_FROM_CONVERSION", advBean);
        context.startActivity(intent);
    }
}
