/*
 * Shows how a region's total profit splits among recipient roles, choosing the split from the
 * "type" extra. onCreate binds the total row and four name/amount row pairs, reads "type" and the
 * "total_profit" RegionProfit from the extras, and dispatches to one setup method per level. Each
 * setup writes the region name, the total and each role's share, formatted through ConvertUtil
 * with the ten-thousand-yuan unit. The province setup also sends a details request.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region;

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

public class ProvinceDetailProfitActivity extends BaseActivity {

    /**
     * Level selector read from the "type" extra: "province", "city" or "county". Any other string
     * matches no case and leaves every row unset.
     */
    private String mType;
    /**
     * Holds the row for whichever level is shown, not only a province.
     */
    private RegionProfit mProvinceProfit;
    private TextView mTvRegionName;
    private TextView mTvRegionProfit;
    private TextView mTvHeaderName;
    private TextView mTvHeaderCount;
    private TextView mTvProvincerName;
    private TextView mTvProvinceCount;
    private TextView mTvInitiatorName;
    private TextView mTvInitiatorCount;
    private TextView mTvCompanyName;
    private TextView mTvCompanyCount;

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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getString("type");
            mProvinceProfit = extras.getParcelable("total_profit");
        }

        // Every case fills the same views, differing only in labels and ratios.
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

    /**
     * County level splits the total into two equal halves, e.g. 10.0 gives 5.0 to each of two
     * roles. It also hides the extra view, since only two rows are filled.
     */
    private void setupCountryProfitDistributor() {
        mTvRegionName.setText(mProvinceProfit.getRegionName());
        mTvRegionProfit.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()) + "万元");

        mTvHeaderName.setText("智慧助理");
        mTvHeaderCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()/2) + "万元");

        mTvProvincerName.setText("智慧推手");
        mTvProvinceCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()/2) + "万元");
        findViewById(R.id.extra).setVisibility(View.GONE);
    }

    /**
     * City level uses ratios 0.4, 0.2, 0.1 and 0.3, which sum to 1, e.g. a total of 100 shows 40,
     * 20, 10 and 30 before formatting.
     */
    private void setupCityProfitDistributor() {
        mTvRegionName.setText(mProvinceProfit.getRegionName());
        mTvRegionProfit.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()) + "万元");

        mTvHeaderName.setText("锦程总部");
        mTvHeaderCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.4) + "万元");

        mTvProvincerName.setText("市经理");
        mTvProvinceCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.2) + "万元");

        mTvInitiatorName.setText("星鹿市级发起人");
        mTvInitiatorCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.1) + "万元");

        mTvCompanyName.setText("星鹿市级公司");
        mTvCompanyCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.3) + "万元");
    }

    /**
     * Province level uses the same 0.4/0.2/0.1/0.3 split as the city level, with province-level
     * role labels.
     */
    private void setupProvinceProfitDistributor() {
        String regionName = mProvinceProfit.getRegionName();

        // Type 0 with empty city and area asks for the whole province. The rows below are computed
        // locally from the total, independent of this request's reply.
        getTotalDetails(0, regionName, "", "");

        mTvRegionName.setText(regionName);
        mTvRegionProfit.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit()) + "万元");

        mTvHeaderName.setText("锦程总部");
        mTvHeaderCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.4) + "万元");

        mTvProvincerName.setText("省经理");
        mTvProvinceCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.2) + "万元");

        mTvInitiatorName.setText("星鹿省级发起人");
        mTvInitiatorCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.1) + "万元");

        mTvCompanyName.setText("星鹿省级公司");
        mTvCompanyCount.setText(ConvertUtil.profitConvert(mProvinceProfit.getProfit() * 0.3) + "万元");
    }


    /**
     * Sends a GET to the details endpoint. Type becomes a string by concatenation, and ApiParams
     * builds the params from type, province, city and area.
     */
    private void getTotalDetails(int type, String province, String city, String area) {
        RequestHelper.get("http://api.example/api/profit/count/getTotalDetails",
                ApiParams.getInstance().buildTypeRegionParams(type + "", province, city, area),
                new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                    }
                });

    }

}
