/*
 * Shows the all-country and head-office profit totals for one month and opens the same four
 * breakdown screens as the day page. The month string comes in as an argument, is read in onCreate
 * and is fetched in onActivityCreated after the views are bound. The parent calls refreshData with
 * a new month string. The caption labels change before the request is sent; a successful response
 * then updates the two amount labels and the cached totals that the time breakdown screen is
 * started with.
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

public class ShareMonthProfitFragment extends Fragment implements View.OnClickListener {

    private TextView mTvCountryProfit;
    private TextView mTvActivityCheck;
    private TextView mTvRoleCheck;
    private TextView mTvRegionCheck;
    private TextView mTvTimeCheck;
    private TextView mTvHeaderProfit;

    private TextView countryTip;
    private TextView fhsTip;

    /**
     * Totals from the latest successful response, cut down to int; 0 until then, and left as they
     * are by failed or non-success responses.
     */
    private int mCountryTotal;
    private int mHeaderTotal;

    /**
     * Month string from the arguments in year-month form; retrieveTotalValue indexes its first two
     * dash parts.
     */
    private String mDate;

    private Activity mActivity;

    /**
     * Despite the parameter and key name, the value stored is the year-month string, read back
     * under "year" in onCreate.
     */
    public static ShareMonthProfitFragment getInstance(String year) {
        ShareMonthProfitFragment fragment = new ShareMonthProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the request callback and click handlers; a host context that is not an Activity
        // makes this cast throw.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDate = getArguments().getString("year");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and view ids as the day fragment.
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

        // Placed after the view binding in onCreateView, because the fetch writes straight to the
        // caption labels.
        retrieveTotalValue(mDate);
    }

    private void retrieveTotalValue(final String date) {
        // A string without a dash throws ArrayIndexOutOfBoundsException on split[1]; any third
        // part is left out of the caption but still sent as dateStr.
        String[] split = date.split("-");
        String date1 = String.format("%s年%s月", split[0], split[1]);
        countryTip.setText(date1 + "全国总收益");
        fhsTip.setText(date1 + "示例公司总部总收益");

        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // Together with dateStr this tells the shared endpoint to total one month instead of one
        // day.
        params.put("dateType", "month");
        params.put("dateStr", date);

        RequestHelper.get("http://api.example/api/profit/count/getAllTotal", params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                try {
                    JSONObject object = new JSONObject(resp);
                    // Success is code "100" only; otherwise the response's "data" text is toasted
                    // and the amounts stay as they were.
                    if (TextUtils.equals(object.optString("code"), "100")) {
                        // A missing key gives NaN from optDouble, which the cast turns into 0;
                        // fractions are dropped, so 88.6 becomes 88.
                        mCountryTotal = (int) object.optDouble("total");
                        mHeaderTotal = (int) object.optDouble("generalTotal");

                        mTvCountryProfit.setText(ConvertUtil.profitConvert(mCountryTotal) + "万元");
                        mTvHeaderProfit.setText(ConvertUtil.profitConvert(mHeaderTotal) + "万元");

                    } else {
                        ToastUtil.show(mActivity, object.optString("data"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged and leaves the labels untouched.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.year_tv_time:
                Intent timeIntent = new Intent(mActivity, ShareProfitQueryTimeActivity.class);
                Bundle timeBundle = new Bundle();
                // The time screen gets the cached totals as strings, which are 0 if no fetch has
                // succeeded yet.
                timeBundle.putString("total_country", "" + mCountryTotal);
                timeBundle.putString("total_header", "" + mHeaderTotal);
                timeIntent.putExtras(timeBundle);

                startActivity(timeIntent);
                break;
            case R.id.year_tv_region:
                // These three screens start with no extras, so they receive neither the month nor
                // the totals.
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
     * Refetches for a new month without changing mDate, which keeps the argument value used by
     * onActivityCreated.
     */
    public void refreshData(String dateStr) {
        retrieveTotalValue(dateStr);
    }
}
