/*
 * Hosts a four-page pager whose child fragments show total, year, month and day figures, and
 * forwards this fragment's arguments to them. A held year, month and day start at today on attach
 * and are the single date every page refresh uses. Tab taps switch pages. A tap on the tab of the
 * page already shown opens a drop-down list, and the chosen entry rewrites the held date, its
 * labels and that page's data. The adapter rebinds the child references to the instances the child
 * fragment manager attaches, so refreshes target live pages.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.oneself.OneselfDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.oneself.OneselfMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.oneself.OneselfTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.oneself.OneselfYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自己查询的利润fragment
 */
public class OneselfProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * Month count for years other than the current one, where the list shows every month in
     * reverse: position 0 is month 12 and position 11 is month 1.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;

    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    private Indicator indicator;
    private ViewPager pager;

    /**
     * Tab labels held in page order; the highlight helper uses the same index as the pager page.
     */
    private List<TextView> tvList = new ArrayList<>();

    private OneselfTotalProfitFragment totalProfitFragment;
    private OneselfMonthProfitFragment monthProfitFragment;
    private OneselfYearProfitFragment yearProfitFragment;
    private OneselfDayProfitFragment dayProfitFragment;
    /**
     * Holds the pages in order total, year, month, day; entries are replaced with the attached
     * instances in instantiateItem.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Shared held date; month is 1-based, from 1 to 12.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Host activity, set on attach and used as Context for the popups and their adapters.
     */
    private ManagerProfitQueryActivity parent;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException when the hosting activity is of any other type.
        parent = (ManagerProfitQueryActivity) context;
        // Resets the held date to today on each attach; this happens before the views and pages
        // are built.
        initCurrentTime();
    }

    private void initCurrentTime()
    {
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        // Adds one to the zero-based Calendar.MONTH, so the twelfth month stores 12.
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
        dayProfitFragment = new OneselfDayProfitFragment();
        monthProfitFragment = new OneselfMonthProfitFragment();
        yearProfitFragment = new OneselfYearProfitFragment();
        totalProfitFragment = new OneselfTotalProfitFragment();
        // Requires arguments set by the caller with these keys; with no arguments getArguments()
        // returns null and this line throws.
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        String roleIds = getArguments().getString("roleIds");

        // The same Bundle object is shared by all four child fragments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        bundle.putString("roleIds", roleIds);
        dayProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        totalProfitFragment.setArguments(bundle);

        // This order gives page indices 0 to 3 and has to agree with tvList and both position
        // switches.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.lander_profit_query_fragment, null, false);
    }

    private void setDate()
    {
        // Writes all three held values, each with a fixed unit character, to their labels.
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
        // Needs the label fields assigned above first.
        setDate();
        tvTotal.setOnClickListener(this);
        // The year, month and day tabs take clicks on their outer layouts; the ids checked in
        // onClick are these layout ids plus the total label's id.
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);
        indicator = (Indicator) view.findViewById(R.id.indicator);
        pager = (ViewPager) view.findViewById(R.id.vp_stage_profit);
        pager.addOnPageChangeListener(this);
        // Pages live in the child fragment manager because they are nested inside this fragment.
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // Starts with the total tab highlighted, matching page 0.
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
                // Counts back from this year: position 0 is this year and position 1 is last year.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();
                // Choosing the current year while the held month is this month or later resets the
                // held date to today, keeping month and day from pointing past today; e.g. held
                // month 11 in month 6 becomes month 6 and today's day.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month >= Calendar.getInstance()
                        .get(Calendar.MONTH) + 1)
                {
                    initCurrentTime();
                    setDate();
                }
                // The year page reloads now; the month and day pages read the new year when next
                // selected.
                tvYear.setText(year + "\u5e74");
                yearProfitFragment.refreshData(year);
            }
        });
    }

    private void pupMonth()
    {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The held year determines how many months the list offers.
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
                    // Example: position 1 gives month 11.
                    month = MONTHES_IN_ONE_YEAR - position;
                }
                else
                {
                    // Example: in month 6 of this year, position 0 gives 6 and position 5 gives 1.
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                tvMonth.setText(month + "\u6708");
                // Keep the held day inside the chosen month and not after today.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                // Today's day replaces the month length only for the current month of the current
                // year; e.g. on day 10 a held day 25 becomes 10.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get
                        (Calendar.MONTH) + 1)
                    maxDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Example: a held day 31 in a month whose length is 30 becomes 30.
                day = Math.min(day, maxDay);
                tvDay.setText(day + "\u65e5");
                window.dismiss();
                // Refreshes only the month page; the day page uses the clamped day once selected.
                monthProfitFragment.refreshData(year, month);
            }
        });
    }

    private void pupDay()
    {
        final YearPopupWindow window = new YearPopupWindow(parent);
        // The list is built for the held year and month, newest day first.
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
                    // Counts back from today: on day 20, position 0 is 20 and position 4 is 16.
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;
                }
                else
                {
                    // Counts back from the month's last day: with 31 days, position 0 gives 31 and
                    // position 30 gives 1.
                    int dayCount = DateUtil.getDaysInMonth(year, month);
                    day = dayCount - position;
                }
                tvDay.setText(day + "\u65e5");
                window.dismiss();
                dayProfitFragment.refreshData(year, month, day);
            }
        });
    }

    /**
     * Sets the touch and focus flags before showAsDropDown, because PopupWindow applies these
     * flags when the window is shown.
     */
    private void setLocation(PopupWindow window)
    {
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setFocusable(false);
        window.showAsDropDown(indicator);
    }

    @Override
    public void onClick(View v)
    {
        // The current page is tested before setCurrentItem, so the first tap on a tab only
        // switches pages and a second tap on the same tab opens its popup.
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
     * Reports whether the pager already shows the page numbered currentItem.
     */
    public boolean canShowPopup(ViewPager pager, int currentItem)
    {
        return pager.getCurrentItem() == currentItem;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
        // Moves the indicator with the swipe; three quarters of the way from page 2 to page 3
        // gives i = 2 and v = 0.75.
        indicator.updatePosition(i, v);
    }

    @Override
    public void onPageSelected(int i)
    {
        // Highlights the tab at the same index and reloads that page with the held date, so a date
        // chosen on one page carries over to the others.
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
     * The manager keeps each page fragment under a tag and reuses it, calling getItem only for
     * positions it has not seen.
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
            // Supplies the instance built in initFragment for a position the manager does not yet
            // hold.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // After a recreate this is the restored fragment, not the one from initFragment, so
            // the list and the typed fields are rebound to it so that refreshData calls land on
            // the attached page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position)
            {
                case 0:
                    totalProfitFragment = (OneselfTotalProfitFragment) fragment;
                    break;
                case 1:
                    yearProfitFragment = (OneselfYearProfitFragment) fragment;
                    break;
                case 2:
                    monthProfitFragment = (OneselfMonthProfitFragment) fragment;
                    break;
                case 3:
                    dayProfitFragment = (OneselfDayProfitFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            // Four pages, matching the list built in initFragment.
            return fragments.size();
        }
    }
}
