/*
 * Runs a four-page pager of child fragments for total, year, month and day figures, and passes
 * this fragment's query arguments on to each child. One held year, month and day, set to today on
 * attach, is shared by every page and is read each time a page is refreshed. Tapping a tab
 * switches the pager. Tapping the tab whose page is already showing opens a drop-down list
 * instead, and the pick updates the held date, the labels and that page's data. The pager adapter
 * points the child references at whatever instances the child fragment manager really attaches, so
 * refresh calls reach the live pages.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.provincecity;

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
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.company.CompanyDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.company.CompanyMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.company.CompanyTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.company.CompanyYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 公司利润查询fragment，按总计/年/月/日分页
 */
public class CompanyProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener
{
    /**
     * Used only for years other than the current one, where the month list holds all twelve
     * months: position 0 maps to month 12 and position 11 to month 1.
     */
    private static final int MONTHS_IN_ONE_YEAR = 12;

    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    private Indicator indicator;
    private ViewPager pager;

    /**
     * Labels are kept in page order, so index i here is the tab for pager page i, and
     * highlightSelectedText relies on that match.
     */
    private List<TextView> tvList = new ArrayList<>();

    private CompanyTotalProfitFragment totalProfitFragment;
    private CompanyMonthProfitFragment monthProfitFragment;
    private CompanyYearProfitFragment yearProfitFragment;
    private CompanyDayProfitFragment dayProfitFragment;
    /**
     * Page order is total, year, month, day; instantiateItem overwrites these entries with the
     * instances the fragment manager attaches.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Held selection shared by all pages; month is 1-based (Calendar.MONTH plus one), so it runs
     * from 1 to 12.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Host activity, used as the Context for the popups and their adapters; set in onAttach.
     */
    private ManagerProfitQueryActivity parent;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        parent = (ManagerProfitQueryActivity) context;
        // Runs before onCreate and onViewCreated, so the labels and the first refreshes start from
        // today's date.
        initCurrentTime();
    }

    private void initCurrentTime()
    {
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the plus one; in the fifth month this stores 5.
        month = ca.get(Calendar.MONTH) + 1;
        day = ca.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment()
    {
        dayProfitFragment = new CompanyDayProfitFragment();
        monthProfitFragment = new CompanyMonthProfitFragment();
        yearProfitFragment = new CompanyYearProfitFragment();
        totalProfitFragment = new CompanyTotalProfitFragment();
        // getArguments() must be non-null here, so the caller has to set arguments carrying these
        // three keys before the fragment is created.
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        String roleIds = getArguments().getString("roleIds");

        // One Bundle object goes to all four children, so each sees the same flag, user id and
        // role ids.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        bundle.putString("roleIds", roleIds);
        dayProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        totalProfitFragment.setArguments(bundle);

        // Insertion order fixes page indices 0 to 3 and must match tvList and the switch cases in
        // onPageSelected and instantiateItem.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so the layout's root params are not resolved against
        // container; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.lander_profit_query_fragment, null, false);
    }

    private void setDate()
    {
        // Each label is the number followed by a fixed unit character; the popup handlers use the
        // same format when they update a single label.
        tvYear.setText(year + "\u5e74");
        tvMonth.setText(month + "\u6708");
        tvDay.setText(day + "\u65e5");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvYear = (TextView) view.findViewById(R.id.tv_year);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);
        // Must come after the findViewById calls above, because setDate writes to those labels.
        setDate();
        tvTotal.setOnClickListener(this);
        // The year, month and day tabs listen on their surrounding layouts while the total tab
        // listens on its label; onClick switches on these ids.
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);
        indicator = (Indicator) view.findViewById(R.id.indicator);
        pager = (ViewPager) view.findViewById(R.id.vp_stage_profit);
        pager.addOnPageChangeListener(this);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // Highlights the total tab to match the pager's starting page 0.
        ViewUtils.highlightSelectedText(tvList, 0);
    }

    private void pupYear()
    {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new YearAdapter(parent));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The year list counts back from the current year: position 0 is this year and
                // position 2 is two years earlier.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();
                // When the user returns to the current year while the held month is at or after
                // this month, the whole date is reset to today so month and day cannot point past
                // today; e.g. held month 8 in month 5 resets to month 5 and today's day, while a
                // held month 3 is kept.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month >= Calendar.getInstance()
                        .get(Calendar.MONTH) + 1)
                {
                    initCurrentTime();
                    setDate();
                }
                // Only the year label and the year page change here; the month and day pages pick
                // up the new year through onPageSelected when opened.
                tvYear.setText(year + "\u5e74");
                yearProfitFragment.refreshData(year);
            }
        });
    }

    private void pupMonth()
    {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The month list is built from the held year, which decides how many months it shows.
        window.setAdapter(new MonthAdapter(parent, year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 列表按月份倒序，当年只列到当前月
                if (year != Calendar.getInstance().get(Calendar.YEAR))
                {
                    // Example: position 0 gives month 12 and position 3 gives month 9.
                    month = MONTHS_IN_ONE_YEAR - position;
                }
                else
                {
                    // Example: in month 5 of the current year, position 0 gives 5 and position 2
                    // gives 3.
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                // Upper bound for the held day: today's day when the chosen month is the current
                // month, otherwise the month length from DateUtil.
                int lastDay = year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance()
                        .get(Calendar.MONTH) + 1 ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        : DateUtil.getDaysInMonth(year, month);
                // Example: a held day 31 under a bound of 30 becomes 30, and a held day 12 is
                // kept.
                day = Math.min(day, lastDay);
                tvDay.setText(day + "\u65e5");
                tvMonth.setText(month + "\u6708");
                window.dismiss();
                // Only the month page is refreshed now; the day page reloads with the clamped day
                // when selected.
                monthProfitFragment.refreshData(year, month);
            }
        });
    }

    private void pupDay()
    {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The day list is built from the held year and month and runs newest first.
        window.setAdapter(new DayAdapter(parent, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get
                        (Calendar.MONTH) + 1)
                {
                    // The current month lists days back from today: on day 10, position 0 gives 10
                    // and position 3 gives 7.
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;
                }
                else
                {
                    // Other months count down from the last day: with 30 days, position 0 gives 30
                    // and position 29 gives 1.
                    int dayCount = DateUtil.getDaysInMonth(year, month);
                    day = dayCount - position;
                }
                tvDay.setText(day + "\u65e5");
                window.dismiss();
                dayProfitFragment.refreshData(year, month, day);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // canShowPopup is checked before setCurrentItem, so a popup opens only when that tab's
        // page was already showing; the first tap on a tab just switches pages.
        switch (v.getId())
        {
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;
            case R.id.rl_year:
                if (canShowPopup(pager, 1))
                    pupYear();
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
     * True when the pager already shows the page numbered currentItem; the parameter is the page
     * to test, not the pager's state.
     */
    public boolean canShowPopup(ViewPager pager, int currentItem)
    {
        return pager.getCurrentItem() == currentItem;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
        // Passes the page index and scroll fraction so the indicator follows a swipe; halfway from
        // page 1 to page 2 gives i = 1 and v = 0.5.
        indicator.updatePosition(i, v);
    }

    @Override
    public void onPageSelected(int i)
    {
        // Runs on page changes from both swipes and tab taps; the chosen page reloads with the
        // held date, so a date picked on one page applies when another page is opened.
        ViewUtils.highlightSelectedText(tvList, i);
        switch (i)
        {
            case 0:
                totalProfitFragment.refreshData();
                break;
            case 1:
                yearProfitFragment.refreshData(year);
                break;
            case 2:
                monthProfitFragment.refreshData(year, month);
                break;
            case 3:
                dayProfitFragment.refreshData(year, month, day);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    /**
     * FragmentPagerAdapter keeps the page fragments in the child manager and reuses any it finds
     * there instead of calling getItem.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter
    {

        public SubFragmentAdatper(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Called only when the manager holds no fragment for this position yet.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // After a recreate, super returns the fragment restored by the manager rather than the
            // one built in initFragment, so the list and the typed fields are pointed at it and
            // refreshData reaches the attached page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position)
            {
                case 0:
                    totalProfitFragment = (CompanyTotalProfitFragment) fragment;
                    break;
                case 1:
                    yearProfitFragment = (CompanyYearProfitFragment) fragment;
                    break;
                case 2:
                    monthProfitFragment = (CompanyMonthProfitFragment) fragment;
                    break;
                case 3:
                    dayProfitFragment = (CompanyDayProfitFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            // Four pages, as filled by initFragment.
            return fragments.size();
        }
    }
}
