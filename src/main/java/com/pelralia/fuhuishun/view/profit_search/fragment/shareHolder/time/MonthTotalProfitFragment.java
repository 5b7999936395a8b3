/*
 * Shows one year's monthly profit: a header with the year total from the passed-in bean, a month
 * list and a bar chart. Arguments are read in onCreate and applied in onViewCreated. On first
 * visibility the year's per-month totals are requested, converted into TimeProfit beans and passed
 * to setupYearProfitList, which refills the list shared with the adapter and rebuilds both chart
 * axes. isLoadData turns true only after a non-empty reply, so later visibility changes skip the
 * request. A row click asks the parent TimeTotalProfitFragment to push the day view for that
 * month, a row check opens a detail screen, and getDate reports the year with -1 for the month.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemCheckListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.TimeProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.profit_search.adapter.DateTotalProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.AxisDataAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.BarChartView;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * MonthTotalProfitFragment <br/>
 * 股东 - 收益查询 - 时间模式下的当年月收益汇总页
 */
public class MonthTotalProfitFragment extends LazyFragment implements ItemCheckListener, ItemViewClickListener, TimeTotalProfitFragment.IGetDate {

    private Activity mActivity;
    private String mType;   //模式类型:generalTotal=总部; general=渠道商
    private TimeProfit mProfit; //当前选中的年份值封装

    private TextView mTvProfitName;
    private TextView mTvProfitCount;
    private RecyclerView mRvBottom;
    private DateTotalProfitAdapter mProfitAdapter;

    private List<TimeProfit> mList = new ArrayList<>(); //当前年内每月收益列表值
    private boolean isLoadData = false;

    private BarChartView mBarChartView; //自定义的Bar画显示统计图

    /**
     * 实例化当前Fragment对象，同时传值
     *
     * @param profit 当前年份的选中提供值
     * @param type   模式类型:generalTotal=总部; general=渠道商
     */
    public static MonthTotalProfitFragment getInstance(TimeProfit profit, String type) {
        MonthTotalProfitFragment fragment = new MonthTotalProfitFragment();
        // The year bean is stored under the key month, and onCreate reads it back from that same
        // key.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putParcelable("month", profit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the list setup, the request callback and the detail intents.
        mActivity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments are expected; without them mType and mProfit stay null and onViewCreated
        // dereferences mProfit.
        if (args != null) {
            mType = args.getString("type");
            mProfit = (TimeProfit) args.getParcelable("month");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflated only once; an existing rootView is reused and its child views are looked up
            // again below.
            rootView = inflater.inflate(R.layout.fragment_year_total_fragment, container, false);
        }

        // Initialize
        mTvProfitName = (TextView) rootView.findViewById(R.id.tv_total_des);
        mBarChartView = (BarChartView) rootView.findViewById(R.id.profit_query_chart);
        mTvProfitCount = (TextView) rootView.findViewById(R.id.tv_total_count);
        mRvBottom = (RecyclerView) rootView.findViewById(R.id.rv_time);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.onActivityCreated(savedInstanceState);
        // Header title and total both come from the year bean, the total formatted by
        // ConvertUtil.profitConvert and suffixed 万元.
        mTvProfitName.setText(mProfit.getTime() + "年总收益");
        mTvProfitCount.setText(ConvertUtil.profitConvert(mProfit.getProfit()) + "万元");

        //init recyclerView
        LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
        mRvBottom.setLayoutManager(mManager);
        mRvBottom.setItemAnimator(new DefaultItemAnimator());
        mRvBottom.addItemDecoration(new DividerItemDecoration(mActivity));
        // The adapter is given mList itself, refilled in place later, plus the month mode and a
        // year prefix.
        mProfitAdapter = new DateTotalProfitAdapter(mList, "month", mProfit.getTime() + "年");
        mRvBottom.setAdapter(mProfitAdapter);
        // Both listeners are this fragment: clicks drill into the day view through onItemClick,
        // checks open a detail screen through onItemCheck.
        mProfitAdapter.setOnItemClickListener(this);
        mProfitAdapter.setOnItemCheckListener(this);
    }


