/*
 * Shows a staff member's earnings in four pages, total, year, month and day, held in a ViewPager
 * whose header labels and sliding Indicator follow the current page. The staff id and role arrive
 * as Intent extras. They are passed to each fragment's refreshData along with the year, month and
 * day fields, which start at today's date. Tapping a header switches page and drops a GridView
 * picker below the indicator. Choosing an item updates the date fields and labels, clamps
 * dependent fields and refreshes the matching fragment. Swiping to a dated page also refreshes it
 * with the current fields.
 */
package com.pelralia.fuhuishun.view.staff_center.activity;

import android.content.Intent;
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
import com.pelralia.fuhuishun.event.ItemClickListener;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.view.staff_center.fragment.StaffDayAchieve;
import com.pelralia.fuhuishun.view.staff_center.fragment.StaffMonthAchieve;
import com.pelralia.fuhuishun.view.staff_center.fragment.StaffTotalAchieve;
import com.pelralia.fuhuishun.view.staff_center.fragment.StaffYearAchieve;
import com.pelralia.fuhuishun.widget.Indicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AchieveActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ItemClickListener {

    private Indicator indicator;
    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    /**
     * Header labels in page order. Each label's index equals its fragment's pager position, so
     * highlightSelectedText can take the page index directly.
     */
    private List<TextView> tvList = new ArrayList<>();
    private ViewPager pager;
    /**
     * Pages in position order: 0 total, 1 year, 2 month, 3 day. instantiateItem replaces entries
     * with the instances the pager actually shows.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private PopupWindow popYearWindow;
    private PopupWindow popMonthWindow;
    private PopupWindow popDayWindow;
    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int month;
    private int year;
    private static final int MONTHES_IN_ONE_YEAR = 12;
    private int day;
    /**
     * Typed references used for refreshData calls. instantiateItem reassigns them so they point at
     * the fragments on screen.
     */
    private StaffTotalAchieve totalProfitFragment;
    private StaffYearAchieve yearProfitFragment;
    private StaffDayAchieve dayProfitFragment;
    private StaffMonthAchieve monthProfitFragment;
    private String staffId, role;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achieve;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        staffId = intent.getStringExtra("staffId");
        role = intent.getStringExtra("role");

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("收益查询");
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);

        // The fragment list must be filled before the adapter is set below, and the date fields
        // must be set before the labels are written.
        initFragment();
        initCurrentTime();
        setDate();

        tvTotal.setOnClickListener(this);
        findViewById(R.id.rl_year).setOnClickListener(this);
        findViewById(R.id.rl_month).setOnClickListener(this);
        findViewById(R.id.rl_day).setOnClickListener(this);
        indicator = (Indicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.vp_stage_profit);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new SubFragmentAdatper(getSupportFragmentManager()));
    }

    private void setDate() {
        tvYear.setText(year + "年");
        tvMonth.setText(month + "月");
        tvDay.setText(day + "日");
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added; for May, 4 + 1 gives 5.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initFragment() {
        dayProfitFragment = new StaffDayAchieve();
        monthProfitFragment = new StaffMonthAchieve();
        yearProfitFragment = new StaffYearAchieve();
        totalProfitFragment = new StaffTotalAchieve();
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
        // The total page has no date picker. Its reload is driven through this listener, which
        // arrives in onItemClick.
        totalProfitFragment.setListener(this);
    }

    private void pupYear() {
        View popView = LayoutInflater.from(this).inflate(R.layout.year_pup_item, null, false);
        GridView gridView = (GridView) popView.findViewById(R.id.gv_year);
        gridView.setAdapter(new YearAdapter(this));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        popYearWindow = new PopupWindow(popView, -1, -2);
        setLocation(popYearWindow);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Years are listed newest first, so grid position i means i years before the
                // current one; for example, i = 2 gives two years back.
                year = Calendar.getInstance().get(Calendar.YEAR) - i;
                tvYear.setText(year + "年");
                popYearWindow.dismiss();
                // When the user returns to the current year with a month not earlier than this
                // month, the whole date resets to today. This keeps month and day from pointing
                // past the present. For example, month 11 picked in a past year becomes today's
                // month and day.
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                        initCurrentTime();
                        setDate();
                    }
                }
                yearProfitFragment.refreshData(role, staffId, year);
            }
        });
    }

    private void pupMonth() {
        View popView = LayoutInflater.from(this).inflate(R.layout.year_pup_item, null, false);
        GridView gridView = (GridView) popView.findViewById(R.id.gv_year);
        gridView.setAdapter(new MonthAdapter(this, year));
        popMonthWindow = new PopupWindow(popView, -1, -2);
        setLocation(popMonthWindow);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The month grid also runs newest first. For a past year it starts at December, so
                // i = 0 is 12 and i = 11 is 1. For the current year it starts at this month, so
                // with this month 5, i = 2 gives 3.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHES_IN_ONE_YEAR - i;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - i; //设置当前年份开始月份
                }
                tvMonth.setText(month + "月");
                // The day is clamped to the count from DateUtil.getDaysInMonth, or to today's date
                // if the chosen month is the current one. This keeps the day page from asking for
                // a day beyond that limit. The label changes only when clamping actually lowers
                // the day.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DATE);
                }
                if (day > maxDay) {
                    day = maxDay;
                    tvDay.setText(day + "日");
                }
                popMonthWindow.dismiss();
                monthProfitFragment.refreshData(role, staffId, year, month);
            }
        });
    }

    private void pupDay() {
        View popView = LayoutInflater.from(this).inflate(R.layout.year_pup_item, null, false);
        GridView gridView = (GridView) popView.findViewById(R.id.gv_year);
        // The picker is built from the current year and month fields, so the day choices follow
        // the latest year and month selections.
        gridView.setAdapter(new DayAdapter(this, year, month));
        popDayWindow = new PopupWindow(popView, -1, -2);
        setLocation(popDayWindow);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The day grid runs newest first. In the current month i = 0 is today and i = 3 is
                // three days earlier. In other months i = 0 is the last day as given by DateUtil.
                if (year == Calendar.getInstance().get(Calendar.YEAR)
                        && month == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - i;
                } else {
                    int daysInMonth = DateUtil.getDaysInMonth(year, month);
                    day = daysInMonth - i;
                }
                tvDay.setText(day + "日");
                popDayWindow.dismiss();
                dayProfitFragment.refreshData(role, staffId, year, month, day);
            }
        });
    }

    /**
     * Shows the picker directly under the indicator. It is not focusable and outside touches are
     * enabled, so the headers stay clickable while it is open. That is why onClick dismisses any
     * open picker before building another.
     */
    private void setLocation(PopupWindow window) {
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setFocusable(false);//是否获取焦点
        window.showAsDropDown(indicator);
    }

    @Override
    public void onItemClick(int position) {
        totalProfitFragment.refreshData(role, staffId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Each header tap first moves the pager, which triggers onPageSelected and its refresh
            // if the page changes. It then closes any open picker, and the dated headers build a
            // fresh one.
            case R.id.tv_total:
                pager.setCurrentItem(0);
                disMissPopWindow();
                break;
            case R.id.rl_year:
                pager.setCurrentItem(1);
                disMissPopWindow();
                pupYear();
                break;
            case R.id.rl_month:
                pager.setCurrentItem(2);
                disMissPopWindow();
                pupMonth();
                break;
            case R.id.rl_day:
                disMissPopWindow();
                pager.setCurrentItem(3);
                pupDay();
                break;
            default:
                break;
        }
    }

    /**
     * A window stays null until its picker is first opened, hence the null checks.
     */
    private void disMissPopWindow() {
        if (popDayWindow != null && popDayWindow.isShowing()) {
            popDayWindow.dismiss();
        }
        if (popMonthWindow != null && popMonthWindow.isShowing()) {
            popMonthWindow.dismiss();
        }
        if (popYearWindow != null && popYearWindow.isShowing()) {
            popYearWindow.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Slides the indicator with the swipe, using the fractional offset between pages.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        ViewUtils.highlightSelectedText(tvList, position);
        // Position 0 is not refreshed here; the total page reloads only through onItemClick.
        switch (position) {
            case 1:
                yearProfitFragment.refreshData(role, staffId, year);
                break;
            case 2:
                monthProfitFragment.refreshData(role, staffId, year, month);
                break;
            case 3:
                dayProfitFragment.refreshData(role, staffId, year, month, day);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the pages from the fragments list and keeps the activity's references in step with
     * the instances the FragmentManager actually attaches.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter {

        public SubFragmentAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment restored by the FragmentManager, for
            // example after the activity is recreated, instead of the one from getItem. Storing it
            // in the list and the typed field keeps refreshData calls aimed at the visible
            // instance. The listener is set again on the total fragment for the same reason.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    totalProfitFragment = (StaffTotalAchieve) fragment;
                    totalProfitFragment.setListener(AchieveActivity.this);
                    break;
                case 1:
                    yearProfitFragment = (StaffYearAchieve) fragment;
                    break;
                case 2:
                    monthProfitFragment = (StaffMonthAchieve) fragment;
                    break;
                case 3:
                    dayProfitFragment = (StaffDayAchieve) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always four pages, fixed by initFragment.
            return fragments.size();
        }
    }
}
