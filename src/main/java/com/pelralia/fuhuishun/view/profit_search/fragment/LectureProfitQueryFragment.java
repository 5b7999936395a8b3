/*
 * Holds the selected year, month and day for a four-tab profit pager (total, year, month, day) and
 * keeps the child pages in step with it. The date starts at today when the fragment attaches.
 * Children get the caller's role flag and user id in onCreate, and the labels, tabs and pager are
 * wired once the view exists. Each picker popup updates part of the date, fixes any day that no
 * longer fits, and calls refreshData, which reloads the changed page and every finer page after
 * it. A tab opens its picker only on a second tap, once its page is showing.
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
import com.pelralia.fuhuishun.view.profit_search.fragment.lecturer.DayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.lecturer.MonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.lecturer.TotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.lecturer.YearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 讲师主管 查询累计收益
 */

public class LectureProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Month count used to number picker rows for any year other than the current one.
     */
    private static final int MONTHS_IN_ONE_YEAR = 12;

    /**
     * Context for popups and adapters; the cast in onAttach means only a ProfitQueryActivity can
     * host this fragment.
     */
    private ProfitQueryActivity parent;

    private DayProfitFragment dayProfitFragment;
    private MonthProfitFragment monthProfitFragment;
    private TotalProfitFragment totalProfitFragment;
    private YearProfitFragment yearProfitFragment;

    /**
     * Kept in page order so label indexes line up with pager positions.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Order total, year, month, day; refreshData and onClick assume positions 1 to 3 are year,
     * month and day.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;

    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;

    /**
     * Current selection; month is 1-based, so December is 12.
     */
    private int year;
    private int month;
    private int day;
    private Indicator indicator;

    /**
     * The date is filled here, early enough for setDate in onViewCreated to show it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ProfitQueryActivity) context;
        initCurrentTime();
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1: June is stored as 6.
     */
    private void initCurrentTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFragment();
    }

    /**
     * All four children share one Bundle carrying isQueryRoleProfit and userId. It throws if this
     * fragment was created without arguments, since getArguments() is then null.
     */
    private void initFragment() {

        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        dayProfitFragment = new DayProfitFragment();
        monthProfitFragment = new MonthProfitFragment();
        yearProfitFragment = new YearProfitFragment();
        totalProfitFragment = new TotalProfitFragment();

        dayProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        totalProfitFragment.setArguments(bundle);

        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null root means layout params on the inflated root are ignored.
        View view = inflater.inflate(R.layout.lander_profit_query_fragment, null, false);
        return view;
    }

    /**
     * Writes all three date labels from the stored fields.
     */
    private void setDate() {
        tvYear.setText(year + "年");
        tvMonth.setText(month + "月");
        tvDay.setText(day + "日");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvYear = (TextView) view.findViewById(R.id.tv_year);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        // The add order must match the fragments list, or the wrong label is highlighted.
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
        // Three offscreen pages cover all four, so every child stays alive and can receive
        // refreshData while hidden.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // The pager opens on page 0, the total page.
        ViewUtils.highlightSelectedText(tvList, 0);
    }

    /**
     * Returns pages from the fragments list; the child FragmentManager reuses pages it already
     * holds instead of calling getItem again.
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

    private void pupYear() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new YearAdapter(parent));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position counts back from this year: 0 is this year, 3 is three years ago.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();

                // Picking this year with a month at or after the current one snaps year, month and
                // day back to today and redraws every label, keeping the date from lying in the
                // future.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    initCurrentTime();
                    setDate();
                }
                tvYear.setText(year + "年");
                // A year change reloads the year, month and day pages.
                refreshData(1);
            }
        });
    }

    /**
     * Index 1 is year, 2 month and 3 day; each case also refreshes every finer page, and other
     * values, including 0, are ignored.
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

    private void pupMonth() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new MonthAdapter(parent, year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Past years list December first, so position 0 gives 12; in the current year the
                // list starts at this month, so in August position 1 gives 7.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHS_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }

                // The highest valid day is today's date within the current month, or DateUtil's
                // day count otherwise. For example, day 31 after choosing a month DateUtil gives
                // 28 days drops to 28.
                int maxDay = (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1)
                        ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : DateUtil.getDaysInMonth(year, month);
                if (day > maxDay) {
                    day = maxDay;
                    // The day label is rewritten only when the day was reduced.
                    tvDay.setText(day + "日");
                }
                tvMonth.setText(month + "月");
                window.dismiss();
                // A month change reloads the month and day pages.
                refreshData(2);
            }
        });
    }

    private void pupDay() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The adapter gets the year and month so its rows can match that month.
        window.setAdapter(new DayAdapter(parent, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Day rows count down from today's date in the current month, so on the 20th
                // position 0 gives 20, or from the month's last day otherwise, so in a 31-day
                // month position 1 gives 30.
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
     * The total tab only changes page; the other tabs show their picker when their page is already
     * current.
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
                // The picker check must come before setCurrentItem, because after the switch the
                // current page would already match.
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
     * Returns whether the pager is currently on the given position.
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
        // Sends the scroll position and fraction to the indicator so it tracks the drag.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the label at the selected page's index as highlighted.
        ViewUtils.highlightSelectedText(tvList, position);
    }
}
