/*
 * Shows how many times a customer manager has called, across four pages: all time, one year, one
 * month and one day. The header labels in tvList and the pages in fragments share indexes 0 to 3.
 * Tapping a label switches to its page, and tapping the label of the page already shown opens a
 * picker. The picker updates the shared year, month and day fields and refreshes that page's
 * fragment. Each page fragment reports its count back through onSuccess, which writes it to the
 * times label.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.utils.DateUtil;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.CallAllFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.CallDayFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.CallMonthFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.CallYearFragment;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.DayAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.MonthAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.YearAdapter;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.YearPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CallListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SuccessCallback {
    private ViewPager pager;
    private Indicator indicator;
    private TextView tvTotal,tvYear,tvMonth,tvDay,times;
    /**
     * Currently selected date. month is 1-based (Calendar.MONTH plus one), and all three start at
     * today.
     */
    private int year, month, day;

    private CallAllFragment callAllFragment;
    private CallYearFragment callYearFragment;
    private CallMonthFragment callMonthFragment;
    private CallDayFragment callDayFragment;

    private String studentId = "";
    private String userId = "";
    private CustomerManager customerManager;
    /**
     * For a past year, the month list in pupMonth counts down from this value.
     */
    private static final int MONTHS_IN_ONE_YEAR = 12;

    private List<TextView> tvList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_list;
    }

    @Override
    protected void initView() {
        // The intent must carry a CustomerManager under "manager"; if the extra is missing, the
        // getId call below throws. The manager's real name and call count also fill the header.
        // This must run before initFragment, because the fragments' arguments are built from these
        // values.
        customerManager = getIntent().getParcelableExtra("manager");
        studentId = customerManager.getId();
        userId = getIntent().getStringExtra("workId");
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("拨打次数");
        findViewById(R.id.search).setVisibility(View.INVISIBLE);

        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvDay = (TextView) findViewById(R.id.tv_day);

        // Order matters. The labels must be found before initTvList, initCurrentTime must set
        // year, month and day before setDate writes them, and tvList must be filled before the
        // first label is highlighted.
        initFragment();
        initCurrentTime();
        initTvList();
        setDate();
        ViewUtils.highlightSelectedText(tvList, 0);

        indicator = (Indicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.vp_pusher_stage);
        pager.addOnPageChangeListener(this);
        // The pager starts on page 0, which matches tvTotal being highlighted above.
        pager.setAdapter(new SubFragmentAdapter(getSupportFragmentManager()));
        tvTotal.setOnClickListener(this);
        findViewById(R.id.rl_year).setOnClickListener(this);
        findViewById(R.id.rl_month).setOnClickListener(this);
        findViewById(R.id.rl_day).setOnClickListener(this);
        ((TextView) findViewById(R.id.name)).setText(customerManager.getRealName());

        times = (TextView) findViewById(R.id.times);
        // The initial count comes from the passed CustomerManager; later values come from the
        // fragments through onSuccess.
        times.setText(customerManager.getCallTimes()+"次");
    }

    private void initTvList() {
        tvList.add(tvTotal);
        tvList.add(tvYear);
        tvList.add(tvMonth);
        tvList.add(tvDay);
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setDate() {
        tvYear.setText(year + "年");
        tvMonth.setText(month + "月");
        tvDay.setText(day + "日");
    }

    private void initFragment() {
        // One Bundle instance is shared by all four fragments. It carries the manager's id as
        // studentId, the workId extra as userId, and the manager itself.
        Bundle bundle = new Bundle();
        bundle.putString("studentId", studentId);
        bundle.putString("userId", userId);
        bundle.putParcelable("manager",customerManager);

        callAllFragment = new CallAllFragment();
        callYearFragment = new CallYearFragment();
        callMonthFragment = new CallMonthFragment();
        callDayFragment = new CallDayFragment();
        callAllFragment.setArguments(bundle);
        callYearFragment.setArguments(bundle);
        callMonthFragment.setArguments(bundle);
        callDayFragment.setArguments(bundle);

        // Insertion order defines pager positions 0 to 3. It must match the order of tvList and
        // the cases in onPageSelected and instantiateItem.
        fragments.add(callAllFragment);
        fragments.add(callYearFragment);
        fragments.add(callMonthFragment);
        fragments.add(callDayFragment);

        // Registers this activity to receive each fragment's count in onSuccess.
        callAllFragment.setHttpListener(this);
        callYearFragment.setHttpListener(this);
        callMonthFragment.setHttpListener(this);
        callDayFragment.setHttpListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_total:
                pager.setCurrentItem(0);
                break;
            case R.id.rl_year:
                // The picker opens only when the tapped label's page is already current. The first
                // tap on the year label switches to page 1, and a second tap opens the year list.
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

    public boolean canShowPopup(ViewPager pager, int position) {
        return pager.getCurrentItem() == position;
    }

    private void pupYear() {
        final YearPopupWindow window = new YearPopupWindow(this);
        window.setAdapter(new YearAdapter(this));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the current year, and each row below it goes one year back, so
                // position 2 selects two years before the current one.
                year = Calendar.getInstance().get(Calendar.YEAR) - position;
                window.dismiss();
                // When the current year is picked and the stored month is the current month or
                // later, year, month and day are reset to today and all three labels are
                // rewritten. This keeps the stored date from lying after today.
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month >= (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                        initCurrentTime();
                        setDate();
                    }
                }

                tvYear.setText(year + "年");
                // Only the year page is refreshed. The month and day pages pick up the new year
                // from the shared fields when they are next selected.
                callYearFragment.refreshData(year + "");
            }
        });
    }

    private void pupMonth() {
        final YearPopupWindow window = new YearPopupWindow(this);
        window.setAdapter(new MonthAdapter(this, year));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows count down from the latest month: December for a past year, the current
                // month for the current year. For example, in the current year with the current
                // month 5, position 2 gives month 3.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    month = MONTHS_IN_ONE_YEAR - position;
                } else {
                    month = Calendar.getInstance().get(Calendar.MONTH) + 1 - position;
                }

                tvMonth.setText(month + "月");
                // maxDay is the last selectable day: the month's length, or today's date when the
                // current month is chosen. The stored day is clamped to it, so day 31 followed by
                // picking a 30-day month gives day 30. The day label is rewritten only when
                // clamping happens.
                int maxDay = DateUtil.getDaysInMonth(year, month);
                if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    maxDay = Calendar.getInstance().get(Calendar.DATE);
                }
                if (day > maxDay) {
                    day = maxDay;
                    tvDay.setText(day + "日");
                }
                window.dismiss();
                // The month key is the year and month joined by "-" with no zero padding, so month
                // 3 is sent as "3".
                callMonthFragment.refreshData(year + "-" + month);
            }
        });
    }

    private void pupDay() {
        final YearPopupWindow window = new YearPopupWindow(this);
        window.setAdapter(new DayAdapter(this, year, month));
        window.showAsDropDown(indicator);
        window.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the latest selectable day. That is today when the current month of the
                // current year is selected, and otherwise the month's last day from
                // DateUtil.getDaysInMonth. For a 30-day month, position 5 gives day 25.
                if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                    if (month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - position;
                    } else {
                        int realPosition = DateUtil.getDaysInMonth(year, month);
                        day = realPosition - position;
                    }
                } else {
                    int i = DateUtil.getDaysInMonth(year, month);
                    day = i - position;
                }

                tvDay.setText(day + "日");
                window.dismiss();
                // Only the day page is refreshed; this picker does not change year or month.
                callDayFragment.refreshData(year + "-" + month + "-" + day);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator continuously with the swipe, using the fractional offset between
        // pages.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page, by swipe or by label tap, highlights its label and reloads its
        // fragment with the stored date. Page 0 takes no date.
        ViewUtils.highlightSelectedText(tvList, position);
        switch (position) {
            case 0:
                callAllFragment.refreshData();
                break;
            case 1:
                callYearFragment.refreshData(year + "");
                break;
            case 2:
                callMonthFragment.refreshData(year + "-" + month);
                break;
            case 3:
                callDayFragment.refreshData(year + "-" + month + "-" + day);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class SubFragmentAdapter extends FragmentPagerAdapter {
        public SubFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // this position yet.
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, FragmentPagerAdapter may return fragments restored
            // by the fragment manager instead of those built in initFragment. The returned
            // instance is written back into fragments and into the matching field, and this
            // activity is registered again as its listener. That keeps refreshData calls and
            // onSuccess callbacks tied to the fragment actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    callAllFragment = (CallAllFragment) fragment;
                    callAllFragment.setHttpListener(CallListActivity.this);
                    break;
                case 1:
                    callYearFragment = (CallYearFragment) fragment;
                    callYearFragment.setHttpListener(CallListActivity.this);
                    break;
                case 2:
                    callMonthFragment = (CallMonthFragment) fragment;
                    callMonthFragment.setHttpListener(CallListActivity.this);
                    break;
                case 3:
                    callDayFragment = (CallDayFragment) fragment;
                    callDayFragment.setHttpListener(CallListActivity.this);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, the number added by initFragment.
            return fragments.size();
        }
    }

    @Override
    public void onSuccess(int position, String times) {
        // Every known position writes to the same times label, so it shows whichever page reported
        // last. Other positions are ignored.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.times.setText(times+"次");
                break;
            default:

                break;
        }
    }
}
