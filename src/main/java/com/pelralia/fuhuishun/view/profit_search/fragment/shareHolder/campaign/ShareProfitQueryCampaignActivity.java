/*
 * Hosts a three-level profit drill-down in one container. The campaign list is added only on first
 * creation. Each deeper level replaces the container and is pushed on the back stack, so Back
 * returns to the level before it.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.campaign;

import android.os.Bundle;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.CampaignProfit;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

public class ShareProfitQueryCampaignActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_profit_query_campaign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment already in the container, so
        // adding one again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.profit_query_campaign_container, new CampaginQueryFragment()).commit();
        }
    }

    public void addMiddleFragmentToStack(CampaignProfit mItemInfo) {
        getSupportFragmentManager().beginTransaction().replace(R.id.profit_query_campaign_container, CourserQueryFragment.getInstance(mItemInfo)).addToBackStack((String) null).commit();
    }

    /**
     * The first argument becomes the activity id of RolesQueryFragment, and the second becomes its
     * course row.
     */
    public void addBottomFragmentToStack(String courserProfit, CampaignProfit rolesProfit) {
        getSupportFragmentManager().beginTransaction().replace(R.id.profit_query_campaign_container, RolesQueryFragment.getInstance(courserProfit, rolesProfit)).addToBackStack((String) null).commit();
    }
}
