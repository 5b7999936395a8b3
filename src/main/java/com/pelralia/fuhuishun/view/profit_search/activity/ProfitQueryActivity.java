/*
 * Chooses which profit-query fragment fills the container, based on the role ids passed in the
 * intent, or the logged-in user's ids when none are passed. The query flag, user id and role ids
 * go into one Bundle that is given to the chosen fragment. A single transaction replaces the
 * container and is committed in onCreate.
 */
package com.pelralia.fuhuishun.view.profit_search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.LanderProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.LectureLanderProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.LectureProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.StationMasterProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.WitAssistantProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.WitPusherProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.ShareHolderManagerFragment;

public class ProfitQueryActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profit_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否是查询个人角色利润
        boolean isQueryRoleProfit = getIntent().getBooleanExtra("isQueryRoleProfit", true);
        String getRoleIdsExtra = getIntent().getStringExtra("roleIds");
        // A missing or empty extra falls back to the logged-in user's role ids; the result must be
        // non-null for the startsWith check below.
        String roleIds = TextUtils.isEmpty(getRoleIdsExtra) ? LoginUser.getInstance().getRoleIds() : getRoleIdsExtra;
        String userId = getIntent().getStringExtra("userId");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        bundle.putString("roleIds", roleIds);

        // Every branch adds its steps to this one transaction, which is committed once at the end.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //多个角色时按所含角色分别判断
        if (roleIds.startsWith("moreRoles")) {
            // Both ids must be present; if only one of them is, this branch adds nothing.
            if (roleIds.contains("57e6264d0afee9c2de98f2e5") && roleIds.contains("57e626410afee9c2de98f2e4")) {
                //表示该人员有省级讲师和广招讲师
                LectureLanderProfitQueryFragment lectureLanderProfitQueryFragment = new LectureLanderProfitQueryFragment();
                lectureLanderProfitQueryFragment.setArguments(bundle);
                transaction.replace(R.id.profit_query_container, lectureLanderProfitQueryFragment);
            }
            // Both checks can match; since a later replace on the same container wins within one
            // transaction, a value holding all three ids ends with the station master fragment
            // shown.
            if (roleIds.contains("5865fd370cf238ea86a8b9ce")) {
                //表示该人员有站长收益
                StationMasterProfitQueryFragment stationMasterProfitQueryFragment = new StationMasterProfitQueryFragment();
                stationMasterProfitQueryFragment.setArguments(bundle);
                transaction.replace(R.id.profit_query_container, stationMasterProfitQueryFragment);
            }
        } else {
            // A single id that matches none of these cases adds nothing, and committing the empty
            // transaction leaves the container blank.
            switch (roleIds) {
                case "57e6264d0afee9c2de98f2e5":// 省级讲师
                    LectureProfitQueryFragment lectureProfitQueryFragment = new LectureProfitQueryFragment();
                    lectureProfitQueryFragment.setArguments(bundle);
                    transaction.replace(R.id.profit_query_container, lectureProfitQueryFragment);
                    break;
                case "5865fd370cf238ea86a8b9ce":// 站长
                    StationMasterProfitQueryFragment stationMasterProfitQueryFragment = new StationMasterProfitQueryFragment();
                    stationMasterProfitQueryFragment.setArguments(bundle);
                    transaction.replace(R.id.profit_query_container, stationMasterProfitQueryFragment);
                    break;
                case "57e626410afee9c2de98f2e4":// 广招地讲师
                    LanderProfitQueryFragment landerProfitQueryFragment = new LanderProfitQueryFragment();
                    landerProfitQueryFragment.setArguments(bundle);
                    transaction.replace(R.id.profit_query_container, landerProfitQueryFragment);
                    break;
                case "57e6265c0afee9c2de98f2e6":// 辅导老师
                    WitAssistantProfitQueryFragment witAssistantProfitQueryFragment = new WitAssistantProfitQueryFragment();
                    witAssistantProfitQueryFragment.setArguments(bundle);
                    transaction.replace(R.id.profit_query_container, witAssistantProfitQueryFragment);
                    break;
                case "580869395427994250c97e6c":// 服务商
                    WitPusherProfitQueryFragment witPusherProfitQueryFragment = new WitPusherProfitQueryFragment();
                    witPusherProfitQueryFragment.setArguments(bundle);
                    transaction.replace(R.id.profit_query_container, witPusherProfitQueryFragment);
                    break;
                // These three ids share one fragment, which is created without the bundle, so it
                // receives none of the query arguments.
                case "57e626240afee9c2de98f2e3":// 股东
                case "5825547d1537b84615fadc64":// 大区经理
                case "58c8eb747b61c5c22357fa51":// 省级经理
                    transaction.replace(R.id.profit_query_container, new ShareHolderManagerFragment());
                    break;
            }
        }

        // commit schedules the replacement to run on the main thread rather than applying it
        // immediately.
        transaction.commit();
    }
}
