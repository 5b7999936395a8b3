/*
 * Shows a paged, pull-to-refresh list of staff records fetched by POST for one fixed id string,
 * optionally narrowed to a province, city and district chosen in an area picker. First visibility
 * with an empty list, pull-to-refresh, an area pick and the show-all button each reset page and
 * isLoadMore and request page 1, while load-more requests the page after the field's value. The
 * success callback of getStaffMsg reads the shared isLoadMore and page fields to decide whether to
 * replace or append rows. The three area fields persist between requests, so refresh, load-more
 * and the search screen all reuse the current filter. Row actions from the adapter open the profit
 * and search screens.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.SimpleStaffAchievePusherAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Staff_WitPusherFragmentPullMore extends Staff_BaseFragment implements View.OnClickListener,
        SimpleStaffAchievePusherAdapter.CheckAchieveListener {

    private String TAG = Staff_WitPusherFragmentPullMore.class.getSimpleName();

    private Context mContext;

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    /**
     * Created once with the root view and handed to the adapter; after that the code only clears
     * and refills it in place and then notifies the adapter.
     */
    private List<StaffData> mList;

    private SimpleStaffAchievePusherAdapter simpleStaffAchieveAdapter;

    private TextView tvSelectAddress;

    private AreaPicker mAreaPicker;

    /**
     * The area fields start as null, so the first automatic request sends null for all three,
     * while show-all sends empty strings instead.
     */
    private String mCurrentProvinceName;

    private String mCurrentCityName;

    private String mCurrentDistrictName;

    private TextView mTvNone;

    /**
     * This is the 1-based page number of the last page loaded. Every fresh query resets it to 1,
     * and only a successful load-more increments it.
     */
    private int page = 1;

    /**
     * True only while a load-more request is pending, and false for every fresh query; the success
     * callback reads the field when the response arrives rather than keeping its own copy.
     */
    private boolean isLoadMore;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static Fragment getInstance() {
        return new Staff_WitPusherFragmentPullMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree, list and adapter are built only on the first call, and later calls return
        // the same rootView, so rows already loaded survive the view being recreated.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_pull_load_more, null);
            mList = new ArrayList<>();

            simpleStaffAchieveAdapter = new SimpleStaffAchievePusherAdapter
                    (mContext, "580869395427994250c97e6c", mList);

            mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.pullLoadMoreRecyclerView);
            mPullLoadMoreRecyclerView.setLinearLayout();
            mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMore());
            mPullLoadMoreRecyclerView.setFooterViewText("上拉加载");
            mPullLoadMoreRecyclerView.setAdapter(simpleStaffAchieveAdapter);
            mPullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));

            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);

            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);

            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... area) {
                    // The picker hands back at least three parts, which are joined with no
                    // separator for display and then kept as the new filter.
                    tvSelectAddress.setText(area[0] + area[1] + area[2]);
                    mCurrentProvinceName = area[0];
                    mCurrentCityName = area[1];
                    mCurrentDistrictName = area[2];
                    page = 1;
                    isLoadMore = false;
                    getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, 1);
                }
            });
            simpleStaffAchieveAdapter.setOncheckAchieveListener(this);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loading is lazy and happens when the tab becomes visible. It happens again on every
        // later visibility while the list is still empty, for example after a query that returned
        // nothing.
        if (isVisible && mList.size() == 0) {
            // 请求 初始化 数据
            page = 1;
            isLoadMore = false;
            getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, 1);
        }
    }

    /**
     * The page parameter shadows the field. Callers pass either 1 or the page after the field's
     * current value.
     */
    private void getStaffMsg(String province, String city, String district, int page) {
        RequestHelper.post("http://api-sandbox.example/api/user/query",
                ApiParams.getInstance().buildRolePagedParams("580869395427994250c97e6c",
                        null,
                        province,
                        city,
                        district,
                        page),
                new VolleyCallback<List<StaffData>>(mContext) {
            @Override
            public void onVolleySuccess(List<StaffData> message) {
                super.onVolleySuccess(message);

                // a fresh query replaces the list, a load-more appends to it
                if (!isLoadMore) {
                    mList.clear();
                } else {
                    // The field advances only after a page has arrived. Starting from 1,
                    // onLoadMore requests 2, and success sets the field to 2, so the next
                    // load-more asks for 3.
                    Staff_WitPusherFragmentPullMore.this.page++;
                }

                if (message != null) {
                    mList.addAll(message);
                    simpleStaffAchieveAdapter.notifyDataSetChanged();
                }
                // After a fresh query with no rows the empty-state text is shown. A load-more that
                // returns nothing keeps the earlier rows, so the text stays hidden.
                if (mList.size() == 0) {
                    mList.clear();
                    simpleStaffAchieveAdapter.notifyDataSetChanged();
                    mTvNone.setVisibility(View.VISIBLE);
                } else {
                    mTvNone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // end the pull/load-more indicator
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_all:
                // Show-all drops the region filter by sending empty strings and restarts from page
                // 1.
                tvSelectAddress.setText("");

                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                page = 1;
                isLoadMore = false;
                getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, 1);
                break;
            case R.id.select_address:
                // The result arrives asynchronously in onPick, which performs the request.
                mAreaPicker.show2();
                break;
        }
    }


    @Override
    public void onCheckAchieve(int position) {
        /*查看推广员的业绩*/
        Intent mIntent = new Intent(mContext, ProfitQueryActivity.class);
        mIntent.putExtra("roleIds", "580869395427994250c97e6c");
        // The position indexes mList directly, so it must match the adapter's current rows; the
        // same fixed id string used for the query is passed along with the chosen record's id.
        mIntent.putExtra("userId", mList.get(position).getId());
        mIntent.putExtra("isQueryRoleProfit", false);
        startActivity(mIntent);
    }

    @Override
    public void onSearch(String roleId, String roleName) {
        Intent mIntent = new Intent(mContext, SimpleSearchStaffActivity.class);
        mIntent.putExtra("roleId", roleId);
        mIntent.putExtra("roleName", roleName);
        // The current filter goes to the search screen, with the district sent under the key
        // county.
        mIntent.putExtra("province", mCurrentProvinceName);
        mIntent.putExtra("city", mCurrentCityName);
        mIntent.putExtra("county", mCurrentDistrictName);
        mContext.startActivity(mIntent);
    }

    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // Refresh restarts from page 1 with the current filter, and the success callback then
            // replaces the list because isLoadMore is false.
            page = 1;
            isLoadMore = false;
            getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, page);
        }

        @Override
        public void onLoadMore() {
            // The next page is requested, and the page number advances only when the request
            // succeeds. A retry after a failure therefore asks for the same page again.
            isLoadMore = true;
            getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, page + 1);
        }
    }
}
