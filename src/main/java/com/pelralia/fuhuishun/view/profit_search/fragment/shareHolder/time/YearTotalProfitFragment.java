/*
 * Shows yearly total profit for one of two scopes, chosen by the type argument: "general" or
 * "generalTotal". The factory packs the headline total and type into arguments, onCreate unpacks
 * them, and onViewCreated shows the total and wires the year list adapter to mList. The first time
 * the fragment becomes visible, updateChart fetches per-year totals. Its success callback refills
 * mList, which both the list adapter and the bar chart's X axis read, and sizes the Y axis.
 * Tapping a year asks the parent TimeTotalProfitFragment to push a month view, while checking a
 * year opens a details activity.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 总收益下的时间界别年的fragment
 */

public class YearTotalProfitFragment extends LazyFragment implements ItemCheckListener,ItemViewClickListener,TimeTotalProfitFragment.IGetDate{
    /**
     * Host activity captured in onAttach; used as the context for the list layout, divider,
     * request callback and intents.
     */
    private Activity mActivity;
    /**
     * Backing list shared by the year list adapter and the chart's X axis adapter; it is cleared
     * and refilled in place so both keep reading the same instance.
     */
    private List<TimeProfit> mList = new ArrayList<>();
    private TextView mTvProfitName;
    private TextView mTvProfitCount;
    private RecyclerView mRvBottom;
    private BarChartView mBarChartView;
    private DateTotalProfitAdapter mProfitAdapter;
    /**
     * Only one of the two profit strings is set, depending on mType; the other stays null.
     */
    private String mHeaderProfit,mCountryProfit,mType;
    /**
     * Set only after a non-empty response, so an empty or failed load lets the next visibility
     * change retry.
     */
    private boolean isLoadData = false;