    /**
     * LazyFragment的懒加载，onFragmentVisibleChange设置为可见时调用后续操作
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // Both operands are plain booleans, so & gives the same result as &&; the request runs
        // only while visible and not yet loaded.
        if (!isLoadData & isVisible) {
            initMonthProfitData();
        }
    }


    /**
     * 请求当前选中年份中所有月的收益，进行相关业务操作
     */
    private void initMonthProfitData() {
        //拼接请求链接
        String url = "http://sandbox.example/api/profit/count/getMonthTotalByYear";
        //设置请求参数
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The bean's year string is sent as it is.
        params.put("year", mProfit.getTime());
        // Any type but generalTotal is sent as general; mType must not be null at this point.
        params.put("type", mType.equals("generalTotal") ? "generalTotal" : "general");

        RequestHelper.get(url, params, new VolleyCallback<TreeMap<String, Double>>(mActivity) {
            @Override
            public void onVolleySuccess(TreeMap<String, Double> result) {
                super.onVolleySuccess(result);
                // An empty or null reply returns before isLoadData is set, so the next time the
                // fragment becomes visible it asks again.
                if (result == null || result.size() == 0)
                    return;
                List<TimeProfit> beanList = new ArrayList<>();
                Iterator<Map.Entry<String, Double>> it = result.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Double> entry = it.next();
                    TimeProfit bean = new TimeProfit();
                    // The key becomes the month label and the value the profit.
                    bean.setTime(entry.getKey());
                    bean.setProfit(entry.getValue());
                    beanList.add(bean);
                }
                // Marked loaded before the list is built, so later visibility changes do not
                // repeat the request.
                isLoadData = true;
                setupYearProfitList(beanList);
            }
        });
    }

    /**
     * 配置月份列表每项显示的内容,同时配置图形
     */
    private void setupYearProfitList(List<TimeProfit> list) {
        //排序
        Collections.sort(list);
        // Sorted by TimeProfit's own comparison, then copied into mList in place, because the list
        // adapter and both chart adapters read that list.
        mList.clear();
        mList.addAll(list);
        mProfitAdapter.notifyDataSetChanged();
        //获取最大值
        double mMaxValue = 0.0;
        // Finds the largest profit in units of 10000; if every value is zero or negative the max
        // stays 0.
        for (int i = 0; i < mList.size(); i++) {
            double value = (double) mList.get(i).getProfit() / 10000.0d;
            if (value > mMaxValue)
                mMaxValue = value;
        }
        //设置刻度值:按10的幂取整,共5格
        int yDelta;
        if (Double.compare(mMaxValue, 0) <= 0) {
            // With no positive profit the y axis falls back to a fixed step of 1000.
            yDelta = 1000;
        } else {
            // exponent is floor(log10 of the max), clamped at 0; unit is 10 to that power and
            // subUnit one power lower, or 1 at exponent 0.
            int exponent = Math.max(0, (int) Math.floor(Math.log10(mMaxValue)));
            int unit = (int) Math.pow(10, exponent);
            int subUnit;
            if (exponent == 0) {
                subUnit = 1;
            } else {
                subUnit = (int) Math.pow(10, exponent - 1);
            }
            int leading;
            int remainder;
            if (exponent == 0) {
                // Below 10 the top is 10 or 15: leading 10 makes (10+1)*1 = 11 and the remainder
                // is the max's integer part, so max 7 gives (11+5)/5 = 3, top 15, and max 3 gives
                // 11/5 = 2, top 10.
                leading = 10;
                remainder = (int) (mMaxValue / unit);
            } else {
                leading = (int) (mMaxValue / unit);
                remainder = (int) ((mMaxValue - leading * unit) / subUnit);
            }
            // Example: max 350 gives exponent 2, unit 100, subUnit 10, leading 3, remainder 5,
            // which is not above 5, so yDelta = 400/5 = 80 and the top label is 400; max 370 gives
            // remainder 7, so yDelta = (400+50)/5 = 90 and the top is 450.
            yDelta = (remainder > 5 ? (leading + 1) * unit + subUnit * 5 : (leading + 1) * unit) / 5;
        }

        // The first adapter is the x axis with one bar per month in mList; the second is the y
        // axis with six labels from 0 to 5*yDelta.
        mBarChartView.setValues(new AxisDataAdapter() {

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public String getLabelText(int i) {
                return mList.get(i).getTime() + "月";
            }

            @Override
            public float getLabelValue(int i) {
                return 0;
            }

            @Override
            public float getLabelValueDelta() {
                return 0;
            }

            @Override
            public float getItemValue(int i) {
                // Bar heights are the raw profits passed through ConvertUtil.profitRound.
                return ConvertUtil.profitRound(mList.get(i).getProfit());
            }

            @Override
            public int getItemRangeStart() {
                return 0;
            }

            @Override
            public int getItemRangeEnd() {
                return mList.size();
            }

            @Override
            public int getBeginning() {
                return 0;
            }

            @Override
            public String getCellWidth() {
                return "00 月";
            }
        }, new AxisDataAdapter() {
            @Override
            public int getCount() {
                // Six labels here, matching the divisor of 5 in the step calculation above.
                return 6;
            }

            @Override
            public String getLabelText(int i) {
                // yDelta is captured by the anonymous class, so it must stay effectively final;
                // each branch above assigns it once.
                return Integer.toString(yDelta * i);
            }

            @Override
            public float getLabelValue(int i) {
                return yDelta * i;
            }

            @Override
            public float getLabelValueDelta() {
                return yDelta;
            }

            @Override
            public float getItemValue(int i) {
                return 0;
            }

            @Override
            public int getItemRangeStart() {
                return 0;
            }

            @Override
            public int getItemRangeEnd() {
                return 6;
            }

            @Override
            public int getBeginning() {
                return 0;
            }

            @Override
            public String getCellWidth() {
                // Returns the top label text, the longest of the six since the labels grow with i.
                return Integer.toString(yDelta * 5);
            }
        });

    }

    /**
     * Bumps the leading digit of a non-negative int and zeroes the rest: 347 has 3 digits, 347/100
     * = 3, so it returns 4*100 = 400; 400 returns 500 and 0 returns 1.
     */
    public static int getMax(int x) {
        //获取第一个数的最大值
        int len = String.valueOf(x).length();
        return (int) (((int) (x / Math.pow(10, len - 1)) + 1) * Math.pow(10, len - 1));
    }

    /**
     * 子条目点击事件，切换到日收益查询
     *
     * @param position
     * @param view
     */
    @Override
    public void onItemClick(int position, View view) {
        TimeProfit monthListBean = mList.get(position);
        // The parent must be a TimeTotalProfitFragment or the cast throws; the day view is pushed
        // only while that parent is added.
        TimeTotalProfitFragment fragment = (TimeTotalProfitFragment) getParentFragment();
        //add DayFragment
        if (fragment.isAdded()) {
            fragment.addDayFragmentToStack(mType, mProfit.getTime(), monthListBean);
        }
    }

    /**
     * 子条目点击事件
     */
    @Override
    public void onItemCheck(int position, View view) {
        // The bean at this position is a month, and it is passed on under the key month.
        TimeProfit dailyBean = mList.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // generalTotal opens the country details screen and general the header details screen; the
        // extras put below are the same either way.
        switch (mType) {
            case "generalTotal":  //总部
                intent.setClass(mActivity, ProfitQueryCountryDetailsActivity.class);
                break;
            case "general":  //渠道商
                intent.setClass(mActivity, ProfitQueryHeaderDetailsActivity.class);
                break;
        }
        // Type month sends the year string and the tapped month bean.
        bundle.putString("type", "month");
        bundle.putString("year", mProfit.getTime());
        bundle.putParcelable("month", dailyBean);

        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 返回当前选中的年份
     */
    @Override
    public Pair<Integer, Integer> getDate() {
        // Defaults to the current year if the bean's time fails to parse or the bean is null; the
        // month slot is always -1 because this page covers a whole year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        try {
            year = Integer.parseInt(mProfit.getTime());
        } catch (Exception e) {
        }
        return new Pair<>(year, -1);
    }

}
