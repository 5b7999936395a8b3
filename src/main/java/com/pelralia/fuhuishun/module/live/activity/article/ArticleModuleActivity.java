/*
 * Shows articles as tabs, one leading "全部" tab plus one tab per article type passed in the extras,
 * using FHSCommonTabActivity. Types and labels are read before super.onCreate so the tab hooks can
 * use them. Titles come from the types sorted by numeric code, and the tab bar scrolls once there
 * are more than four titles. The search button opens ArticleSearchActivity with the current tab's
 * type and the label list.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.module.base.FHSCommonTabActivity;
import com.pelralia.fuhuishun.module.live.fragment.article.ArticleFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArticleModuleActivity extends FHSCommonTabActivity implements View.OnClickListener {
    private ArrayList<ArticleList.TypesBean> types;
    private ArrayList<ArticleList.LabelsBean> labels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the fields are set while the base class runs the
        // overridden hooks.
        types = getIntent().getParcelableArrayListExtra("TYPES");
        labels = getIntent().getParcelableArrayListExtra("LABELS");
        LogUtils.d(types);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTabs() {
        super.initTabs();

        // createTitles is called again here, which rebuilds the list and re-sorts types; for
        // example, four types give five titles and a scrollable bar.
        if (createTitles().size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView iv_title_right) {
        iv_title_right.setImageResource(R.drawable.seach);
        iv_title_right.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "文章";
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The synthetic "all" type (null id, code 0) is always the first tab; onClick builds the
        // same bean for page 0.
        fragments.add(ArticleFragment.newInstance(new ArticleList.TypesBean(null, 0, "all", "全部")));
        // The fragment at page n uses types.get(n-1), the element that also supplies title n,
        // provided types is already in code order when this runs.
        if (types != null) {
            for(int i=0; i<types.size(); i++) {
                fragments.add(ArticleFragment.newInstance(types.get(i)));
            }
        }
        return fragments;
    }

    @Override
    protected List<String> createTitles() {
        List<String> titleList = new ArrayList<>();
        titleList.add("全部");
        if (types != null) {
            // Sorts types in place by code, which also changes the order onClick indexes into.
            Collections.sort(types, new TypeCodeComparator());
            for(int i=0; i<types.size(); i++) {
                titleList.add(types.get(i).getCnName());
            }
        }
        return titleList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                //搜索
                ArticleSearchActivity.startWithLabels(ArticleModuleActivity.this,
                        getViewPager().getCurrentItem()==0 ? new ArticleList.TypesBean(null, 0, "all", "全部") : types.get(getViewPager().getCurrentItem()-1),
                        labels);
                break;
        }
    }

    public static void start(Context context, ArrayList<ArticleList.TypesBean> types, ArrayList<ArticleList.LabelsBean> labels) {
        Intent intent = new Intent(context, ArticleModuleActivity.class);
        intent.putExtra("TYPES", types);
        intent.putExtra("LABELS", labels);
        context.startActivity(intent);
    }

    /**
     * Raw Comparator that casts both arguments to TypesBean and orders them by code as Double
     * values, so codes 2 and 10 sort as 2 before 10.
     */
    static class TypeCodeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            ArticleList.TypesBean t1 = (ArticleList.TypesBean)lhs;
            ArticleList.TypesBean t2 = (ArticleList.TypesBean)rhs;
            return compareByCode(t1, t2);
        }

        public int compareByCode(ArticleList.TypesBean type1, ArticleList.TypesBean type2) {
            Double double1 = new Double(type1.getCode());
            Double double2 = new Double(type2.getCode());
            return double1.compareTo(double2);
        }
    }
}
