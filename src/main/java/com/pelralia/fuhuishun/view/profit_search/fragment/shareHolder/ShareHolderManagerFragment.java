/*
 * Hosts four profit pages (all time, one year, one month, one day) and lets the user pick the
 * year, month and day from drop-down lists under the tabs. The date starts as today in onCreate,
 * where the three dated child fragments get matching arguments; onViewCreated then puts all four
 * into the pager in that order. A pick on a tab changes the shared year, month and day fields and
 * keeps them inside the past and inside the chosen month. It then retitles the affected tabs and
 * pushes new date strings to the child pages at that level and below.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.SpanUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.widget.ViewPagerIndicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.Calendar;

public class ShareHolderManagerFragment extends Fragment implements ViewPagerIndicator.TabClickListener {

    public static final String TAG = ShareHolderManagerFragment.class.getSimpleName();

    /**
     * Cast in onAttach, so the host must be a ProfitQueryActivity or attaching throws
     * ClassCastException.
     */
    private ProfitQueryActivity mActivity;

    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private View mDivider;

    /**
     * Used by pupMonth to number a past year's list down from December.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;
    private int year, month, day;      // 默认从当天开始

    /**
     * Built once in onCreate and refreshed in place by refreshData, so the pager and the pickers
     * act on these same instances.
     */
    private ShareDayProfitFragment dayProfitFragment;
    private ShareMonthProfitFragment monthProfitFragment;
    private ShareYearProfitFragment yearProfitFragment;
    private ShareTotalProfitFragment totalProfitFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ProfitQueryActivity) context;
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCurrentTime();
        // Must follow initCurrentTime, since the child arguments are built from year, month and
        // day.
        initFragment();
    }

    private void initFragment() {
        // Strings are unpadded, so month 5 and day 7 give "year-5-7".
        dayProfitFragment = ShareDayProfitFragment.getInstance(year + "-" + month + "-" + day);
        monthProfitFragment = ShareMonthProfitFragment.getInstance(year + "-" + month);
        yearProfitFragment = ShareYearProfitFragment.getInstance(year + "");
        totalProfitFragment = new ShareTotalProfitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the pager and indicator are looked up in onViewCreated.
        View view = inflater.inflate(R.layout.manager_profit_query_fragment, null, false);
        return view;
    }

    /**
     * Sets all three dated tab titles as plain text, without the icon span that the other title
     * updates add.
     */
    private void setDate() {
        mIndicator.setTabTitleAt(1, year + "年");
        mIndicator.setTabTitleAt(2, month + "月");
        mIndicator.setTabTitleAt(3, day + "日");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndicator = (ViewPagerIndicator) view.findViewById(R.id.vp_indicator);
        mDivider = view.findViewById(R.id.divider);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_stage_profit);
        ViewpagerAdapter adapter = new ViewpagerAdapter(mActivity, getChildFragmentManager());

        // Page order fixes the indexes used everywhere else: 0 all, 1 year, 2 month, 3 day.
        adapter.addFragments(totalProfitFragment, "全部");
        adapter.addFragments(yearProfitFragment, year + "年");
        adapter.addFragments(monthProfitFragment, month + "月");
        adapter.addFragments(dayProfitFragment, day + "日");

        mViewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page within reach of the current one, so none
        // is torn down while swiping.
        mViewPager.setOffscreenPageLimit(3);

        mIndicator.setViewPager(mViewPager);
        mIndicator.setTabTitle("全部",
                SpanUtils.appendProfitIcon(mActivity, year + "年"),
                SpanUtils.appendProfitIcon(mActivity, month + "月"),
                SpanUtils.appendProfitIcon(mActivity, day + "日"));

        mIndicator.setOnTabClickListener(this);
    }

    // 目的是当选择年时只有当前viewpager为年fragment时才会弹出选择年框
    public boolean canShowPopup(ViewPager viewPager, int position) {
        // Compares the pager's current page with the tapped tab index; tapping tab 2 while page 1
        // shows returns false and no picker opens.
        return viewPager.getCurrentItem() == position ? true : false;
    }

    private void pupYear(final int tabPosition) {
        final YearPopupWindow window = new YearPopupWindow(mActivity);
        window.setAdapter(new YearAdapter(mActivity));
        window.showAsDropDown(mDivider);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the current year and each further row goes back one year, so
                // position 2 gives the current year minus 2.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;

                mIndicator.setTabTitleAt(tabPosition, SpanUtils.appendProfitIcon(mActivity, year + "年"));
                window.dismiss();

                // When the pick is the current year and the stored month is this month or later,
                // year, month and day all reset to today so no future date is kept; with this
                // month 7, a stored month 9 becomes 7 and the day becomes today's.
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                        initCurrentTime();
                        setDate();
                    }
                }

                // Level 1 is used because every dated page's string starts with the year.
                refreshData(1);
            }
        });
    }

    private void pupMonth(final int tabPosition) {
        final YearPopupWindow window = new YearPopupWindow(mActivity);
        window.setAdapter(new MonthAdapter(mActivity, year));
        window.showAsDropDown(mDivider);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For a past year position 0 is December, so position 3 gives month 9; in the
                // current year position 0 is this month, so with this month 7 position 2 gives 5.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHES_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }

                // The day is clamped to the new month: its last day, or today's day for the
                // current month; a stored day 31 with a 30-day month becomes 30 and the day tab is
                // retitled.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                if (day > maxDay) {
                    day = maxDay;
                    mIndicator.setTabTitleAt(3, SpanUtils.appendProfitIcon(mActivity, day + "日"));
                }

                mIndicator.setTabTitleAt(tabPosition, SpanUtils.appendProfitIcon(mActivity, month + "月"));
                window.dismiss();

                // Level 2 leaves the year page alone and refreshes the month and day pages.
                refreshData(2);
            }
        });
    }

    private void pupDay(final int tabPosition) {
        final YearPopupWindow window = new YearPopupWindow(mActivity);
        window.setAdapter(new DayAdapter(mActivity, year, month));
        window.showAsDropDown(mDivider);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In the current month position 0 is today and rows count back one day each; in
                // any other month position 0 is its last day, so a 30-day month with position 4
                // gives day 26.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;
                } else {
                    int daysInMonth = DateUtil.getDaysInMonth(year, month);
                    day = daysInMonth - position;
                }

                mIndicator.setTabTitleAt(tabPosition, SpanUtils.appendProfitIcon(mActivity, day + "日"));
                window.dismiss();

                refreshData(3);
            }
        });
    }

    // 1 代表第一级 2 代表第二级 3 代表第三级 其他代表没有变化
    private void refreshData(int position) {
        // Each level also refreshes every level below it, since those date strings contain the
        // changed part.
        switch (position) {
            case 1:
                yearProfitFragment.refreshData(year + "");
                monthProfitFragment.refreshData(year + "-" + month);
                dayProfitFragment.refreshData(year + "-" + month + "-" + day);
                break;
            case 2:
                monthProfitFragment.refreshData(year + "-" + month);
                dayProfitFragment.refreshData(year + "-" + month + "-" + day);
                break;
            case 3:
                dayProfitFragment.refreshData(year + "-" + month + "-" + day);
                break;
        }
    }

    @Override
    public void onTabClick(int index, View view) {
        // Tab 0, the all-time page, has no picker, and any other unlisted index does nothing.
        switch (index) {
            case 1:
                if (canShowPopup(mViewPager, 1)) {
                    pupYear(index);
                }
                break;
            case 2:
                if (canShowPopup(mViewPager, 2)) {
                    pupMonth(index);
                }
                break;
            case 3:
                if (canShowPopup(mViewPager, 3)) {
                    pupDay(index);
                }
                break;
        }
    }
}
