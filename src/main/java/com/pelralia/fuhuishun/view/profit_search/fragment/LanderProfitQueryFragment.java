/*
 * Hosts four profit pages in a ViewPager, in the order total, year, month and day, with a tab row
 * and a sliding indicator kept in step with the pager. The selected year, 1-based month and day
 * are held in fields, set to today on attach, and never allowed to pass today. The first tap on a
 * year, month or day tab only switches pages. Tapping it again while on that page opens a picker
 * popup. A pick updates the fields, adjusts the dependent ones and calls refreshData, which
 * reloads the picked level and every finer level below it.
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
import com.pelralia.fuhuishun.view.profit_search.fragment.lander.LanderDayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.lander.LanderMonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.lander.LanderTotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.lander.LanderYearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 根据条件查询利润界面
 */
public class LanderProfitQueryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Used to turn a month-list position into a month for years other than the current one.
     */
    private static final int MONTHES_IN_ONE_YEAR = 12;
    private ViewPager pager;
    private ProfitQueryActivity parent;
    private List<TextView> tvList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Currently selected date; month is 1-based, day of month as shown.
     */
    private int year;
    private int month;
    private int day;
    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    private Indicator indicator;
    private LanderDayProfitFragment dayProfitFragment;
    private LanderMonthProfitFragment monthProfitFragment;
    private LanderYearProfitFragment yearProfitFragment;
    private LanderTotalProfitFragment totalProfitFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity, or this cast throws; the activity is also used
        // as the Context for the popups.
        parent = (ProfitQueryActivity) context;
        // Runs before onCreateView, so the date fields are valid when setDate first fills the
        // tabs.
        initCurrentTime();
    }

    private void initCurrentTime() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        // getArguments() must be non-null here, so this fragment needs its arguments set before it
        // is added.
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        //接收userId
        String userId = getArguments().getString("userId");
        //将标记角色分润和userId传递给子Fragment
        Bundle bundle = new Bundle();
        // One bundle is shared by all four child pages, so each receives the same flag and userId.
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);

        dayProfitFragment = new LanderDayProfitFragment();
        monthProfitFragment = new LanderMonthProfitFragment();
        yearProfitFragment = new LanderYearProfitFragment();
        totalProfitFragment = new LanderTotalProfitFragment();

        dayProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        totalProfitFragment.setArguments(bundle);

        // This order fixes the page indices: 0 total, 1 year, 2 month, 3 day. It must match tvList
        // and the positions used in onClick.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lander_profit_query_fragment, null, false);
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

        // Added in the same order as the pages, so a page index also selects its tab for
        // highlighting.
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
        // A limit of 3 keeps all four pages alive at once, so no page is destroyed when switching
        // between distant tabs.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        // Child pages go through the child fragment manager, which ties their lifecycle to this
        // fragment.
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // Starts with the total tab highlighted, matching the pager's first page.
        ViewUtils.highlightSelectedText(tvList, 0);
    }

    private class SubFragmentAdatper extends FragmentPagerAdapter {

        public SubFragmentAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances, so refreshData always talks to the same fragments
            // the pager shows.
            return fragments.get(position);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar cal = Calendar.getInstance();
                // Position 0 is taken as the current year, e.g. position 2 in 2024 gives 2022.
                year = cal.get(Calendar.YEAR) - position;

                //当前年份时，月份不能超过当前月份
                window.dismiss();
                // When the current year is picked and the stored month is the current month or
                // later, month and day are reset to today. Otherwise a date carried over from an
                // earlier year could lie in the future, e.g. the 31st of the current month.
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                        initCurrentTime();
                        setDate();
                    }
                }
                tvYear.setText(year + "年");
                // A new year means the month and day pages must reload too.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    // Position 0 is December in past years; in the current year it is the current
                    // month, e.g. in May position 1 is April.
                    month = MONTHES_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                tvMonth.setText(month + "月");
                // The day is clamped to the new month. For example, day 31 with April picked
                // becomes 30, and in the current month it is capped at today.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DATE);
                }
                if (day > maxDay) {
                    day = maxDay;
                    tvDay.setText(day + "日");
                }
                window.dismiss();
                // Reloads the month and day pages; the year page is unchanged.
                refreshData(2);
            }
        });
    }

    private void pupDay() {
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new DayAdapter(parent, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    // Mirrors DayAdapter's descending list: in the current month position 0 is
                    // today, otherwise it is the month's last day.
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
     * 刷新当前年月日的分润数据
     *
     * @param refreshType 刷新的类型：1刷新年月日，2刷新月日，3只刷新日 <br>
     *                    参见{@link com.pelralia.fuhuishun.view.profit_search.fragment.lander.LanderYearProfitFragment#refreshData(int)} <br>
     *                    {@link LanderMonthProfitFragment#refreshData(int, int)} <br>
     *                    {@link LanderDayProfitFragment#refreshData(int, int, int)}
     */
    private void refreshData(int refreshType) {
        // Type 1 reloads year, month and day; type 2 reloads month and day; type 3 reloads day
        // only. Any other value does nothing.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;

            case R.id.rl_year:
                // The check runs before switching pages, so only a second tap on an already shown
                // page opens the picker; swapping the order would open it on every tap.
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

    /*
     * 只有当ViewPager当前已经停在指定位置时才弹出PopupWindow(如，position和getCurrentItem()都在位置1),
     * 如果position和getCurrentItem()不在同一位置，就不弹出PopupWindow
     */
    public boolean canShowPopup(ViewPager pager, int position) {
        // Compares against the page the pager has settled on, so a tap during a swipe toward that
        // page opens no popup.
        return pager.getCurrentItem() == position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows the finger, using the fractional offset between pages.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // 根据当前page，对应高亮TextView
        ViewUtils.highlightSelectedText(tvList, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
