/*
 * Shows a paged list of contracts filtered by the region and date type taken from the launching
 * intent, fetching each page with a remote query and either replacing or extending the list behind
 * the adapter. Pull-to-refresh, first display and onRestart load page one, while load-more asks
 * for the page after the last one that arrived. The isLoadMore flag is set before every request,
 * and the success callback reads it to decide whether to clear the list first. Taps open the
 * detail, search or add screens, and the add button is shown only for certain roles.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContractManageActivity extends BaseActivity implements View.OnClickListener, ContractAdapter.ClickListener {

    /**
     * Rows are read from here by position in onAdapterItemClick, and only the success callback of
     * getContract clears or extends it.
     */
    private List<ContractData> contractDataList = new ArrayList<>();

    private PullLoadMoreRecyclerView recyclerView;

    private ContractAdapter adapter;

    private String province = "";
    private String city = "";
    private String country = "";

    /**
     * Holds the last page that actually returned data, not the last page requested, so load-more
     * computes the next page from it.
     */
    private int page = 1;
    /**
     * The callback reads this field when the response arrives, so whichever request set it last
     * decides whether rows are appended or replace the list.
     */
    private boolean isLoadMore = false;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_manage;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults above; these values go into every query and are forwarded to the search screen.
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        type = intent.getStringExtra("dateType");

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("合同管理");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        initRecyclerView();

        Button btn = (Button) findViewById(R.id.add_contract);
        // Adding contracts is allowed for the given role id or for role index 11
        boolean isAddContractEnable = LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")
                || TileBuilder.resolveRoleIndex() == 11;
        if (isAddContractEnable) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLinearLayout();
        recyclerView.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        adapter = new ContractAdapter(mContext, contractDataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMore());

        // The first load always replaces the list and starts from page one.
        isLoadMore = false;
        getContract(1);
    }

    /**
     * The parameter shadows the page field, and the field is updated only when non-null data comes
     * back.
     */
    private void getContract(final int page) {
        RequestHelper.post("http://contract-service.example/api/contract/query", ApiParams.getInstance().buildNameRegionPagedParams("", province, city, country, type, page),
                new VolleyCallback<List<ContractData>>(ContractManageActivity.this) {
                    @Override
                    public void onVolleySuccess(List<ContractData> data) {
                        super.onVolleySuccess(data);
                        if (data != null) {
                            // For example, a refresh clears the list and fills it with page 1,
                            // while a load-more after page 2 appends the page 3 rows below the
                            // existing ones.
                            if (!isLoadMore) {
                                contractDataList.clear();
                            }
                            contractDataList.addAll(data);
                            ContractManageActivity.this.page = page;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the refresh or load-more indicator so that the next gesture can
                        // start another request.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onAdapterItemClick(int position) {
        Intent intent = new Intent(mContext, ContractDetailActivity.class);
        intent.putExtra("contract", contractDataList.get(position));
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from a screen opened here, such as after adding a
        // contract, so the list is reloaded from page one.
        page = 1;
        isLoadMore = false;
        getContract(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_contract:
                ActivityNavigator.startActivity(this, AddContractActivity.class);
                break;
            case R.id.search:
                Intent intent = new Intent(this, SearchContractActivity.class);
                // Passes the same filters so the search runs within the current region and date
                // type.
                intent.putExtra("dateType", type);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("country", country);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // A refresh discards any pages already loaded and starts again from the first.
            page = 1;
            isLoadMore = false;
            getContract(page);
        }

        @Override
        public void onLoadMore() {
            // The page is advanced only when the request succeeds, so a failed load-more
            // requests the same page again on the next attempt.
            isLoadMore = true;
            getContract(page + 1);
        }

    }

}
