/*
 * Shows a paged list of staff fetched from a user-query endpoint, optionally filtered by a
 * province, city and district picked in an AreaPicker. A RadioGroup switches the shared adapter
 * between display modes 1, 2 and 3. Every fetch goes through getStaffMsg, which reads the shared
 * page, isLoadMore and region fields, so each caller sets page and isLoadMore first. A fresh query
 * (region pick, show-all, pull-to-refresh, or becoming visible with an empty list) sets page to 1
 * so results replace the list. Load-more appends rows and advances page only on success. Tapping a
 * row opens a different activity depending on the checked button.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.AssistantSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.AssistantStaffAchieveAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Staff_WitAssitantFragment extends Staff_BaseFragment implements View.OnClickListener, AssistantStaffAchieveAdapter.CheckAchieveListener {

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private Context mContext;
    private List<StaffData> mList;
    private TextView mTvNone;
    private AssistantStaffAchieveAdapter simpleStaffAchieveAdapter;
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    /**
     * Region filter sent with every query and passed to the search screen; starts empty and
     * show-all resets it to empty.
     */
    private String mCurrentProvinceName = "", mCurrentCityName = "", mCurrentDistrictName = "";
    private RadioGroup mRadioGroup;
    private String TAG = Staff_WitAssitantFragment.class.getSimpleName();
    /**
     * Page number of the last page loaded. It is 1 for a fresh query and goes up by one per
     * successful load-more.
     */
    private int page = 1;
    /**
     * When true, getStaffMsg asks for page + 1 and appends the results instead of replacing the
     * list. The value persists between requests, so every entry point sets it explicitly before
     * fetching.
     */
    private boolean isLoadMore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because onCreateView inflates with it and the request callbacks and intents
        // use it later.
        mContext = context;
    }

    public static Fragment getInstance() {
        Staff_WitAssitantFragment fragment = new Staff_WitAssitantFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only once and rootView is reused afterwards, so a recreated view
        // keeps the same list, adapter, listeners and loaded rows.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_assitant, null);
            mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<>();
            // The adapter shares mList, so the list is changed in place and followed by
            // notifyDataSetChanged. Mode 1 matches tv_achieve, which is checked below.
            simpleStaffAchieveAdapter = new AssistantStaffAchieveAdapter(mContext, 1, mList);
            mPullLoadMoreRecyclerView.setLinearLayout();
            mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMore());
            mPullLoadMoreRecyclerView.setFooterViewText("上拉加载");
            mPullLoadMoreRecyclerView.setAdapter(simpleStaffAchieveAdapter);
            mPullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            mRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_bottom);
            // The button is checked before the listener is attached, so this initial check does
            // not trigger an adapter update.
            mRadioGroup.check(R.id.tv_achieve);
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Mapping from button to mode: tv_achieve gives 1, tv_work gives 2 and
                    // tv_check gives 3. getStaffMsg reapplies the same mapping, and onCheckAchieve
                    // uses the same buttons to choose its target screen.
                    switch (checkedId) {
                        case R.id.tv_achieve:
                            simpleStaffAchieveAdapter.update(1);
                            break;
                        case R.id.tv_work:
                            simpleStaffAchieveAdapter.update(2);
                            break;
                        case R.id.tv_check:
                            simpleStaffAchieveAdapter.update(3);
                            break;
                    }
                }
            });
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);

            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... address) {
                    // The picker delivers province, city and district at indexes 0 to 2. A new
                    // region restarts paging at page 1 and replaces the list.
                    tvSelectAddress.setText(address[0] + address[1] + address[2]);
                    mCurrentProvinceName = address[0];
                    mCurrentCityName = address[1];
                    mCurrentDistrictName = address[2];
                    page = 1;
                    isLoadMore = false;
                    getStaffMsg();
                }
            });
            simpleStaffAchieveAdapter.setOnCheckAchieveListener(this);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Fetches automatically only when the fragment becomes visible with an empty list.
        // Returning to a tab that already has rows does not refetch.
        if (isVisible) {
            if (mList.size() == 0) {
                page = 1;
                isLoadMore = false;
                getStaffMsg();
            }
        }
    }


    private void getStaffMsg() {
        // Example: with page = 3, a load-more requests 4 and a refresh requests 1. requestPage is
        // final so the callback can commit it to page only on success. If that load-more fails,
        // page stays 3 and the next attempt asks for 4 again.
        final int requestPage = isLoadMore ? page + 1 : page;
        RequestHelper.post("http://sandbox.example/api/user/query",
                ApiParams.getInstance().buildRolePagedParams(
                        "57e6265c0afee9c2de98f2e6", null, mCurrentProvinceName,
                        mCurrentCityName, mCurrentDistrictName, requestPage),
                new VolleyCallback<List<StaffData>>(mContext) {
            @Override
            public void onVolleySuccess(List<StaffData> t) {
                super.onVolleySuccess(t);
                page = requestPage;
                // Old rows are dropped only inside the success callback, so a failed fresh query
                // leaves the previous list on screen.
                if (!isLoadMore) {
                    mList.clear();
                }
                if (t != null && !t.isEmpty()) {
                    mList.addAll(t);
                    simpleStaffAchieveAdapter.notifyDataSetChanged();
                    // Reapplies the mode of the currently checked button after the data change, so
                    // new rows render in the selected mode.
                    if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve) {
                        simpleStaffAchieveAdapter.update(1);
                    } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_work) {
                        simpleStaffAchieveAdapter.update(2);
                    } else {
                        simpleStaffAchieveAdapter.update(3);
                    }
                }
                // A null or empty response to a fresh query leaves the list empty and shows the
                // mTvNone placeholder. An empty load-more page keeps the existing rows and hides
                // it.
                if (mList == null || mList.size() == 0) {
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
                // Ends the recycler view's refresh or load-more indicator when the request
                // finishes.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Show-all clears the region and its label and restarts at page 1. select_address only
        // opens the picker; its onPick callback runs the query.
        switch (v.getId()) {
            case R.id.btn_show_all:
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                page = 1;
                isLoadMore = false;
                getStaffMsg();
                break;
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates role ids with no separator and prefixes the literal "moreRoles" when there is
     * more than one. For example, [a, b] gives "moreRolesab", [a] gives "a", an empty list gives
     * "" and null gives null.
     */
    private String merge(List<String> strings) {
        String str = null;
        if (strings != null) {
            StringBuilder builder = new StringBuilder();
            if (strings.size() > 1) {
                builder.append("moreRoles");
            }
            for (int i = 0; i < strings.size(); i++) {
                builder.append(strings.get(i));
            }
            str = builder.toString();
        }
        return str;
    }


    @Override
    public void onCheckAchieve(int index) {
        Intent intent = null;
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve) {
            intent = new Intent(mContext, ProfitQueryActivity.class);
            intent.putExtra("roleIds", merge(mList.get(index).getRoleIds()));
            intent.putExtra("userId", mList.get(index).getId());
            intent.putExtra("isQueryRoleProfit", false);
        } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_work) {
            intent = new Intent(mContext, CheckWorkActivity.class);
            intent.putExtra("workUserId", mList.get(index).getId());
            intent.putExtra("fromStaffCenter", true);
        } else {
            intent = new Intent(mContext, AttendanceMainActivity.class);
            intent.putExtra("userId", mList.get(index).getId());
            intent.putExtra("fromStaffCenter", true);
            intent.putExtra("attendanceRole", 1);
        }
        startActivity(intent);
    }

    @Override
    public void onSearch(String roleId, String roleName) {
        Intent intent = new Intent(mContext, AssistantSearchStaffActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        mContext.startActivity(intent);
    }

    /**
     * Links the recycler's pull-to-refresh and load-more gestures to getStaffMsg, setting page and
     * isLoadMore before each fetch.
     */
    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {
        @Override
        public void onRefresh() {
            page = 1;
            isLoadMore = false;
            getStaffMsg();
        }

        @Override
        public void onLoadMore() {
            // page is increased only once the next page has loaded successfully.
            isLoadMore = true;
            getStaffMsg();
        }
    }
}
