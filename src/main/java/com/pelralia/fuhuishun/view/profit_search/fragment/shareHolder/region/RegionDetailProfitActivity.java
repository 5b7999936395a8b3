/*
 * Shows how one region's profit total splits among recipient types, for a province, city or
 * county. onCreate binds the summary row and four recipient rows, then reads the region record and
 * the level from the intent extras. The level picks a setup method that fills the summary and
 * calls getTotalDetails with a level code of 0, 1 or 2. The request callback writes each returned
 * breakdown entry into the row that matches its type code. Only the province view keeps the region
 * label clickable, and it opens ProvinceDetailProfitActivity with the same profit record.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股东结算后台-按区域查询-收益查询 之明细查询
 */

public class RegionDetailProfitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegionDetailProfitActiv";
    private TextView mTvRegionName, mTvRegionProfit;
    private TextView mTvHeaderName, mTvHeaderCount;
    private TextView mTvProvincerName, mTvProvinceCount;
    private TextView mTvInitiatorName, mTvInitiatorCount;
    private TextView mTvCompanyName, mTvCompanyCount;
    /**
     * Level key from the extras: "province", "city" or "county"; any other value leaves only the
     * bound views, with no request.
     */
    private String mType;

    /**
     * Region name and total passed in by the launching screen; it fills the summary row at every
     * level.
     */
    private RegionProfit mProvinceProfit;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_detail_profit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvRegionName = (TextView) findViewById(R.id.tv_total_des);
        mTvRegionProfit = (TextView) findViewById(R.id.tv_total_count);
        mTvHeaderName = (TextView) findViewById(R.id.region_header_tv_profit);
        mTvHeaderCount = (TextView) findViewById(R.id.region_header_tv_profit_count);
        mTvProvincerName = (TextView) findViewById(R.id.region_province_tv_profit);
        mTvProvinceCount = (TextView) findViewById(R.id.region_province_tv_profit_count);
        mTvInitiatorName = (TextView) findViewById(R.id.region_initiator_tv_profit);
        mTvInitiatorCount = (TextView) findViewById(R.id.region_initiator_tv_profit_count);
        mTvCompanyName = (TextView) findViewById(R.id.region_province_company_tv_profit);
        mTvCompanyCount = (TextView) findViewById(R.id.region_province_company_tv_profit_count);

        // Extras are read before the switch below, because the setup methods use mType,
        // mProvinceProfit and the province, city and county names.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            mType = bundle.getString("type");
            mProvinceProfit = bundle.getParcelable("total_profit");
            // These overwrite the empty defaults declared on the fields, and getString yields null
            // when a key is absent.
            province = bundle.getString("province");
            city = bundle.getString("city");
            county = bundle.getString("county");
        }

        switch (mType) {
            case "province":
                setupProvinceProfitDistributor();
                break;
            case "city":
                setupCityProfitDistributor();
                break;
            case "county":
                setupCountryProfitDistributor();
                break;
        }
    }

    private void setupCountryProfitDistributor() {
        // The region link is hidden below province level, so only the province screen can open the
        // province detail.
        findViewById(R.id.tv_region).setVisibility(View.GONE);
        mTvRegionName.setText(mProvinceProfit.getRegionName());
        // Amounts pass through ConvertUtil.profitConvert and are shown with the 万元 unit.
        mTvRegionProfit.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()) + "万元");
        getTotalDetails(2, province, city, county);         // 2 表示县区
    }

    private void setupCityProfitDistributor() {
        findViewById(R.id.tv_region).setVisibility(View.GONE);
        mTvRegionName.setText(mProvinceProfit.getRegionName());
        mTvRegionProfit.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()) + "万元");
        // City level sends code 1 and an empty county.
        getTotalDetails(1, province, city, "");
    }

    /**
     * Region names for the city and county levels, filled from the intent extras in onCreate.
     */
    private String province = "";
    private String city = "";
    private String county = "";

    private void setupProvinceProfitDistributor() {
        String provinceName = mProvinceProfit.getRegionName();
        // The province name comes from the profit record, not the province extra, and city and
        // county are sent empty.
        getTotalDetails(0, provinceName, "", ""); // 0 表示省
        mTvRegionName.setText(provinceName);
        mTvRegionProfit.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()) + "万元");
        findViewById(R.id.tv_region).setOnClickListener(this);
    }

    /**
     * type is sent as text, e.g. 2 becomes "2"; province here is the parameter, not the field, so
     * the header row names the region passed in.
     */
    private void getTotalDetails(int type, String province, String city, String county) {
        RequestHelper.get("http://sandbox.example/api/profit/count/getTotalDetails",
                ApiParams.getInstance().buildTypeRegionParams(type+"", province, city, county),
                new ResponseCallback(RegionDetailProfitActivity.this) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String code = jsonObject.optString("code");
                            if (code.equals("100")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A null or empty data array leaves every breakdown row as the
                                // layout defines it.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i ++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        // Entry types 2, 3, 5 and 6 map to the header, agent,
                                        // promoter and assistant rows; other types are skipped,
                                        // and a later entry of the same type overwrites an earlier
                                        // one.
                                        if (obj.optInt("type") == 2) {
                                            mTvHeaderName.setText(province + "省公司");
                                            // getDouble throws JSONException if profit is missing
                                            // or not a number, which ends the loop through the
                                            // catch below; the other rows use optDouble, which
                                            // yields NaN instead.
                                            mTvHeaderCount.setText(ConvertUtil.
                                                    profitConvert(obj.getDouble("profit")) + "万元");
                                        } else if (obj.optInt("type") == 3) {
                                            mTvProvincerName.setText("代理人");
                                            mTvProvinceCount.setText(ConvertUtil.
                                                    profitConvert(obj.optDouble("profit")) + "万元");
                                        } else if (obj.optInt("type") == 5) {
                                            mTvInitiatorName.setText("智慧推手");
                                            mTvInitiatorCount.setText(ConvertUtil.
                                                    profitConvert(obj.optDouble("profit")) + "万元");
                                        }  else if (obj.optInt("type") == 6) {
                                            mTvCompanyName.setText("智慧助理");
                                            mTvCompanyCount.setText(ConvertUtil.
                                                    profitConvert(obj.optDouble("profit")) + "万元");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only tv_region is handled, and setupProvinceProfitDistributor is the only place that
        // registers it.
        switch (v.getId()) {
            case R.id.tv_region:
                // 跳转到省份收益明细的Activity
                Intent intent = new Intent(this, ProvinceDetailProfitActivity.class);
                Bundle bundle = new Bundle();
                // Forwards the same record with type "province" to the province detail screen.
                bundle.putParcelable("total_profit", mProvinceProfit);
                bundle.putString("type", "province");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