    public YearTotalProfitFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Both arguments are read back in onCreate, where type decides which field receives param1.
     */
    public static YearTotalProfitFragment getInstance(String param1, String type) {
        YearTotalProfitFragment fragment = new YearTotalProfitFragment();
        Bundle args = new Bundle();
        args.putString("total_profit", param1);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When arguments exist, "type" must be non-null, since a switch on a null String throws
        // NullPointerException; any value other than the two cases leaves both profit fields null.
        Bundle args = getArguments();
        if(args != null){
            mType = args.getString("type");
            switch (mType) {
                case "general":
                    mHeaderProfit = args.getString("total_profit");
                    break;
                case "generalTotal":
                    mCountryProfit = args.getString("total_profit");
                    break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused when already inflated, so a recreated view keeps the same layout; the
        // view lookups below still run each time.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_year_total_fragment,container,false);
        }
        mTvProfitName = (TextView) rootView.findViewById(R.id.tv_total_des);
        mTvProfitCount = (TextView) rootView.findViewById(R.id.tv_total_count);
        mRvBottom = (RecyclerView) rootView.findViewById(R.id.rv_time);
        mBarChartView = (BarChartView) rootView.findViewById(R.id.profit_query_chart);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvProfitName.setText("总收益");
        // The profit string for the current type must parse as a double; Double.parseDouble throws
        // on null, so the matching argument has to have been supplied.
        mTvProfitCount.setText("generalTotal".equals(mType) ? ConvertUtil.profitConvert(Double.parseDouble(mCountryProfit)) +"万元"
                : ConvertUtil.profitConvert(Double.parseDouble(mHeaderProfit)) +"万元");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRvBottom.setLayoutManager(layoutManager);
        mRvBottom.setItemAnimator(new DefaultItemAnimator());
        mRvBottom.addItemDecoration(new DividerItemDecoration(mActivity));
        // The adapter is given mList itself, so later refills only need notifyDataSetChanged.
        mProfitAdapter = new DateTotalProfitAdapter(mList,"year","");
        mRvBottom.setAdapter(mProfitAdapter);
        mProfitAdapter.setOnItemClickListener(this);
        mProfitAdapter.setOnItemCheckListener(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // After one successful load, further visibility changes do nothing.
        if(isVisible && !isLoadData){
            updateChart();
        }
    }

    private void updateChart() {
        HttpParams mParams = new HttpParams();
        mParams.put("token", Myapplication.token);
        mParams.putHeaders("cookie", Myapplication.cookie);
        mParams.put("accessKey","YOUR_ACCESS_KEY");
        // Any type other than "generalTotal" is sent as "general".
        mParams.put("type",mType.equals("generalTotal") ? "generalTotal" : "general");
        RequestHelper.get("https://profit-server.example/api/profit/count/getTotalForYears",mParams, new VolleyCallback<TreeMap<String, Double>>(mActivity){
            @Override
            public void onVolleySuccess(TreeMap<String, Double> stringDoubleTreeMap) {
                super.onVolleySuccess(stringDoubleTreeMap);
                // A null or empty map leaves the list, the chart and isLoadData untouched.
                if(stringDoubleTreeMap != null && stringDoubleTreeMap.size() != 0) {
                    List<TimeProfit> infoList = new ArrayList<>();
                    // TreeMap yields entries in ascending key order; each becomes a TimeProfit
                    // with the key as its time and the value as its profit.
                    for (Map.Entry<String, Double> values : stringDoubleTreeMap.entrySet()) {
                        TimeProfit timeProfit = new TimeProfit();
                        timeProfit.setTime(values.getKey());
                        timeProfit.setProfit(values.getValue());
                        infoList.add(timeProfit);
                    }
                    isLoadData = true;
                    setupYearProfitList(infoList);
                }
            }
        });
    }

    private void setupYearProfitList(List<TimeProfit> timeProfits) {
        // Sorted by TimeProfit's own ordering before display, which need not match the map's key
        // order.
        Collections.sort(timeProfits);
        mList.clear();
        mList.addAll(timeProfits);
        mProfitAdapter.notifyDataSetChanged();
        //对图标数据处理，要独特的计算画图坐标Y轴的单位歌数值
        double maxNum = 0;
        for (int i = 0; i < mList.size(); i ++) {
            double tempNum = mList.get(i).getProfit() / 10000;
            if (tempNum > maxNum) {
                maxNum = tempNum;
            }
        }

        // yDelta is the step between the six Y labels; a maximum of zero or below falls back to a
        // step of 1000.
        final int yDelta;
        // 最大值为0时
        if(Double.compare(maxNum,0) <= 0){
            yDelta = 1000;
        }else {

            // bit is the power of ten of maxNum, floored at 0 so values below 1 are handled like
            // single digits; b is that power and a is one power lower, or 1 when bit is 0.
            int bit = Math.max(0, (int) Math.floor(Math.log10(maxNum)));
            int b = (int) Math.pow(10, bit);
            int a = bit == 0 ? 1 : (int) Math.pow(10, bit - 1);

            int firBit = 0, secBit = 0;
            // For maxNum 234.5: bit 2, b 100, a 10, firBit 2, secBit 3. For single digits firBit
            // is forced to 10 and secBit takes the digit itself.
            if (bit == 0) {
                firBit = 10;
                secBit = (int) (maxNum / b);
            } else {
                firBit = (int) (maxNum / b);
                secBit = (int) ((maxNum - firBit * b) / a);
            }

            int tempRem;
            // The top is raised to the next leading digit, plus half a step when the second digit
            // is above 5: 234.5 gives 300 and yDelta 60; 178 gives secBit 7, 250 and yDelta 50;
            // 7.3 gives 11+5 = 16 and yDelta 3 after integer division.
            if (secBit > 5) {
                tempRem = (firBit + 1) * b + a * 5;
            } else {
                tempRem = (firBit + 1) * b;
            }
            yDelta = tempRem / 5;
        }

        // The first adapter drives the X axis with one bar per year, and the second drives the Y
        // axis. mList is read whenever the chart calls them, while yDelta is fixed at this point.
        mBarChartView.setValues(new AxisDataAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public String getLabelText(int position) {
                return mList.get(position).getTime() + "年";
            }

            @Override
            public float getLabelValue(int position) {
                return 0;
            }

            @Override
            public float getLabelValueDelta() {
                return 0;
            }

            @Override
            public float getItemValue(int position) {
                return ConvertUtil.profitRound(mList.get(position).getProfit());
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
                // Cell width is given as a sample label string rather than a number.
                return "2016年";
            }
        }, new AxisDataAdapter() {

            @Override
            public int getCount() {
                // Six Y labels cover 0 through 5*yDelta; getItemRangeEnd returns the same count.
                return 6;
            }

            @Override
            public String getLabelText(int position) {
                return Integer.toString(yDelta * position);
            }

            @Override
            public float getLabelValue(int position) {
                return yDelta * position;
            }

            @Override
            public float getLabelValueDelta() {
                return yDelta;
            }

            @Override
            public float getItemValue(int position) {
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
                // The Y axis width sample is the text of its largest label.
                return Integer.toString(yDelta * 5);
            }
        });
    }

    /**
     * 计算图表的显示最大值
     */
    public static int getMax(int max){
        // Rounds up to the next leading digit: 347 has length 3 and first digit 3, giving 400; 9
        // gives 10.
        int length = String.valueOf(max).length();
        int first = (int)(max / Math.pow(10, length - 1));
        int finalMax = (int)((first + 1) * Math.pow(10, length - 1));

        return finalMax;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Position indexes mList, the list the adapter shows. The parent must be a
        // TimeTotalProfitFragment, or the cast throws ClassCastException.
        TimeProfit timeProfit = mList.get(position);
        TimeTotalProfitFragment parentFragment = (TimeTotalProfitFragment)getParentFragment();
        if (parentFragment.isAdded()) {
            parentFragment.addMonthFragmentToStack(timeProfit,mType);
        }
    }

    @Override
    public void onItemCheck(int position, View view) {
        //进入年份下的收益详情界面
        TimeProfit timeProfit = mList.get(position);
        Intent checkIntent = new Intent();
        Bundle bundle = new Bundle();
        // The target activity follows mType; the bundle is the same for both, with the chosen
        // TimeProfit under "year".
        switch (mType) {
            case "generalTotal":
                checkIntent.setClass(mActivity, ProfitQueryCountryDetailsActivity.class);
                break;
            case "general":
                checkIntent.setClass(mActivity,ProfitQueryHeaderDetailsActivity.class);
                break;
        }
        bundle.putString("datePre","");
        bundle.putString("type","year");
        bundle.putParcelable("year", timeProfit);
        checkIntent.putExtras(bundle);
        startActivity(checkIntent);
    }

    @Override
    public Pair<Integer, Integer> getDate() {
        // Always answers the pair (-1, -1).
        return new Pair<>(-1,-1);
    }

}
