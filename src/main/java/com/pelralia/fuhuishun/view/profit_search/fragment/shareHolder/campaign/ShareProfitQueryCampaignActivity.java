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
        // The top-level campaign list is added without a back-stack entry, so Back from it leaves
        // the activity.
        getSupportFragmentManager().a().a(R.id.profit_query_campaign_container, new CampaginQueryFragment()).b();
    }

    /**
     * Replaces the current level and records it on the back stack, so Back returns to the campaign
     * list.
     */
    public void addMiddleFragmentToStack(CampaignProfit mItemInfo) {
        getSupportFragmentManager().a().b(R.id.profit_query_campaign_container, CourserQueryFragment.getInstance(mItemInfo)).a((String) null).b();
    }

    /**
     * Same stacking as the middle level; the first argument is passed on as the activity id.
     */
    public void addBottomFragmentToStack(String courserProfit, CampaignProfit rolesProfit) {
        getSupportFragmentManager().a().b(R.id.profit_query_campaign_container, RolesQueryFragment.getInstance(courserProfit, rolesProfit)).a((String) null).b();
    }
}
