/*
 * Shows two overall profit totals fetched from the server and four buttons that open breakdown
 * screens by time, region, role and campaign. onActivityCreated wires the buttons and sends the
 * request. The success callback parses the JSON, stores both totals in int fields and writes them
 * into the two text views. Those same fields are what the time button forwards to its activity, so
 * that screen sees 0 until a response has succeeded. refreshData repeats the same unfiltered
 * request.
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

public class ShareTotalProfitFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity;
    private TextView mTvCountryProfit, mTvHeaderProfit;
    private TextView mTvTimeCheck, mTvRegionCheck, mTvRoleCheck, mTvActivityCheck;
    /**
     * Truncated int copies of the server's "total" and "generalTotal". They stay 0 before the
     * first successful response, and also when a field is missing.
     */
    private int mCountryTotal, mHeaderTotal;

    public static Fragment getInstance() {
        return new ShareTotalProfitFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. mActivity then serves as the context for
        // the callback, the toasts and the navigation calls.
        this.mActivity = (Activity) context;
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

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvTimeCheck.setOnClickListener(this);
        mTvRegionCheck.setOnClickListener(this);
        mTvRoleCheck.setOnClickListener(this);
        mTvActivityCheck.setOnClickListener(this);

        // Runs after onCreateView has assigned the text views, because the success callback writes
        // into them.
        retrieveTotalValue();
    }

    private void retrieveTotalValue() {
        HttpParams params = new HttpParams();
        // The token goes in as a parameter and the cookie as a header. Both are read from static
        // fields on Myapplication each time the request is built, so they must already be set.
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        String URL = "https://sandbox.example/api/profit/count/getAllTotal";
        RequestHelper.get(URL, params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "100" counts as success. Any other code shows the "data" field as
                    // a toast and leaves the previous totals and texts untouched.
                    if (TextUtils.equals(jsonObject.optString("code"), "100")) {
                        // optDouble gives NaN for a missing or non-numeric field, and casting NaN
                        // to int yields 0. Fractions are dropped, so 12345.9 becomes 12345.
                        mCountryTotal = (int) jsonObject.optDouble("total");
                        mHeaderTotal = (int) jsonObject.optDouble("generalTotal");
                        mTvCountryProfit.setText(ConvertUtil.profitConvert(mCountryTotal) + "万元");
                        mTvHeaderProfit.setText(ConvertUtil.profitConvert(mHeaderTotal) + "万元");
                    } else {
                        ToastUtil.show(mActivity, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the screen keeps whatever
                    // it showed before.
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
                // The totals travel as decimal strings under "total_country" and "total_header". A
                // click before any successful response sends "0" for both.
                bundle.putString("total_country", "" + mCountryTotal);
                bundle.putString("total_header", "" + mHeaderTotal);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.year_tv_region:
                // The region, role and campaign screens are started with no extras.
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
     * Re-sends the same request; a successful response overwrites both fields and both texts.
     */
    public void refreshData() {
        retrieveTotalValue();
    }
}
