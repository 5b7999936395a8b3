/*
 * Shows the staff records of one fixed role, with an optional province, city and district filter
 * chosen in an area picker. The view is built once and kept in the inherited rootView. The first
 * time the tab is visible with an empty list, it runs an unfiltered query. After that, a pick or
 * the show-all button re-runs getStaffMsg, whose callback replaces mList and shows or hides the
 * empty-state text. Adapter row callbacks open either the profit query screen for one staff member
 * or a search screen seeded with the current region.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.SimpleStaffAchieveAdapter2;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 地球仪模块Fragment
 */
public class Staff_EarthFragment extends Staff_BaseFragment implements View.OnClickListener, SimpleStaffAchieveAdapter2.CheckAchieveListener {
    private String TAG = Staff_EarthFragment.class.getSimpleName();

    /**
     * Set in onAttach; the views, adapter, picker and every request here are created with it, so
     * it must be set before onCreateView runs.
     */
    private Context mContext;
    private TextView tvSelectAddress;
    private TextView mTvNone;
    private AreaPicker mAreaPicker;

    /**
     * Null until a pick or show-all, which sets them to empty strings; onSearch forwards them as
     * they stand, nulls included.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    private SimpleStaffAchieveAdapter2 simpleStaffAchieveAdapter;

    public Staff_EarthFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    public static Fragment getInstance() {
        return new Staff_EarthFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view tree only on the first call; later calls return the same rootView, so
        // mList, the adapter and the picker keep their state.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_simple, null);
            ListView simpleStaffAchieve = (ListView) rootView.findViewById(R.id.lv_member);
            // Shared with the adapter, which shows whatever getStaffMsg puts here once
            // notifyDataSetChanged is called.
            mList = new ArrayList<>();
            /* 传入对应的岗位ID */
            simpleStaffAchieveAdapter = new SimpleStaffAchieveAdapter2(mContext, "57e626410afee9c2de98f2e4", mList);
            simpleStaffAchieve.setAdapter(simpleStaffAchieveAdapter);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... names) {
                    // Expects at least three names, shown joined with no separator, e.g. "A", "B",
                    // "C" as "ABC", and also stored and used as the query filter.
                    tvSelectAddress.setText(names[0] + names[1] + names[2]);
                    mCurrentProvinceName = names[0];
                    mCurrentCityName = names[1];
                    mCurrentDistrictName = names[2];
                    getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
                }
            });
            simpleStaffAchieveAdapter.setOncheckAchieveListener(this);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Loads only when nothing is shown yet, so returning to a filled tab does not
            // re-query; empty strings ask for every region.
            if (mList.size() == 0)
                getStaffMsg("", "", "");
        }
    }

    private List<StaffData> mList;

    /**
     * 获取数据
     */
    private void getStaffMsg(String province, String city, String county) {
        String url = "http://staff-sandbox.example/api/user/query";
        RequestHelper.post(
                url,
                ApiParams.getInstance().buildRoleNameRegionParams("57e626410afee9c2de98f2e4", null, province, city, county),
                new VolleyCallback<List<StaffData>>(mContext) {

                    @Override
                    public void onVolleySuccess(List<StaffData> response) {
                        super.onVolleySuccess(response);
                        // The list is cleared before any check, so three records leave three rows
                        // and hide the empty text, while a null or empty response leaves no rows
                        // and shows it.
                        mList.clear();
                        if (response != null) {
                            mList.addAll(response);
                            simpleStaffAchieveAdapter.notifyDataSetChanged();
                        }
                        if (response != null && response.size() != 0) {
                            mTvNone.setVisibility(View.GONE);
                        } else {
                            mList.clear();
                            simpleStaffAchieveAdapter.notifyDataSetChanged();
                            mTvNone.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            case R.id.btn_show_all:
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getStaffMsg("", "", "");
                break;
        }
    }

    /**
     * 拼接获取授权角色
     *
     * @param roles 角色ID列表
     * @return 拼接后的字符串，roles为null时返回null
     */
    private String merge(List<String> roles) {
        // Returns null for a null list; a single role passes through unchanged, and two or more
        // get a "moreRoles" prefix followed by the IDs with no separator, e.g. ["a", "b"] becomes
        // "moreRolesab", and an empty list becomes "".
        String a = null;
        // 授权角色的拼接
        if (roles != null) {
            StringBuilder sb = new StringBuilder();
            if (roles.size() > 1) {
                sb.append("moreRoles");
            }
            for (int i = 0; i < roles.size(); i++) {
                sb.append(roles.get(i));
            }
            a = sb.toString();
        }
        return a;
    }

    @Override
    public void onCheckAchieve(int position) {
        // position indexes mList, so it must come from the adapter sharing this list; the merged
        // role IDs and the user ID identify whose profit is shown.
        Intent i = new Intent(mContext, ProfitQueryActivity.class);
        i.putExtra("roleIds", merge(mList.get(position).getRoleIds()));
        i.putExtra("userId", mList.get(position).getId());
        i.putExtra("isQueryRoleProfit", false);
        startActivity(i);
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
}
