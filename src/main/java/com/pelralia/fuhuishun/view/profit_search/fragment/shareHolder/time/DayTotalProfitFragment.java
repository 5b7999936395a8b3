/*
 * Shows one month's daily profit: a header with the month total taken from the passed-in month
 * bean, a day list and a line chart. Arguments from getInstance are read in onCreate, views are
 * found in onCreateView and wired in onViewCreated, so the month bean must be present before the
 * view is built. When the fragment becomes visible it requests the month's per-day totals, turns
 * the returned map into TimeProfit beans and hands them to setupDayProfitList. That method refills
 * the list shared with the adapter and rebuilds both chart axes. Tapping a row opens a detail
 * screen chosen by mType, and getDate reports the shown year and month to the parent.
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
import com.pelralia.fuhuishun.bean.profit_search.TimeProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.profit_search.adapter.DateTotalProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.AxisDataAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.LineChartView;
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
 * DayTotalProfitFragment <br/>
 * 股东 - 收益查询 - 时间模式下的日收益汇总页
 */
public class DayTotalProfitFragment  extends LazyFragment implements ItemCheckListener, TimeTotalProfitFragment.IGetDate {

    private Activity mActivity;
    private String mType;   //模式类型:generalTotal=总部; general=渠道商
    private String mYear; //选中的年份
    private TimeProfit mMonth; //选中的月份

    private TextView mTvProfitName;
    private TextView mTvProfitCount;
    private RecyclerView mRvBottom;
    private DateTotalProfitAdapter mProfitAdapter;

    private List<TimeProfit> mList = new ArrayList<>(); //当前日的收益列表值
    private boolean isLoadData = false;

    private LineChartView mLineChartView; //自定义的chart折线图,显示日收益变化


    /**
     * 实例化当前Fragment对象，同时传值
     *
     * @param type  模式类型:generalTotal=总部; general=渠道商
     * @param year  当前选中的年份
     * @param month 当前选中的月份封装值
     */
    public static DayTotalProfitFragment getInstance(String type, String year, TimeProfit month) {
        DayTotalProfitFragment fragment = new DayTotalProfitFragment();
        // Values travel through the arguments Bundle so they are restored with the fragment;
        // onCreate reads them back under the same three keys.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("year", year);
        args.putParcelable("month", month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the layout manager, the divider, the request callback and the
        // detail intents.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are expected here; without them all three fields stay null and onViewCreated
        // dereferences mMonth.
        if (args != null) {
            mType = args.getString("type");
            mYear = args.getString("year");
            mMonth = (TimeProfit) args.getParcelable("month");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflated only once; later calls reuse the same rootView, and the child views below
            // are looked up from it again each time.
            rootView = inflater.inflate(R.layout.fragment_day_total_fragment, container, false);
        }

        // Initialize
        mTvProfitName = (TextView) rootView.findViewById(R.id.tv_total_des);
        mTvProfitCount = (TextView) rootView.findViewById(R.id.tv_total_count);
        mRvBottom = (RecyclerView) rootView.findViewById(R.id.rv_time);
        mLineChartView = ((LineChartView) rootView.findViewById(R.id.profit_query_chart));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header text and total come straight from the month bean, the total formatted by
        // ConvertUtil.profitConvert and suffixed 万元.
        mTvProfitName.setText(mYear + "年" + mMonth.getTime() + "月总收益");
        mTvProfitCount.setText(ConvertUtil.profitConvert(mMonth.getProfit()) + "万元");

        LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
        mRvBottom.setLayoutManager(mManager);
        mRvBottom.setItemAnimator(new DefaultItemAnimator());
        mRvBottom.addItemDecoration(new DividerItemDecoration(mActivity));
        // The adapter is given mList itself, which setupDayProfitList clears and refills in place
        // before notifying, plus the day mode and a year-month prefix.
        mProfitAdapter = new DateTotalProfitAdapter(mList, "day", mYear + "年" + mMonth.getTime() + "月");
        mRvBottom.setAdapter(mProfitAdapter);
        // Row checks come back to onItemCheck below.
        mProfitAdapter.setOnItemCheckListener(this);
    }


    /**
     * LazyFragment的懒加载，onFragmentVisibleChange设置为可见时调用后续操作
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // Loads only when the fragment's isVisible() is true and isLoadData is still false.
        if (isVisible() && !isLoadData) {
            initDayProfitData();
        }
    }


    /**
     * 请求当前选中年月中所有日的收益，进行相关业务操作
     */
    private void initDayProfitData() {
        //拼接请求链接
        String url = "http://sandbox.example/api/profit/count/getDailyTotalByMonth";
        //设置请求参数
        HttpParams params = new HttpParams();
        // The session token goes as a query parameter and the cookie as a header, both read from
        // the application's static fields.
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // dateStr joins the selected year and the month bean's time string with a hyphen, exactly
        // as they were passed in.
        params.put("dateStr", mYear + "-" + mMonth.getTime());
        // Any type other than generalTotal, including null, is sent as general.
        params.put("type", "generalTotal".equals(mType) ? "generalTotal" : "general");

        RequestHelper.get(url, params, new VolleyCallback<TreeMap<String, Double>>(mActivity) {
            @Override
            public void onVolleySuccess(TreeMap<String, Double> result) {
                super.onVolleySuccess(result);
                // An empty or missing map returns early and leaves the list and chart as they
                // were.
                if (result == null || result.size() == 0)
                    return;
                List<TimeProfit> beanList = new ArrayList<>();
                // Each map entry becomes one bean: the key is the day label and the value the
                // profit.
                Iterator<Map.Entry<String, Double>> it = result.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Double> entry = it.next();
                    TimeProfit bean = new TimeProfit();
                    bean.setTime(entry.getKey());
                    bean.setProfit(entry.getValue());
                    beanList.add(bean);
                }
                setupDayProfitList(beanList);
            }
        });
    }


