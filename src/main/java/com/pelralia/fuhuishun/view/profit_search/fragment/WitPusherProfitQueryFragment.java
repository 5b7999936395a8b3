/*
 * Shows a four-page profit view for a pusher role (total, year, month and day) in a ViewPager, and
 * keeps one selected year, month and day that the user changes through drop-down pickers. onAttach
 * sets that date from the clock and builds the four child fragments, all sharing one argument
 * Bundle. onViewCreated binds the tab labels, the indicator and the pager. Tapping the tab of the
 * page already showing opens that page's picker. A pick updates the shared date and calls
 * refreshData, which pushes the new date to the chosen level and to every finer level. Page
 * callbacks keep the indicator and the highlighted label in step with the pager.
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
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.witpusher.PusherDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.witpusher.PusherTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.witpusher.PusherYearProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.witpusher.PushertMonthProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;
import com.pelralia.fuhuishun.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WitPusherProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Selected date shared by all pickers and child pages; month is 1-based (1 to 12), not
     * Calendar's 0-based value.
     */
    private int day;
    private int month;
    private int year;
    private ViewPager pager;
    private TextView tvDay;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvTotal;
    private Indicator indicator;
    private ProfitQueryActivity parent;
    /**
     * Label order is total, year, month, day, the same as the pager positions, so a page position
     * can be used directly as a label index.
     */
    private List<TextView> tvList = new ArrayList<>();

    /**
     * Used by pupMonth for years other than the current one, where list positions count down from
     * December.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;

    /**
     * Pager pages in position order 0 to 3; getItem and getCount of SubFragmentAdatper read this
     * list directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PusherDayProfitFragment dayProfitFragment;
    private PushertMonthProfitFragment monthProfitFragment;
    private PusherYearProfitFragment yearProfitFragment;
    private PusherTotalProfitFragment totalProfitFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity or this cast throws; it is later used as the
        // Context for the pickers.
        parent = (ProfitQueryActivity) context;
        // The date must be set before the popups or setDate read it; because this runs on every
        // attach, a re-attach resets the selection to today.
        initCurrentTime();
        initFragments();

    }

    /**
     * Both values come from this fragment's arguments, so it must be created with arguments set,
     * or getArguments() returns null and this throws; all four children receive the same Bundle
     * instance.
     */
    private void initFragments() {
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        //set args
        Bundle args = new Bundle();
        args.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        args.putString("userId", userId);

        dayProfitFragment = new PusherDayProfitFragment();
        monthProfitFragment = new PushertMonthProfitFragment();
        yearProfitFragment = new PusherYearProfitFragment();
        totalProfitFragment = new PusherTotalProfitFragment();

        dayProfitFragment.setArguments(args);
        monthProfitFragment.setArguments(args);
        yearProfitFragment.setArguments(args);
        totalProfitFragment.setArguments(args);

        // Insertion order fixes the pager positions used by onClick, refreshData and tvList.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    /**
     * 初始化当前时间
     */
    private void initCurrentTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March arrives as 2 and is stored as 3.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned view itself.
        View convertView = inflater.inflate(R.layout.pusher_profit_query_fragment, null, false);
        return convertView;
    }

    /**
     * 设置当前时间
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

        // Must run after the four findViewById calls, because the list stores the references held
        // at that moment.
        initTvList();
        setDate();

        // The total tab listens on its TextView, while the other tabs listen on their rl_
        // containers; these ids must match the cases in onClick.
        view.findViewById(R.id.tv_total).setOnClickListener(this);
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);

        indicator = (Indicator) view.findViewById(R.id.indicator);

        pager = (ViewPager) view.findViewById(R.id.vp_pusher_stage);
        // A limit of 3 with four pages keeps every page alive while off screen, so refreshData can
        // reach child pages that are not visible.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        // Child fragment manager, so the pages belong to this fragment and not to the activity.
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));

        // The pager opens on position 0, so the total label is highlighted here to match it.
        ViewUtils.highlightSelectedText(tvList, 0);
    }

    private void initTvList() {
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);
    }

    @Override
    public void onClick(View v) {
        // canShowPopup is checked before setCurrentItem; otherwise it would always be true. A
        // first tap only switches page, and a second tap on the same tab opens the picker.
        switch (v.getId()) {
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;
            case R.id.rl_year:
                if (canShowPopup(pager, 1)) {
                    pupYear();
                }
                pager.setCurrentItem(1);
                break;
            case R.id.rl_month:
                if (canShowPopup(pager, 2)) {
                    pupMonth();
                }
                pager.setCurrentItem(2);
                break;
            case R.id.rl_day:
                if (canShowPopup(pager, 3)) {
                    pupDay();
                }
                pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * 是否可以显示popup
     */
    public boolean canShowPopup(ViewPager pager, int item) {
        // True only when item is the page now showing; for example, on page 2 a tap on the month
        // tab (item 2) returns true.
        return pager.getCurrentItem() ==  item;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator by the fractional drag offset, so it follows the finger rather than
        // jumping.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Position doubles as the tvList index because both lists share the same order.
        ViewUtils.highlightSelectedText(tvList, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * item names the level that changed (1 year, 2 month, 3 day). Each case refreshes that page
     * and every finer page, because their queries include the changed field. The total page is
     * never refreshed here, and any other value does nothing.
     */
    private void refreshData(int item) {
        switch (item) {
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
            default:
                break;
        }
    }

    /**
     * 选择年份的弹窗
     */
    private void pupYear() {
        // The picker is anchored below the indicator; each tap builds a new window and adapter.
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new YearAdapter(parent));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count back from the current year: if the current year is Y, position 0
                // gives Y and position 2 gives Y - 2.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();
                //如果选择当前年
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    // 如果已选月份不早于当前月，恢复到当前时间
                    if (month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                        // If the current year is picked while the held month is this month or
                        // later, the whole date resets to today. For example, a held month of 12
                        // when the current month is 5 becomes today's month and day.
                        initCurrentTime();
                        setDate();
                    }
                }

                // Set here because setDate only runs in the reset branch above.
                tvYear.setText(year + "年");
                //刷新数据
                refreshData(1);

            }
        });
    }

    /**
     * 选择月份的弹窗
     */
    private void pupMonth() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The month list depends on the held year, so the adapter is given it.
        window.setAdapter(new MonthAdapter(parent, year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Past year: position 0 is December, so position 3 gives 9. Current year: position
                // 0 is this month, so with a current month of 5, position 2 gives 3.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHES_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                tvMonth.setText(month + "月");
                // The day is clamped to the new month's last day, or to today in the current
                // month. For example, a held day of 31 with month 4 becomes 30. The day label is
                // only rewritten when the day is clamped.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                if (day > maxDay) {
                    day = maxDay;
                    tvDay.setText(day + "日");
                }
                window.dismiss();
                // Refreshes the month page and the day page, since the day may have changed.
                refreshData(2);
            }
        });
    }

    /**
     * 选择日期的弹窗
     */
    private void pupDay() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The day list is built for the held year and month.
        window.setAdapter(new DayAdapter(parent, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果是当前月，从今天往前数
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    // Current month: position 0 is today, counting back, so with today being the
                    // 15th, position 4 gives 11.
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;

                } else {
                    // 想要得到某一个月一共多少天
                    int daysInMonth = DateUtil.getDaysInMonth(year, month);
                    // Other months count back from the last day: in a 30-day month, position 0
                    // gives 30 and position 29 gives 1.
                    day = daysInMonth - position;
                }
                tvDay.setText(day + "日");
                window.dismiss();
                refreshData(3);
            }
        });
    }


    /**
     * Hands out the prebuilt fragments from the fragments list; FragmentPagerAdapter calls getItem
     * only for a position whose fragment is not already in the manager.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter {

        public SubFragmentAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
