/*
 * Shows an assistant's profit on four pager pages: total, by year, by month and by day. Each page
 * has a tab label and a sliding indicator. The page fragments are built in onAttach, before the
 * view exists, while the labels and pager are bound in onViewCreated. The selected year, month and
 * day live in this fragment's fields. Tapping the tab of the page already shown opens a popup
 * picker, which rewrites those fields and labels. The new date then goes to the year, month and
 * day pages through refreshData, following the same order rules as the station master screen.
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
import com.pelralia.fuhuishun.view.profit_search.fragment.assistant.AssistantDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.assistant.AssistantMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.assistant.AssistantToalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.assistant.AssistantYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WitAssistantProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Month value for list position 0 whenever the picked year is not the current year.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;
    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    private AssistantToalProfitFragment totalProfitFragment;
    private AssistantYearProfitFragment yearProfitFragment;
    private AssistantMonthProfitFragment monthProfitFragment;
    private AssistantDayProfitFragment dayProfitFragment;
    /**
     * Filled by initTvList in pager order, so index i is the tab for page i.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Page order is total, year, month, day; onClick and onPageSelected use these same indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ProfitQueryActivity parent;
    /**
     * Selected date shared by all pickers; month is 1-based, matching Calendar.MONTH + 1.
     */
    private int year;
    private int month;
    private int day;
    private Indicator indicator;
    private ViewPager pager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity or this cast throws; the popups and adapters use
        // it as their context.
        parent = (ProfitQueryActivity) context;
        initCurrentTime();
        // Runs in onAttach, so the arguments with these keys must be set before the fragment is
        // attached.
        initFragments();
    }

    private void initFragments() {
        // Both values are copied into one Bundle shared by all four pages, so every page queries
        // the same user with the same flag.
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        dayProfitFragment = new AssistantDayProfitFragment();
        monthProfitFragment = new AssistantMonthProfitFragment();
        yearProfitFragment = new AssistantYearProfitFragment();
        totalProfitFragment = new AssistantToalProfitFragment();
        dayProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        totalProfitFragment.setArguments(bundle);
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pusher_profit_query_fragment, null, false);
    }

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
        // Must run after the four lookups above, or null labels would be added to the list.
        initTvList();
        // Shows the date set in onAttach; the label fields are only valid from this point on.
        setDate();
        tvTotal.setOnClickListener(this);
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);
        indicator = (Indicator) view.findViewById(R.id.indicator);
        pager = (ViewPager) view.findViewById(R.id.vp_pusher_stage);
        pager.addOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every page alive, whichever page is selected.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // No onPageSelected call comes for the starting page 0, so its tab is highlighted
        // directly.
        ViewUtils.highlightSelectedText(tvList, 0);
    }

    private void initTvList() {
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;
            case R.id.rl_year:
                // The picker opens only on a second tap. The check runs before setCurrentItem, so
                // a tap on another tab just switches pages.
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
        }
    }

    /**
     * True only when the pager already shows the page at position.
     */
    public boolean canShowPopup(ViewPager pager, int position) {
        return pager.getCurrentItem() == position;
    }

    /**
     * Hands out the prebuilt page instances. FragmentPagerAdapter calls getItem only for positions
     * whose fragment the manager does not already hold.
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Sends the page index and scroll fraction (0 to 1) so the indicator tracks the drag.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the tab at the same index as the selected page.
        ViewUtils.highlightSelectedText(tvList, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Position 0 is the current year and position n is n years earlier. For example, position 2
     * gives the current year minus 2.
     */
    private void pupYear() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new YearAdapter(parent));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();
                // Picking the current year while the stored month is the current month or later
                // resets the whole date to today. In every other case month and day stay as they
                // were.
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                        initCurrentTime();
                        setDate();
                    }
                }
                tvYear.setText(year + "年");
                refreshData(1);
            }
        });
    }

    private void pupMonth() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new MonthAdapter(parent, year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In a past year, positions 0 to 11 map to months 12 down to 1. In the current
                // year, the count starts at this month: if it is 8, position 3 gives 5.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHES_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                // The day limit is the month length, or today's date for the current month.
                int lastDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    lastDay = Calendar.getInstance().get(Calendar.DATE);
                }
                // The day is capped at that limit. For example, day 31 with a limit of 28 becomes
                // 28. Both labels are rewritten even when nothing changed.
                day = Math.min(day, lastDay);
                tvMonth.setText(month + "月");
                tvDay.setText(day + "日");
                window.dismiss();
                refreshData(2);
            }
        });
    }

    private void pupDay() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // Offers days only for the already selected year and month.
        window.setAdapter(new DayAdapter(parent, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In the current month, the list counts back from today, so if today is 14,
                // position 3 gives 11. Otherwise it counts down from the month's last day.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    day = Calendar.getInstance().get(Calendar.DATE) - position;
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
     * Type 1 refreshes the year, month and day pages, type 2 the month and day pages, and type 3
     * the day page alone. The total page is never refreshed here, and any other value is ignored.
     */
    private void refreshData(int refreshType) {
        switch (refreshType) {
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
}
