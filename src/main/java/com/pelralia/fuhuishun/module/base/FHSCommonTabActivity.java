/*
 * Base tabbed screen. After the parent sets up its content view, this adds a TabLayout and a
 * ViewPager to the first child of that view. It asks the subclass for titles and then for
 * fragments, and binds them by position through a FragmentPagerAdapter. The pager and tabs are set
 * up only when both lists have the same size.
 */
package com.pelralia.fuhuishun.module.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;

import java.util.List;

/**
 * Tab页面Activity基类
 * fragments：Fragment集合
 * titles：Fragment的title名
 * tabLayout：TabLayout
 * viewPager：ViewPager
 * 填充布局，调用createFragments和createTitles
 */
public abstract class FHSCommonTabActivity extends FHSCommonActivity {

    /** Tab页面的Fragment集合 */
    private List<Fragment> fragments;
    /** Tab页面的title集合，注意titles.size()=fragments.size()*/
    private List<String> titles;
    /** Tab要用到的TabLayout */
    protected TabLayout tabLayout;
    /** Tab要用到的ViewPager */
    private ViewPager viewPager;


    /**
     * 生命周期方法，Activity被创建时启动
     * 1.在内容布局中填充Tab布局
     * 2.创建title集合和Fragment集合
     * 3.初始化Tab
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 在内容布局的基础上添加Tab布局
        ViewGroup rootView = (ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
        // Like the search base, this needs super.onCreate to have set a content view whose first
        // child is a ViewGroup.
        rootView = (ViewGroup)rootView.getChildAt(0);
        LayoutInflater.from(this)
                .inflate(R.layout.layout_commoncustomtab,
                rootView, true);

        // Both lists are read by position: titles.get(i) labels fragments.get(i). Both must exist
        // before initTabs reads their sizes.
        titles = createTitles();
        fragments = createFragments();

        // 初始化Tab布局
        initTabs();
    }

    /**
     * 创建Tab页面布局，在onCreate生命周期方法中调用
     */
    protected void initTabs(){
        tabLayout = (TabLayout) findViewById(R.id.tl_customtab);
        viewPager = (ViewPager) findViewById(R.id.vp_customtab);

        // If the sizes differ, no adapter is set and the tabs stay empty. A null list throws a
        // NullPointerException here.
        if (fragments.size() == titles.size()){
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public android.support.v4.app.Fragment getItem(int position) {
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

                // The empty body replaces the adapter's default detach, so pages swiped out of
                // range keep their fragments attached.
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // 不销毁Fragment
                }
            };

            viewPager.setAdapter(adapter);

            // setupWithViewPager builds one tab per page and labels it from getPageTitle, that is,
            // from titles.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    protected ViewPager getViewPager(){
        return viewPager;
    }

    // 创建Fragment集合，子类必须重写
    protected abstract List<Fragment> createFragments();

    // 创建Tab集合，子类必须重写
    protected abstract List<String> createTitles();

}
