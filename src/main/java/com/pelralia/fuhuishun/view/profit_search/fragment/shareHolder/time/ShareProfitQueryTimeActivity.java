/*
 * Hosts two tabbed pages for browsing profit by period: one for the nationwide total and one for
 * headquarters. onCreate reads both totals from the intent extras and passes each to a
 * TimeTotalProfitFragment with type "generalTotal" or "general". A back press first pops the child
 * back stack of the visible page, so moving down from year to month to day is undone one level at
 * a time before the activity closes. Slot carries a period level with its year and month.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

import java.util.List;

public class ShareProfitQueryTimeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewpagerAdapter mAdapter;
    private String mTotalProfit;
    private String mHeaderProfit;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_share_profit_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabLayout = (TabLayout) findViewById(R.id.share_time_tl);
        mViewPager = (ViewPager) findViewById(R.id.share_time_vp);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mTotalProfit = mBundle.getString("total_country");
            mHeaderProfit = mBundle.getString("total_header");
        }

        // The order of the pages fixes the tabs: the nationwide page is first and headquarters
        // second, and the given titles become the tab labels.
        mAdapter = new ViewpagerAdapter(getSupportFragmentManager());
        mAdapter.addFragments(TimeTotalProfitFragment.getInstance(mTotalProfit, "generalTotal"), "全国收益");
        mAdapter.addFragments(TimeTotalProfitFragment.getInstance(mHeaderProfit, "general"), "星河总部收益");
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Both checks must pass, so only a page that is shown and marked visible to the user
            // gets its child stack popped.
            if (f.isVisible() && f.getUserVisibleHint()) {
                FragmentManager childFragmentManager = f.getChildFragmentManager();
                if (childFragmentManager.getBackStackEntryCount() > 0) {
                    childFragmentManager.popBackStack();
                    return;
                }
            }
        }
        // Reached when no visible page has a child back stack entry to pop.
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Describes a period level and its context: a year slot needs no date, a month slot needs its
     * year and a day slot needs its year and month; getSlot fills the unused parts with -1.
     */
    public static class Slot {
        public static final int TYPE_YEAR = 1;
        public static final int TYPE_MONTH = 2;
        public static final int TYPE_DAY = 3;

        private int type;
        private int year;
        private int month;

        public Slot(int type, int year, int month) {
            this.type = type;
            this.year = year;
            this.month = month;
        }

        public int getMonth() {
            return month;
        }

        public int getType() {
            return type;
        }

        public int getYear() {
            return year;
        }
    }
}