    /**
     * 配置日列表每项显示的内容,同时配置图形
     */
    private void setupDayProfitList(List<TimeProfit> list) {
        //排序
        Collections.sort(list);
        // The list is ordered by TimeProfit's own comparison, not the map's string key order;
        // mList is refilled in place because the list adapter and both chart adapters read it.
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
        //设置刻度值:按4的幂取整,共4格
        int yDelta;
        // With no positive profit the y axis falls back to a fixed step of 200.
        if (Double.compare(mMaxValue, 0) <= 0) {
            yDelta = 200;
        } else {
            double base = 4.0;
            // exponent is floor(log base 4 of the max), clamped at 0 so maxima below 1 use unit 1;
            // unit is 4 to that power and subUnit one power lower.
            int exponent = Math.max(0, (int) Math.floor(Math.log(mMaxValue) / Math.log(base)));
            int unit = (int) Math.pow(base, exponent);
            int subUnit;
            // Exponent 0 means a max below 4. The step then comes out as 5/4, which
            // integer division truncates to 1.
            if (exponent == 0) {
                subUnit = 1;
            } else {
                subUnit = (int) Math.pow(base, exponent - 1);
            }
            int leading;
            int remainder;
            if (exponent == 0) {
                leading = 4;
                remainder = (int) (mMaxValue / unit);
            } else {
                leading = (int) (mMaxValue / unit);
                remainder = (int) ((mMaxValue - leading * unit) / subUnit);
            }
            // Example: max 50 gives exponent 2, unit 16, subUnit 4, leading 3, remainder (50-48)/4
            // = 0, so yDelta = 4*16/4 = 16 and the axis reads 0 to 64; max 60 gives remainder 3,
            // above 2, so yDelta = (64+8)/4 = 18 and the top is 72.
            yDelta = (remainder > 2 ? (leading + 1) * unit + subUnit * 2 : (leading + 1) * unit) / 4;
        }
        // The first adapter is the x axis with one cell per day in mList; the second is the y axis
        // with five labels 0, yDelta up to 4*yDelta.
        mLineChartView.setValues(new AxisDataAdapter() {
            @Override
            public int getCount() {
                // Read from mList each time the chart asks, so these values follow the list's
                // current contents.
                return mList.size();
            }

            @Override
            public String getLabelText(int i) {
                return mList.get(i).getTime() + "日";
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
                // Plotted values are the raw profits passed through ConvertUtil.profitRound.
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
                // A fixed sample label string rather than a computed width.
                return "00 日";
            }
        }, new AxisDataAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public String getLabelText(int i) {
                // yDelta is read inside the anonymous class, so it must stay effectively final;
                // each branch above assigns it exactly once.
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
                return 5;
            }

            @Override
            public int getBeginning() {
                return 0;
            }

            @Override
            public String getCellWidth() {
                // Returns the top label text, the longest of the five since the labels grow with
                // i.
                return Integer.toString(yDelta * 4);
            }
        });
    }


    /**
     * 子条目点击事件
     */
    @Override
    public void onItemCheck(int position, View view) {
        // position indexes mList, the same list the adapter shows.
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
        // Type day sends the year, the month string and the tapped day bean.
        bundle.putString("type", "day");
        bundle.putString("year", mYear);
        bundle.putString("month", mMonth.getTime());
        bundle.putParcelable("day", dailyBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 返回当前选中的年份和月份
     */
    @Override
    public Pair<Integer, Integer> getDate() {
        // Defaults to the current year and month; Calendar.MONTH counts from 0, hence the +1.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Any parse failure or null bean is swallowed and keeps the defaults; if only the month
        // fails, the parsed year is kept with the current month.
        try {
            year = Integer.parseInt(mYear);
            month = Integer.parseInt(mMonth.getTime());
        } catch (Exception e) {
        }
        return new Pair<>(year, month);
    }
}
