package com.pelralia.fuhuishun.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, with the tab title it was added under (TabLayout's
 * setupWithViewPager reads the titles). Also serves as the share holder's pager adapter, which is
 * built with a Context too.
 */
public class ViewpagerAdapter extends FragmentPagerAdapter {

    /**
     * addFragments grows both lists together, so index i in each belongs to the same page.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public ViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The context is not kept.
     */
    public ViewpagerAdapter(Context context, FragmentManager fm) {
        this(fm);
    }

    public void addFragments(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        // ViewPager requires this call whenever getCount changes after the adapter is attached.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        // Existing pages are reused.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
