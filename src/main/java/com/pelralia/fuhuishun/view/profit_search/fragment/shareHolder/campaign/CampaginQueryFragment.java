/*
 * Lists profit per campaign in a RecyclerView and draws the same data as a bar chart.
 * onActivityCreated builds the list around the shared mList, attaches the adapter and fetches
 * per-campaign totals. A non-empty response replaces mList, refreshes the adapter, and derives a
 * rounded y-axis top from the largest total. The chart is then fed two anonymous AxisDataAdapter
 * objects that read mList for the x axis and the computed step for the y axis. Tapping a row
 * passes that campaign to the host activity so it can push the next level.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.campaign;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.CampaignProfit;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.profit_search.adapter.CampaignProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.AxisDataAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.BarChartView;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class CampaginQueryFragment extends Fragment implements ItemViewClickListener {

    private RecyclerView mRecyclerView;
    private List<CampaignProfit> mList;
    private CampaignProfitAdapter mAdapter;
    private Activity mActivity;
    private BarChartView mBarChartView;

    /**
     * The list exists from construction and is never replaced. The adapter and chart read this
     * same instance, so updates mutate it in place.
     */
    public CampaginQueryFragment() {
        mList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_campagin_profit_query, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.top_campaign_rv);
        mBarChartView = (BarChartView) view.findViewById(R.id.profit_query_chart);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));

        mAdapter = new CampaignProfitAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // The fragment is its own row listener; onItemClick resolves the position against mList.
        mAdapter.setOnItemClickListener(this);

        retrieveRespectiveCampaintData();
    }

    private void retrieveRespectiveCampaintData() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        String URL = "https://sandbox.example/api/profit/count/getTotalForActivity";
        RequestHelper.get(URL, params, new VolleyCallback<List<CampaignProfit>>(mActivity) {
            @Override
            public void onVolleySuccess(List<CampaignProfit> response) {
                super.onVolleySuccess(response);
                // A null or empty response changes nothing, so the list and chart keep their
                // previous contents.
                if (response != null && response.size() != 0) {
                    mList.clear();
                    mList.addAll(response);
                    mAdapter.notifyDataSetChanged();
                    // maxValue starts at 0, so if every total is zero or negative it stays 0.
                    double maxValue = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        // Totals are divided by 10000 so that maxValue and the y axis are in units
                        // of ten thousand.
                        double total = mList.get(i).getTotal() / 10000d;
                        if (total > maxValue) {
                            maxValue = total;
                        }
                    }
                    // Round the largest value (in units of 10,000) up to a tidy y-axis maximum
                    int jishu = Math.max(0, (int)Math.floor(Math.log10(maxValue)));
                    // dwNumber is the power of ten at maxValue's leading digit, and da1size is one
                    // tenth of it (1 when jishu is 0).
                    int dwNumber = (int)Math.pow(10.0, jishu);
                    int da1size = 1;
                    if(jishu !=0) {
                        da1size = (int)Math.pow(10.0, jishu - 1);
                    }

                    // When jishu is 0, intPart stays 10 and da1 is the integer part of maxValue.
                    // For 7.3 that gives da1 = 7, avanumber = 11 + 5 = 16 and yDelta = 3, so the
                    // labels run 0 to 15.
                    int intPart = 10;
                    int da1 = (int)(maxValue/dwNumber);
                    if(jishu != 0) {
                        intPart = (int)(maxValue / dwNumber);
                        // da1 is the second digit. For 347.8: jishu = 2, dwNumber = 100, da1size =
                        // 10, intPart = 3 and da1 = 4.
                        da1 = (int) ((maxValue - (intPart * dwNumber)) / da1size);
                    }

                    final int yAxisCount = 6;
                    // When the second digit is above 5, the top is raised by a further half step.
                    // 347.8 gives (3+1)·100 = 400 and yDelta 80. 372 gives 400 + 50 = 450 and
                    // yDelta 90.
                    int avanumber = (da1>5)?(intPart+1)*dwNumber + da1size*5:(intPart+1)*dwNumber;
                    // Integer division spreads the top over 5 gaps between 6 labels, so any
                    // remainder is dropped from the top label.
                    final int yDelta = avanumber /( yAxisCount - 1);
                    // The x-axis cell text is built from the campaign count and handed to the
                    // chart through getCellWidth.
                    final String xCellText = "活动活动." + mList.size();

                    // The x axis has one slot per campaign, labelled from "活动1" upward, and reads
                    // live from mList. Its label values and delta are 0.
                    mBarChartView.setValues(new AxisDataAdapter() {
                        @Override
                        public int getCount() {
                            return mList.size();
                        }

                        @Override
                        public String getLabelText(int index) {
                            return "活动" + Integer.toString(index + 1);
                        }

                        @Override
                        public float getLabelValue(int index) {
                            return 0;
                        }

                        @Override
                        public float getLabelValueDelta() {
                            return 0;
                        }

                        @Override
                        public float getItemValue(int index) {
                            // Bar heights come from ConvertUtil.profitRound of the raw total, not
                            // from the value divided by 10000 used for maxValue.
                            return ConvertUtil.profitRound(mList.get(index).getTotal());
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
                            return xCellText;
                        }
                    }, new AxisDataAdapter() {
                        // The y axis has six labels at 0, yDelta, 2·yDelta and so on; label text
                        // and label value are the same number.
                        @Override
                        public int getCount() {
                            return yAxisCount;
                        }

                        @Override
                        public String getLabelText(int index) {
                            return Integer.toString(index * yDelta);
                        }

                        @Override
                        public float getLabelValue(int index) {
                            return index * yDelta;
                        }

                        @Override
                        public float getLabelValueDelta() {
                            return yDelta;
                        }

                        @Override
                        public float getItemValue(int index) {
                            return 0;
                        }

                        @Override
                        public int getItemRangeStart() {
                            return 0;
                        }

                        @Override
                        public int getItemRangeEnd() {
                            return yAxisCount;
                        }

                        @Override
                        public int getBeginning() {
                            return 0;
                        }

                        @Override
                        public String getCellWidth() {
                            // The y axis passes five steps, which is the full computed range, as
                            // its cell string.
                            return Integer.toString(yDelta * 5);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // The position indexes mList, which matches the adapter because both share it. The cast
        // below requires the host to be ShareProfitQueryCampaignActivity.
        CampaignProfit profitBean = mList.get(position);
        ((ShareProfitQueryCampaignActivity) mActivity).addMiddleFragmentToStack(profitBean);
    }
}
