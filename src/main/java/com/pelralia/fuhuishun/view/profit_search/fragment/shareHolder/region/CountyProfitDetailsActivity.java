/*
 * Shows one county's name and its profit, formatted by ConvertUtil with the ten-thousand-yuan
 * unit, from a RegionProfit passed in the launching intent.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

public class CountyProfitDetailsActivity extends BaseActivity {

    private TextView tvCountyName;
    private TextView tvCountyProfit;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_county_profit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCountyName = (TextView) findViewById(R.id.tv_total_count);
        tvCountyProfit = (TextView) findViewById(R.id.tv_total_des);

        Intent intent = getIntent();
        // The caller must supply a RegionProfit under the "county" extra, because the next lines
        // dereference it without a null check.
        RegionProfit county = intent.getParcelableExtra("county");

        tvCountyName.setText(county.getRegionName());
        tvCountyProfit.setText(ConvertUtil.profitConvert(county.getProfit()) + "万元");
    }
}
