/*
 * Activity that adds an arrow tab strip and a ViewPager below the common title bar. In onCreate it
 * inflates layout_commonarrow into the root of the inherited layout. It then takes the subclass's
 * fragments, titles and tab layout ids, hands the layout ids and text settings to ArrowTabLayout
 * through a TabStyleProvider, and pages the fragments with a FragmentPagerAdapter. Position i of
 * each list belongs to the same tab.
 */
package com.pelralia.fuhuishun.module.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.ArrowTabLayout;

import java.util.List;

/**
 * desc   :带箭头的tab页,带viewpager的通用界面
 *
 */
public abstract class FHSCommonArrowActivity extends FHSCommonActivity {
    protected ArrowTabLayout tabLayout;
    protected ViewPager viewPager;
    protected List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child 0 of android.R.id.content is the root view set by FHSCommonActivity, so
        // super.onCreate must run before this lookup.
        ViewGroup contentView = (ViewGroup) ((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        LayoutInflater.from(this).inflate(R.layout.layout_commonarrow, contentView, true);
        setupTabs();
    }

    /**
     * 配置 各项信息
     */
    private void setupTabs() {
        tabLayout = (ArrowTabLayout) findViewById(R.id.arrowtl);
        viewPager = (ViewPager) findViewById(R.id.vp_commonarrow);

        fragments = getFragments();
        titles    = getTitles();
        final List<Integer> layoutIds = getLayoutIds();

        //三个列表都不为null且数量不一致时不进行配置
        if (fragments!=null&&titles!=null&&layoutIds!=null){
            // When all three lists are present, a size mismatch leaves the tabs and pager
            // unconfigured. For example, 3 fragments, 3 titles and 2 layout ids stop here.
            if(fragments.size() != titles.size()||fragments.size() != layoutIds.size()||titles.size()!=layoutIds.size()){
                return ;
            }
        }

        // The provider forwards to the overridable methods ending in 2, so a subclass changes the
        // tab text view and colors by overriding those.
        ArrowTabLayout.TabStyleProvider tabStyleProvider = new ArrowTabLayout.TabStyleProvider() {
            @Override
            public List<Integer> getLayoutId() {
                return layoutIds;
            }

            @Override
            public int getTextViewId() {
                return FHSCommonArrowActivity.this.getTextViewId2();
            }

            @Override
            public int getTextSelectedColor() {
                return FHSCommonArrowActivity.this.getTextSelectedColor2();
            }

            @Override
            public int getTextUnSelectedColor() {
                return FHSCommonArrowActivity.this.getTextUnSelectedColor2();
            }
        };
        tabLayout.setListener(tabStyleProvider);//设置tablayout的样式

        // getItem returns the stored fragment instances, so the fragments list is the only source
        // of pages and its order sets the tab order.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Both color hooks return color resource ids, not color values; override them to restyle the
     * selected and unselected tab text.
     */
    protected int getTextSelectedColor2(){
        return R.color.colorBtnBgNormal;
    }
    protected int getTextUnSelectedColor2(){
        return android.R.color.tertiary_text_dark;
    }

    protected  abstract List<String> getTitles();

    protected  abstract List<Fragment> getFragments();

    protected  abstract List<Integer> getLayoutIds();

    protected  abstract int getTextViewId2();


}
