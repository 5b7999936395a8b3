/*
 * Shows a four-page pager of profit views (total, year, month and day), each with a tab label and,
 * except total, a date picker. The fragment owns the selected year, month and day. The pickers
 * change them, and refreshData passes the new date to the child pages that depend on it: a year
 * change reaches the year, month and day pages, a month change reaches the month and day pages,
 * and a day change reaches only the day page. Child pages are built in onCreate and views are
 * wired in onViewCreated. Tapping a tab switches to its page, and tapping it again opens that
 * page's picker.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.landerlecturer.LanlecDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.landerlecturer.LanlecMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.landerlecturer.LanlecTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.landerlecturer.LanlecYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 讲师主管和开拓员 查询累计收益
 */
public class LectureLanderProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Used when the chosen year is not the current one, so month picker rows map from December
     * downwards.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;

    /**
     * Host activity, used as the context for the popups and their adapters; onAttach casts it, so
     * attaching to any other activity type throws ClassCastException.
     */
    private ProfitQueryActivity parent;

    private LanlecDayProfitFragment dayProfitFragment;
    private LanlecMonthProfitFragment monthProfitFragment;
    private LanlecTotalProfitFragment totalProfitFragment;
    private LanlecYearProfitFragment yearProfitFragment;

    /**
     * Labels in page order (total, year, month, day), so an index here matches the pager position
     * passed to highlightSelectedText.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Child pages in the same order; onClick and refreshData rely on year being 1, month 2 and day
     * 3.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;

    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;

    /**
     * Selected date shown in the labels; month is 1-based, so January is 1, unlike Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;
    private Indicator indicator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ProfitQueryActivity) context;
    }

    /**
     * Resets the selection to today, adding 1 to Calendar.MONTH so that, for example, March is
     * stored as 3.
     */
    private void initCurrentTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The date must be set here, before the view exists, because onViewCreated displays it through
     * setDate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCurrentTime();
        initFragments();
    }

    /**
     * Copies isQueryRoleProfit and userId from this fragment's arguments into one Bundle shared by
     * all four children; arguments must be set before onCreate, or getArguments() returns null and
     * this throws.
     */
    private void initFragments() {
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);

        totalProfitFragment=new LanlecTotalProfitFragment();
        yearProfitFragment=new LanlecYearProfitFragment();
        monthProfitFragment=new LanlecMonthProfitFragment();
        dayProfitFragment=new LanlecDayProfitFragment();

        totalProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        dayProfitFragment.setArguments(bundle);

        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.lander_profit_query_fragment, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvYear = (TextView) view.findViewById(R.id.tv_year);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        // Labels are added before setDate and the adapter, in the same order as the fragments
        // list.
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);
        setDate();

        tvTotal.setOnClickListener(this);
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);

        indicator = (Indicator) view.findViewById(R.id.indicator);
        pager = (ViewPager) view.findViewById(R.id.vp_stage_profit);
        pager.addOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every page alive, so refreshData can update pages
        // the user is not viewing.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // Page 0 (total) is shown first, so its label starts highlighted.
        ViewUtils.highlightSelectedText(tvList, 0);
    }

    private void setDate() {
        tvYear.setText(year + "年");
        tvMonth.setText(month + "月");
        tvDay.setText(day + "日");
    }

    /**
     * Year picker, dropped down under the indicator.
     */
    private void pupYear() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new YearAdapter(parent));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows count back from this year: position 0 is this year, and position 2 is two
                // years earlier.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();

                // If this year is picked while the stored month is this month or later, the whole
                // date resets to today and all three labels are redrawn, so the selection cannot
                // point past today.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    initCurrentTime();
                    setDate();
                }
                tvYear.setText(year + "年");
                // The year changed, so the year, month and day pages all reload.
                refreshData(1);
            }
        });
    }

    /**
     * The index matches the pager page, and each level also refreshes the finer pages after it;
     * any other index, including 0 for total, does nothing.
     */
    private void refreshData(int index) {
        switch (index) {
            case 1:
                yearProfitFragment.refreshData(year);
                monthProfitFragment.refreshData(year, month);
                dayProfitFragment.refreshData(year, month, day);
                break;
            case 2:
                monthProfitFragment.refreshData(year, month);
                dayProfitFragment.refreshData(year, month, day);
                break;
            case 3:
                dayProfitFragment.refreshData(year, month, day);
                break;
        }

    }

    /**
     * Month picker; MonthAdapter receives the selected year so its rows can depend on it.
     */
    private void pupMonth() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new MonthAdapter(parent, year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For a past year, rows run from December down: position 0 is 12 and position 11
                // is 1. For this year they count down from the current month: in May, position 2
                // gives 3.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHES_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }

                tvMonth.setText(month + "月");
                // The month changed, so the stored day may not exist in it or may lie after today.
                clampDay();
                window.dismiss();
                refreshData(2);
            }
        });
    }

    /**
     * Caps day at the last allowed day of the selected month: today's day of month if it is the
     * current month, otherwise DateUtil's count. For example, day 31 in a month DateUtil reports
     * as 30 days becomes 30. The label is rewritten either way.
     */
    private void clampDay() {
        Calendar c = Calendar.getInstance();
        int maxDay = (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1)
                ? c.get(Calendar.DAY_OF_MONTH) : DateUtil.getDaysInMonth(year, month);
        if (day > maxDay) {
            day = maxDay;
        }
        tvDay.setText(day + "日");
    }

    /**
     * Day picker over the selected year and month.
     */
    private void pupDay() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new DayAdapter(parent, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows count down from the last allowed day: in the current month on the 17th,
                // position 3 gives 14; in another month with 30 days, position 0 gives 30.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;
                } else {
                    int daysInMonth = DateUtil.getDaysInMonth(year, month);
                    day = daysInMonth - position;
                }
                tvDay.setText(day + "日");
                window.dismiss();
                refreshData(3);
            }
        });
    }

    /**
     * The total tab only switches page; the year, month and day tabs open their picker only when
     * that page is already showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;
            case R.id.rl_year:
                //如果当前显示的是年 则进去就要显示popup，如果当前不是年，则在切换过去之后第一次点击时再显示popup
                if (canShowPopup(pager, 1))
                    pupYear();
                // The check runs before the page switch; after it, the current item would always
                // match, and the first tap would open the picker at once.
                pager.setCurrentItem(1);
                break;
            case R.id.rl_month:
                if (canShowPopup(pager, 2))
                    pupMonth();
                pager.setCurrentItem(2);
                break;
            case R.id.rl_day:
                if (canShowPopup(pager, 3))
                    pupDay();
                pager.setCurrentItem(3);
                break;

        }
    }

    /**
     * True only when the pager already shows the given page.
     */
    public boolean canShowPopup(ViewPager pager, int position) {
        if (pager.getCurrentItem() == position) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the page index and scroll fraction so the indicator follows the swipe.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the label whose index matches the settled page.
        ViewUtils.highlightSelectedText(tvList, position);
    }

    /**
     * Serves pages straight from the fragments list; FragmentPagerAdapter only calls getItem for a
     * page the child manager does not already hold.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter {
        public SubFragmentAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
