/*
 * Shows a paged, region-filtered list of staff for one fixed role and opens either a profit query
 * or an attendance screen for a tapped row. onCreateView wires the pull-to-refresh list, the
 * bottom radio group, the area picker and the buttons once. Picking an area, pressing show-all,
 * pulling down, pulling up and first becoming visible with no rows all end in getStaffMsg. That
 * request reads the shared page, isLoadMore and region fields. Its success callback fills mList,
 * which the adapter also holds, and then sets the adapter mode from the checked radio button.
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
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.ProvinceStaffAchieveAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级管理员
 */
public class Staff_ProvinceFragment extends Staff_BaseFragment implements View.OnClickListener, ProvinceStaffAchieveAdapter.CheckAchieveListener {

    /**
     * Set in onAttach and used to inflate views and to build the adapter, picker and intents, so
     * it is only valid after attach.
     */
    private Context mContext;
    /**
     * The same list object is handed to the adapter, so rows change only when this list is changed
     * and notifyDataSetChanged is called.
     */
    private List<StaffData> mList;
    /**
     * These start as empty strings rather than null, so an unfiltered query, and onSearch before
     * any pick, send empty strings.
     */
    private String mCurrentProvinceName = "", mCurrentCityName = "", mCurrentDistrictName = "";
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    private ProvinceStaffAchieveAdapter simpleStaffAchieveAdapter;
    private TextView mTvNone;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private RadioGroup mRadioGroup;
    /**
     * Last page that loaded successfully; it starts at 1 and every fresh load resets it to 1.
     */
    private int page = 1;
    /**
     * Tells getStaffMsg whether to ask for page + 1 and append, or to ask for page and replace the
     * list.
     */
    private boolean isLoadMore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public static Fragment getInstance() {
        Fragment fragment = new Staff_ProvinceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only when rootView is null, so views and listeners are wired once
        // and later calls return the same tree.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_simple_province, null);
            mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<>();
            //业绩查询
            simpleStaffAchieveAdapter = new ProvinceStaffAchieveAdapter(mContext, 1, mList, 1);
            mPullLoadMoreRecyclerView.setLinearLayout();
            // Refresh and load-more gestures go to PullLoadMore, which only sets page and
            // isLoadMore before calling getStaffMsg.
            mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMore());
            mPullLoadMoreRecyclerView.setFooterViewText("上拉加载");
            mPullLoadMoreRecyclerView.setAdapter(simpleStaffAchieveAdapter);
            mPullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));

            //底部单选按钮
            mRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_bottom);
            // The button is checked before the listener is attached, so this initial check does
            // not call update.
            mRadioGroup.check(R.id.tv_achieve);
            //切换业绩查询与考勤查看
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Mode 1 goes with the performance button and mode 2 with attendance;
                    // getStaffMsg and onCheckAchieve read the same checked id, so the adapter mode
                    // and the opened screen stay in step.
                    switch (checkedId) {
                        case R.id.tv_achieve:
                            simpleStaffAchieveAdapter.update(1);
                            break;
                        case R.id.tv_check:
                            simpleStaffAchieveAdapter.update(2);
                            break;
                    }
                }
            });


            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);
            // The picker must hand back three names in province, city, district order; a pick of
            // A, B, C shows ABC with no separator, stores each part and reloads from page 1,
            // replacing the list.
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... areas) {
                    tvSelectAddress.setText(areas[0] + areas[1] + areas[2]);
                    mCurrentProvinceName = areas[0];
                    mCurrentCityName = areas[1];
                    mCurrentDistrictName = areas[2];
                    page = 1;
                    isLoadMore = false;
                    getStaffMsg();
                }
            });
            // Row taps and searches from the adapter come back to onCheckAchieve and onSearch.
            simpleStaffAchieveAdapter.setOnCheckAchieveListener(this);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loads only while the list is empty, so switching back to a tab that already has rows
        // neither refetches nor resets paging.
        if (isVisible && mList.size() == 0) {
            page = 1;
            isLoadMore = false;
            getStaffMsg();
        }
    }

    private void getStaffMsg() {
        // The page is fixed before sending; for example, with page 2 a load-more asks for 3, and a
        // refresh asks for 1 because it first sets page to 1.
        final int requestPage = isLoadMore ? page + 1 : page;
        String url = "http://staff-service.example/api/user/query";
        // When no area is picked the empty region strings are passed as they are; the role id and
        // the null second argument are the same for every request from this fragment.
        com.kymjs.rxvolley.client.HttpParams params = ApiParams.getInstance().buildRolePagedParams("57eb688da459971ec8371f00", null, mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, requestPage);
        RequestHelper.post(url, params, new VolleyCallback<List<StaffData>>(mContext) {
            @Override
            public void onVolleySuccess(List<StaffData> staffDatas) {
                super.onVolleySuccess(staffDatas);
                // With page at 2, a failed request for page 3 leaves page at 2, so the next pull
                // asks for 3 again.
                page = requestPage;
                // A fresh load replaces the rows; a load-more keeps them and appends.
                if (!isLoadMore){
                    mList.clear();
                }
                // An empty page adds nothing and leaves the adapter as it was, so an empty
                // load-more keeps the existing rows on screen.
                if (staffDatas != null && !staffDatas.isEmpty()) {
                    mList.addAll(staffDatas);
                    // Reapplies the mode from the checked button so that newly added rows appear
                    // in the current view.
                    if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve) {
                        simpleStaffAchieveAdapter.update(1);
                    } else {
                        simpleStaffAchieveAdapter.update(2);
                    }
                    simpleStaffAchieveAdapter.notifyDataSetChanged();
                }
                // The empty view depends on the whole list rather than on this response, so it
                // shows only when no rows remain, such as after a fresh load with no results.
                if (mList == null || mList.isEmpty()) {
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
                // Ends the refresh or load-more indicator when the request finishes.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            // Show-all clears the label and all three region names and reloads page 1 with no
            // filter.
            case R.id.btn_show_all:
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                page = 1;
                isLoadMore = false;
                getStaffMsg();
                break;
        }
    }

    /**
     * Joins role ids with no separator: null gives null, an empty list gives "", ["a"] gives "a",
     * and ["a","b"] gives "moreRolesab", with the prefix added only when there are two or more
     * ids.
     */
    private String merge(List<String> roles) {
        if (roles != null) {
            StringBuilder builder = new StringBuilder();
            if (roles.size() > 1) {
                builder.append("moreRoles");
            }
            for (int i = 0; i < roles.size(); i++) {
                String s = roles.get(i);
                builder.append(s);
            }
            return builder.toString();
        }
        return null;
    }

    @Override
    public void onCheckAchieve(int position) {
        Intent intent = null;
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve) {
            intent = new Intent(mContext, ManagerProfitQueryActivity.class);
            intent.putExtra("roleIds", merge(mList.get(position).getRoleIds()));
            intent.putExtra("userId", mList.get(position).getId());
            intent.putExtra("isQueryRoleProfit",false);
        } else {
            intent = new Intent(mContext, AttendanceMainActivity.class);
            intent.putExtra("userId", mList.get(position).getId());
            intent.putExtra("fromStaffCenter", true);
            intent.putExtra("attendanceRole", 2);
        }
        startActivity(intent);
    }

    @Override
    public void onSearch(String roleId, String roleName) {
        Intent intent = new Intent(mContext, SimpleSearchStaffActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        mContext.startActivity(intent);
    }

    //上下拉监听器
    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // Pulling down always restarts from page 1 and replaces the rows.
            page = 1;
            isLoadMore = false;
            getStaffMsg();
        }

        @Override
        public void onLoadMore() {
            // page is increased only once the next page has loaded successfully.
            isLoadMore = true;
            // With isLoadMore set, getStaffMsg asks for page + 1 and appends the result to the
            // current rows.
            getStaffMsg();
        }
    }
}
