/*
 * Shows a lecturer's own profit as four swipeable pages (total, year, month and day) in a
 * ViewPager, with a tab row whose texts carry the chosen date. The shared fields year, month and
 * day start at today. Tapping a tab moves to its page, and tapping it again on that page opens a
 * grid popup for the year, month or day. A pick updates the fields and tab texts and reloads the
 * matching child page. Page selection reloads the selected page with the same fields. The context
 * must be ProLecturerProfitQueryActivity, because onAttach casts to it.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer;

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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ProLecturerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.ploneself.ProLecOneselfDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.ploneself.ProLecOneselfMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.ploneself.ProLecOneselfTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.ploneself.ProLecOneselfYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens to its own tabs and pager, so clicks and swipes both end in refreshData on one of the
 * four child pages.
 */
public class OneselfProfitFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * When the chosen year is not the current one, month grid position p maps to month 12 minus p.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;
    /**
     * Host activity, set in onAttach and used as the Context for popups and the time adapters.
     */
    private ProLecturerProfitQueryActivity parent;
    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    private Indicator indicator;

    private ViewPager pager;
    /**
     * Tab texts in page order, so a page index selects the tab to highlight.
     */
    private List<TextView> tvList = new ArrayList<TextView>();
    /**
     * Pages in pager order 0 to 3; instantiateItem swaps in the instances the fragment manager
     * actually holds.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Typed handles on the same pages for calling refreshData; re-pointed in instantiateItem.
     */
    private ProLecOneselfTotalProfitFragment totalProfitFragment;
    private ProLecOneselfDayProfitFragment dayProfitFragment;
    private ProLecOneselfMonthProfitFragment monthProfitFragment;
    private ProLecOneselfYearProfitFragment yearProfitFragment;

    /**
     * Date shared by all pages; month is 1-based, from 1 to 12.
     */
    private int year;
    private int month;
    private int day;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException for any other host activity.
        this.parent = (ProLecturerProfitQueryActivity) context;
        initCurrentTime();
        // Pages are built here in onAttach, before onViewCreated sets the adapter that reads them.
        initFragments();
    }

    private void initFragments() {
        dayProfitFragment = new ProLecOneselfDayProfitFragment();
        monthProfitFragment = new ProLecOneselfMonthProfitFragment();
        yearProfitFragment = new ProLecOneselfYearProfitFragment();
        totalProfitFragment = new ProLecOneselfTotalProfitFragment();
        // The add order fixes the page indices used by onClick, onPageSelected and
        // instantiateItem.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pusher_profit_query_fragment, null, false);
    }


    /**
     * Fills the three tab texts from the fields; needs the views found in onViewCreated.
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

        // The tab list must be filled before any page is selected, because highlighting indexes it
        // by page.
        initTvList();
        setDate();

        tvTotal.setOnClickListener(this);
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);

        indicator = (Indicator) view.findViewById(R.id.indicator);
        pager = (ViewPager) view.findViewById(R.id.vp_pusher_stage);
        // The page listener updates the indicator, highlights the tab and reloads the selected
        // page.
        pager.addOnPageChangeListener(this);
        // Pages live in this fragment's child fragment manager rather than the activity's.
        pager.setAdapter(new OneselfProfitFragment.SubFragmentAdatper(getChildFragmentManager()));
    }

    /**
     * Order matches the page order total, year, month, day.
     */
    private void initTvList() {
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);
    }

     /*   ----------------View.OnClickListener-----------------  */

    @Override
    public void onClick(View v) {
        // A tab's picker opens only when its page is already current, so the first tap just
        // switches pages.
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
     * Returns true when the pager is already at the given index.
     */
    public boolean canShowPopup(ViewPager pager, int position) {
        return pager.getCurrentItem() == position;
    }

    /*                                 ViewPager.OnPageChangeListener                  */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator along with the swipe offset.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the matching tab, then reloads the selected page with the shared date.
        ViewUtils.highlightSelectedText(tvList, position);
        switch (position) {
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
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Year picker: position 0 is this year, position n is n years back; e.g. position 3 gives the
     * current year minus 3.
     */
    private void pupYear() {
        View yearLayout = LayoutInflater.from(parent).inflate(R.layout.year_pup_item, null, false);
        GridView gvYear = (GridView) yearLayout.findViewById(R.id.gv_year);
        gvYear.setAdapter(new YearAdapter(parent));
        final PopupWindow popupWindow = new PopupWindow(yearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLocation(popupWindow);
        gvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                tvYear.setText(year + "年");
                popupWindow.dismiss();
                // Switching to the current year with a held month of this month or later could ask
                // for a future date, so year, month and day are all reset to today and the tabs
                // redrawn.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month >= (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                    initCurrentTime();
                    setDate();
                }
                // Only the year page reloads; the other pages read the new year when they are next
                // selected.
                yearProfitFragment.refreshData(year);
            }
        });
    }

    /**
     * Month picker, newest month first: position 0 is December in a past year and the current
     * month in the current year; e.g. a past year and position 3 gives month 9.
     */
    private void pupMonth() {
        View yearLayout = LayoutInflater.from(parent).inflate(R.layout.year_pup_item, null, false);
        GridView gvYear = (GridView) yearLayout.findViewById(R.id.gv_year);
        gvYear.setAdapter(new MonthAdapter(parent, year));
        final PopupWindow popupWindow = new PopupWindow(yearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLocation(popupWindow);
        gvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHES_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                tvMonth.setText(month + "月");
                // The day limit is the month's length, or today's day in the current month; e.g.
                // held day 31 with month 2 of a leap year gives limit 29.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DATE);
                }
                // Unlike the company screen, the day text is touched only when the held day had to
                // be lowered.
                if (day > maxDay) {
                    day = maxDay;
                    tvDay.setText(day + "日");
                }
                popupWindow.dismiss();
                monthProfitFragment.refreshData(year, month);
            }
        });
    }

    /**
     * Day picker: position 0 is today in the current month and otherwise the last day of the
     * month; e.g. a 31-day month and position 10 gives day 21.
     */
    private void pupDay() {
        View yearLayout = LayoutInflater.from(parent).inflate(R.layout.year_pup_item, null, false);
        GridView gvYear = (GridView) yearLayout.findViewById(R.id.gv_year);
        gvYear.setAdapter(new DayAdapter(parent, year, month));
        final PopupWindow popupWindow = new PopupWindow(yearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLocation(popupWindow);
        gvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;
                } else {
                    int maxDayOfMonth = DateUtil.getDaysInMonth(year, month);
                    day = maxDayOfMonth - position;
                }
                tvDay.setText(day + "日");
                popupWindow.dismiss();
                dayProfitFragment.refreshData(year, month, day);
            }
        });
    }

    /**
     * Anchors the popup below the indicator view and shows it at once; the caller attaches the
     * item listener right after, before any item can be tapped.
     */
    private void setLocation(PopupWindow popupWindow) {
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(indicator);
    }



    /**
     * Serves the prebuilt pages held in fragments through the child fragment manager.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter {

        public SubFragmentAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Used only for a position the fragment manager does not hold yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // 4, the pages added in initFragments.
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages are reused without getItem, so the held references follow them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The swapped-in instance replaces the prebuilt one in both the list and the matching
            // typed field, so later refreshData calls reach the page that is on screen.
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    totalProfitFragment = (ProLecOneselfTotalProfitFragment) fragment;
                    break;
                case 1:
                    yearProfitFragment = (ProLecOneselfYearProfitFragment) fragment;
                    break;
                case 2:
                    monthProfitFragment = (ProLecOneselfMonthProfitFragment) fragment;
                    break;
                case 3:
                    dayProfitFragment = (ProLecOneselfDayProfitFragment) fragment;
                    break;
            }
            return fragment;
        }

    }


}
