/*
 * Shows the overall and head-office profit totals for one year, which comes in through the
 * fragment arguments. getInstance stores the year, onCreate copies it into mDate, and
 * onActivityCreated wires the four breakdown buttons and fetches totals for that year. The fetch
 * first relabels the two caption views with the year, then sends the year as "dateStr" with
 * "dateType" set to "year". The callback stores and displays the totals. The time button forwards
 * the stored totals to its activity. refreshData fetches another year into the same views.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.campaign.ShareProfitQueryCampaignActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region.ShareProfitQueryRegionActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.role.ShareProfitQueryRoleActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ShareProfitQueryTimeActivity;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareYearProfitFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity;
    private TextView mTvCountryProfit, mTvHeaderProfit;
    private TextView mTvTimeCheck, mTvRegionCheck, mTvRoleCheck, mTvActivityCheck;
    private int mCountryTotal, mHeaderTotal;
    /**
     * The year from the arguments. refreshData does not change it, so a later onActivityCreated
     * fetches this year again.
     */
    private String mDate;
    private TextView countryTip;
    private TextView fhsTip;

    /**
     * The only path that sets the "year" argument; onCreate assumes it is present.
     */
    public static ShareYearProfitFragment getInstance(final String year) {
        ShareYearProfitFragment fragment = new ShareYearProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was built without getInstance, and this call
        // would then throw.
        mDate = getArguments().getString("year");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year_frament, container, false);

        mTvCountryProfit = (TextView) view.findViewById(R.id.year_tv_country_profit);
        mTvHeaderProfit = (TextView) view.findViewById(R.id.year_tv_fhs_total_profit);
        mTvTimeCheck = (TextView) view.findViewById(R.id.year_tv_time);
        mTvRegionCheck = (TextView) view.findViewById(R.id.year_tv_region);
        mTvRoleCheck = (TextView) view.findViewById(R.id.year_tv_role);
        mTvActivityCheck = (TextView) view.findViewById(R.id.year_tv_activity);
        countryTip = (TextView) view.findViewById(R.id.country_tip);
        fhsTip = (TextView) view.findViewById(R.id.fhs_tip);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvTimeCheck.setOnClickListener(this);
        mTvRegionCheck.setOnClickListener(this);
        mTvRoleCheck.setOnClickListener(this);
        mTvActivityCheck.setOnClickListener(this);

        retrieveTotalValue(mDate);
    }

    /**
     * The caption views are relabelled before the request is sent, so they show the new year even
     * if the request then fails.
     */
    private void retrieveTotalValue(final String date) {
        // With date "2023" the caption reads "2023年全国总收益". A null date gives "null年…".
        countryTip.setText(date + "年全国总收益");
        fhsTip.setText(date + "年示例公司总部总收益");
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("dateStr", date);
        // "dateType" is always "year" here, so dateStr is sent as a year string.
        params.put("dateType", "year");
        String URL = "https://sandbox.example/api/profit/count/getAllTotal";
        RequestHelper.get(URL, params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any code other than "100" shows the "data" field as a toast, and the old
                    // totals stay on screen under the already-updated captions.
                    if (TextUtils.equals(jsonObject.optString("code"), "100")) {
                        // optDouble yields NaN for a missing field, which casts to 0. The
                        // fractional part is truncated.
                        mCountryTotal = (int) jsonObject.optDouble("total");
                        mHeaderTotal = (int) jsonObject.optDouble("generalTotal");
                        mTvCountryProfit.setText(ConvertUtil.profitConvert(mCountryTotal) + "万元");
                        mTvHeaderProfit.setText(ConvertUtil.profitConvert(mHeaderTotal) + "万元");
                    } else {
                        ToastUtil.show(mActivity, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.year_tv_time:
                Intent intent = new Intent(mActivity, ShareProfitQueryTimeActivity.class);
                Bundle bundle = new Bundle();
                // These are the totals of the most recently fetched year, or "0" if no fetch has
                // succeeded yet.
                bundle.putString("total_country", "" + mCountryTotal);
                bundle.putString("total_header", "" + mHeaderTotal);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.year_tv_region:
                // The other three breakdown screens get no year or totals.
                ActivityNavigator.startActivity(mActivity, ShareProfitQueryRegionActivity.class);
                break;
            case R.id.year_tv_role:
                ActivityNavigator.startActivity(mActivity, ShareProfitQueryRoleActivity.class);
                break;
            case R.id.year_tv_activity:
                ActivityNavigator.startActivity(mActivity, ShareProfitQueryCampaignActivity.class);
                break;
        }
    }

    /**
     * Fetches totals for the given year without touching mDate or the fragment arguments.
     */
    public void refreshData(final String date) {
        retrieveTotalValue(date);
    }
}
