/*
 * Shows a pull-to-refresh list of profit entries for one role, chosen by the "id" string extra.
 * onCreate maps that id to a screen title and a type number, hands both and the shared list to the
 * adapter, then starts the first request. Each success empties and refills the same list in place.
 * Each finished request stops the refresh spinner, and a pull gesture repeats the same request.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.role;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.RoleProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.RoleProfitListAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class RolesProfitListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    private RoleProfitListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter holds this exact list object, so it is only ever cleared and refilled, never
     * replaced.
     */
    private List<RoleProfit> mList = new ArrayList<>();
    private String mRoleId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_layout_roles_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmptyRecyclerView roleListRv = (EmptyRecyclerView) findViewById(R.id.role_profit_list_rv);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.role_list_spl);
        roleListRv.setEmptyView(emptyView);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The "id" extra must be present: switching on a null String throws NullPointerException.
        mRoleId = this.getIntent().getStringExtra("id");
        // An id that matches no case keeps these defaults, so the title is empty and the type is
        // 3.
        String roleName = "";
        int phsType = 3;
        // Only ids "2" and "3" get their own type numbers (1 and 2); "general", "4" to "7" and the
        // default all pass 3 to the adapter.
        switch (mRoleId) {
            case "general":
                roleName = "星河湾总部";
                phsType = 3;
                break;
            case "2":
                roleName = "省级公司";
                phsType = 1;
                break;
            case "3":
                roleName = "服务站代理人";
                phsType = 2;
                break;
            case "4":
                roleName = "讲师";
                phsType = 3;
                break;
            case "5":
                roleName = "智慧助理";
                phsType = 3;
                break;
            case "6":
                roleName = "智慧推手";
                phsType = 3;
                break;
            case "7":
                roleName = "落地师";
                phsType = 3;
                break;
            default:

                break;
        }
        setTitle(roleName);
        roleListRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once here, with the title and type fixed for the life of the
        // screen.
        mAdapter = new RoleProfitListAdapter(mList, this, roleName, phsType);
        roleListRv.setAdapter(mAdapter);
        // The first load runs here with the spinner idle; later loads come from onRefresh.
        initRespectiveRoleProfit();
    }

    private void initRespectiveRoleProfit() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The id extra is sent unchanged as the role filter, so the server sees the same string
        // the switch matched on.
        params.put("roleId", mRoleId);
        RequestHelper.get("https://sandbox.example/api/profit/count/getTotalByRoleId", params, new VolleyCallback<List<RoleProfit>>(RolesProfitListActivity.this) {
            @Override
            public void onVolleySuccess(List<RoleProfit> result) {
                super.onVolleySuccess(result);
                // Clearing before adding keeps one copy of each entry when a refresh returns the
                // same rows, and the notify call redraws the whole list.
                mList.clear();
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is turned off here rather than in onVolleySuccess, so it follows the
                // end of the request instead of a successful parse.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the full request; if two overlap, the later success overwrites the
        // earlier one's rows.
        initRespectiveRoleProfit();
    }
}
