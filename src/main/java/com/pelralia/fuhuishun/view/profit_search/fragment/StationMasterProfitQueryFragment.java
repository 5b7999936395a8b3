/*
 * Shows a station master's profit on four pager pages: total, by year, by month and by day. Each
 * page has a tab label, and a sliding indicator moves under the tabs. The pages are built in
 * onCreate and the labels and pager are bound in onViewCreated, so both must finish before any
 * click or page callback arrives. The selected year, month and day are kept in this fragment's
 * fields. Tapping the tab of the page already shown opens a popup picker. The picker updates those
 * fields and labels, then passes the date to the year, month and day pages through refreshData.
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
import com.pelralia.fuhuishun.view.profit_search.fragment.stationmaster.DayProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.stationmaster.MonthProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.stationmaster.TotalProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.stationmaster.YearProfitFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StationMasterProfitQueryFragment extends Fragment implements  ViewPager.OnPageChangeListener,View.OnClickListener {
    /**
     * Used when the picked year is not the current one, so that list position 0 maps to month 12.
     */
    private static final int MONTHS_IN_ONE_YEAR = 12;
    private TotalProfitFragment totalProfitFragment;
    private YearProfitFragment yearProfitFragment;
    private MonthProfitFragment monthProfitFragment;
    private DayProfitFragment dayProfitFragment;

    /**
     * Tab labels in pager order, so highlightSelectedText(tvList, i) marks the tab for page i.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Pages in the order total, year, month, day; the tab ids in onClick use the same indexes 0 to
     * 3.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ProfitQueryActivity parent;

    /**
     * Selected date shared by all three pickers; month is 1-based because it is stored as
     * Calendar.MONTH + 1.
     */
    private int year;
    private int month;
    private int day;

    private TextView tvTotal;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;

    private Indicator indicator;

    private ViewPager pager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a ProfitQueryActivity or this cast throws; the popups and their
        // adapters use it as their context.
        parent = (ProfitQueryActivity)context;
        // Starts the selection at today, so setDate shows the current date when the view is first
        // bound.
        initCurrentTime();
    }

    private void initCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment(){
        // The creator must have set arguments carrying these keys; both values are copied into one
        // Bundle that all four pages share.
        boolean isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        String userId = getArguments().getString("userId");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit",isQueryRoleProfit);
        bundle.putString("userId",userId);
        dayProfitFragment = new DayProfitFragment();
        monthProfitFragment = new MonthProfitFragment();
        yearProfitFragment = new YearProfitFragment();
        totalProfitFragment = new TotalProfitFragment();
        dayProfitFragment.setArguments(bundle);
        monthProfitFragment.setArguments(bundle);
        yearProfitFragment.setArguments(bundle);
        totalProfitFragment.setArguments(bundle);
        // The insertion order here is the page order used by the pager and the tab list.
        fragments.add(totalProfitFragment);
        fragments.add(yearProfitFragment);
        fragments.add(monthProfitFragment);
        fragments.add(dayProfitFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lander_profit_query_fragment,null,false);
    }

    private void setDate(){
        tvYear.setText(year + "年");
        tvMonth.setText(month + "月");
        tvDay.setText(day + "日");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView)view.findViewById(R.id.tv_total);
        tvYear = (TextView)view.findViewById(R.id.tv_year);
        tvMonth = (TextView)view.findViewById(R.id.tv_month);
        tvDay = (TextView)view.findViewById(R.id.tv_day);
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);

        // Runs after the four labels are looked up above; earlier, the label fields are still
        // null.
        setDate();
        tvTotal.setOnClickListener(this);
        view.findViewById(R.id.rl_year).setOnClickListener(this);
        view.findViewById(R.id.rl_month).setOnClickListener(this);
        view.findViewById(R.id.rl_day).setOnClickListener(this);

        indicator = (Indicator)view.findViewById(R.id.indicator);

        pager = (ViewPager)view.findViewById(R.id.vp_stage_profit);
        pager.addOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every page alive whichever page is selected.
        pager.setOffscreenPageLimit(3);
        // The pages are child fragments of this fragment, so their lifecycle follows this
        // fragment.
        pager.setAdapter(new SubFragmentAdatper(getChildFragmentManager()));
        // The pager starts on page 0 without firing onPageSelected, so the first tab is
        // highlighted here.
        ViewUtils.highlightSelectedText(tvList,0);
    }

    /**
     * Position 0 is the current year and each later position is one year earlier. For example,
     * position 3 sets year to the current year minus 3.
     */
    private void pupYear(){
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new YearAdapter(parent));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();
                // Picking the current year while the stored month is the current month or later
                // resets month and day to today. In any other case month and day carry over
                // unchanged.
                if(year == Calendar.getInstance().get(Calendar.YEAR)){
                    if(month >= Calendar.getInstance().get(Calendar.MONTH) + 1){
                        initCurrentTime();
                        setDate();
                    }
                }
                tvYear.setText(year + "年");
                // Type 1 sends the new date to the year, month and day pages.
                refreshData(1);
            }
        });
    }

    /**
     * Type 1 refreshes the year, month and day pages, type 2 the month and day pages, and type 3
     * only the day page. The total page is never refreshed here, and any other value does nothing.
     */
    private void refreshData(int refreshType){
        switch (refreshType){
            case 1:
                yearProfitFragment.refreshData(year);
                monthProfitFragment.refreshData(year,month);
                dayProfitFragment.refreshData(year,month,day);
                break;
            case 2:
                monthProfitFragment.refreshData(year,month);
                dayProfitFragment.refreshData(year,month,day);
                break;
            case 3:
                dayProfitFragment.refreshData(year,month,day);
                break;
        }
    }

    private void pupMonth(){
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new MonthAdapter(parent,year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In a past year, position 0 is 12 and position 11 is 1. In the current year, the
                // list counts back from the current month: if that month is 5, position 0 gives 5
                // and position 4 gives 1.
                if(year != Calendar.getInstance().get(Calendar.YEAR)){
                    month = MONTHS_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }
                tvMonth.setText(month + "月");
                // The upper day limit is the month length, or today's date when the current month
                // is chosen. For example, with day 31 and a limit of 30, day becomes 30.
                int maxDay = DateUtil.getDaysInMonth(year,month);
                if(year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1){
                    maxDay = Calendar.getInstance().get(Calendar.DATE);
                }
                // The day label is rewritten only when the day was lowered; otherwise it already
                // shows the right value.
                if(day > maxDay){
                    day = maxDay;
                    tvDay.setText(day + "日");
                }
                window.dismiss();
                refreshData(2);
            }
        });
    }

    /**
     * Offers only days of the selected year and month, so pupMonth must already have settled
     * month.
     */
    private void pupDay(){
        final YearPopupWindow window = new YearPopupWindow(parent);
        window.setAdapter(new DayAdapter(parent,year,month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In the current month, position 0 is today and each later position is one day
                // earlier. In any other month, the list counts down from the month's last day:
                // with 30 days, position 0 is 30 and position 29 is 1.
                if(year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1){
                    day = Calendar.getInstance().get(Calendar.DATE) - position;
                } else {
                    int daysInMonth = DateUtil.getDaysInMonth(year,month);
                    day = daysInMonth - position;
                }
                tvDay.setText(day + "日");
                window.dismiss();
                refreshData(3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // canShowPopup is checked before setCurrentItem. The first tap on a tab only switches to
        // its page, and a second tap on the same tab opens its picker.
        switch (view.getId()){
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;
            case R.id.rl_year:
                if(canShowPopup(pager, 1)) {
                    pupYear();
                }
                pager.setCurrentItem(1);
                break;
            case R.id.rl_month:
                if(canShowPopup(pager, 2)) {
                    pupMonth();
                }
                pager.setCurrentItem(2);
                break;
            case R.id.rl_day:
                if(canShowPopup(pager, 3)) {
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
     * getItem returns the instances prebuilt in fragments instead of creating new ones.
     * FragmentPagerAdapter asks for an item only when no fragment for that position is already
     * held by the manager.
     */
    private class SubFragmentAdatper extends FragmentPagerAdapter{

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
            // Passes the page index and the scroll fraction (0 to 1), so the indicator follows the
            // finger between tabs.
            indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the tab at the same index, relying on tvList and fragments sharing one order.
        ViewUtils.highlightSelectedText(tvList, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
