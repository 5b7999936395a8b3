/*
 * Hosts the region profit drill-down in one container. It starts with the province list and
 * replaces it with the city list and then the county list. Each replace is added to the back
 * stack, so Back returns to the previous level.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

/**
 * 股东结算后台-按区域查询-收益查询 之按区域查询
 */

public class ShareProfitQueryRegionActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_share_profit_region;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding only on first creation avoids placing a second province fragment over the one the
        // fragment manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.region_profit_container, new ProvinceProfitFragment())
                    .commit();
        }
    }

    public void addCityFragmentToStack(RegionProfit profit) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.region_profit_container, CityProfitFragment.getInstance(profit))
                .addToBackStack((String) null)//点击之后压入堆栈
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)   // 设置切换动画
                .commit();
    }

    /**
     * Shows the county list for the given province and city, one level below the city list.
     */
    public void addCountyFragmentToStack(String provinceName, String cityName) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.region_profit_container, CountyProfitFragment.getInstance(provinceName, cityName))
                .addToBackStack((String) null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

}
