/*
 * Shows a company profit screen as four swipeable pages (total, year, month and day) in a
 * ViewPager, under a row of tabs whose texts show the chosen year, month and day. The fields year,
 * month and day start at today and are shared by every page. A first tap on a tab switches to its
 * page. A second tap on the tab of the page already shown opens a grid popup below the indicator
 * to pick a new value. Each pick updates the fields and tab texts and asks the matching child page
 * to reload, and selecting a page also reloads it with the current fields. The host must be
 * ProLecturerProfitQueryActivity, because onAttach casts the context to it.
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
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.plcompany.PlCompanyDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.plcompany.PlCompanyMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.plcompany.PlCompanyTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.plcompany.PlCompanyYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for tab clicks and page changes, so both paths end in the same
 * refreshData calls on the child pages.
 */
public class CompanyProfitFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Maps grid positions to months when the chosen year is not the current one: position 0 is
     * month 12, position 11 is month 1.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;

    /**
     * Set in onAttach and used as the Context for inflating popups and building the time adapters.
     */
    private ProLecturerProfitQueryActivity parent;
    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    private Indicator indicator;

    private ViewPager pager;
    /**
     * Tab texts in page order (total, year, month, day), so a page index also indexes this list
     * for highlighting.
     */
    private List<TextView> tvList = new ArrayList<TextView>();
    /**
     * Child pages in ViewPager order; the adapter serves them from here, and instantiateItem
     * replaces entries with the instances actually attached.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Typed references to the same child pages, used to call refreshData; instantiateItem
     * re-points them when a page is created or restored.
     */
    private PlCompanyTotalProfitFragment totalProfitFragment;
    private PlCompanyDayProfitFragment dayProfitFragment;
    private PlCompanyMonthProfitFragment monthProfitFragment;
    private PlCompanyYearProfitFragment yearProfitFragment;

    /**
     * Selected date shared by all pages; month is kept 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if this fragment is attached to any other activity.
        this.parent = (ProLecturerProfitQueryActivity) context;
        initCurrentTime();
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep month 1-based.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the child pages before the view and adapter exist, so the adapter always has four
        // pages to serve.
        initFragment();
    }

    private void initFragment() {
        dayProfitFragment = new PlCompanyDayProfitFragment();
        monthProfitFragment = new PlCompanyMonthProfitFragment();
        yearProfitFragment = new PlCompanyYearProfitFragment();
        totalProfitFragment = new PlCompanyTotalProfitFragment();
        // This add order fixes page indices 0 to 3, which onClick, onPageSelected and
        // instantiateItem all rely on.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lander_profit_query_fragment, null, false);
    }

    /**
     * Needs the tab views found in onViewCreated; called again whenever the whole date is reset to
     * today.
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
        // Added in page order so highlightSelectedText can use the page index directly.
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
        // The listener drives the indicator, the tab highlight and the page refresh.
        pager.addOnPageChangeListener(this);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
    }

    /**
     * Year picker: grid position 0 is the current year and each later position is one year
     * earlier, e.g. position 2 gives the current year minus 2.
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
                // Choosing the current year while the held month is this month or later could
                // point at a future date, so the whole date is reset to today; e.g. held month 11
                // with current month 5 becomes today's date.
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month >= (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                    initCurrentTime();
                    setDate();
                }
                // Only the year page reloads here; the month and day pages pick up the new year
                // when they are selected.
                yearProfitFragment.refreshData(year);
            }
        });
    }

    /**
     * Month picker: the grid runs newest first, so position 0 is December in a past year and the
     * current month in the current year; e.g. current month 5 and position 2 gives month 3.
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
                // The held day is clamped to the new month's length, or to today in the current
                // month, so the day page never gets an impossible or future day; e.g. day 31 and
                // month 4 gives day 30.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DATE);
                }
                day = Math.min(day, maxDay);
                // The day text is rewritten even when clamping left the day unchanged.
                tvDay.setText(day + "日");
                popupWindow.dismiss();
                monthProfitFragment.refreshData(year, month);
            }
        });
    }

    /**
     * Day picker: position 0 is today in the current month and otherwise the month's last day;
     * e.g. a 30-day month and position 4 gives day 26.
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
     * Shows the popup anchored below the indicator view; each picker calls this before setting its
     * item listener, which still works because item clicks only arrive after the popup is shown.
     */
    private void setLocation(PopupWindow popupWindow) {
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(indicator);
    }

     /*   ----------------View.OnClickListener-----------------  */

    @Override
    public void onClick(View v) {
        // Each picker opens only when its tab's page is already showing, so a popup never opens
        // over a different page.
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
     * Returns true when the pager already shows the given page index.
     */
    public boolean canShowPopup(ViewPager pager, int position) {
        return pager.getCurrentItem() == position;
    }



    /*                                 ViewPager.OnPageChangeListener                  */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the swipe progress so the indicator follows the finger between tabs.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the tab with the same index, then reloads that page with the shared date
        // fields.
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
     * Serves the prebuilt pages from fragments; the child fragment manager keeps pages once they
     * have been created.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter {


        public SubFragmentAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reached only when the fragment manager has no page for this position yet.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a page restored by the fragment manager instead of the one from
            // getItem, so the list and the typed field are re-pointed to it and refreshData
            // reaches the page that is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    totalProfitFragment = (PlCompanyTotalProfitFragment) fragment;
                    break;
                case 1:
                    yearProfitFragment = (PlCompanyYearProfitFragment) fragment;
                    break;
                case 2:
                    monthProfitFragment = (PlCompanyMonthProfitFragment) fragment;
                    break;
                case 3:
                    dayProfitFragment = (PlCompanyDayProfitFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // 4, the pages added in initFragment.
            return fragments.size();
        }

    }



}
