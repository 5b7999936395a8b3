/*
 * Shows an unpaged list of staff for one fixed role, optionally filtered by province, city and
 * district, and opens a profit query for a tapped row. onCreateView builds the ListView, adapter,
 * picker and buttons once. The first visible pass with no rows, picking an area and show-all each
 * call getStaffMsg with the region to use. Each successful response replaces the whole of mList,
 * which the adapter shares, and shows or hides the empty view. Requests take the region as
 * arguments, while the region fields feed onSearch.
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

public class Staff_TeacherFragment extends Staff_BaseFragment implements View.OnClickListener, SimpleStaffAchieveAdapter2.CheckAchieveListener {

    /**
     * Stored in onAttach and needed by onCreateView, so the views exist only after attach.
     */
    private Context mContext;
    /**
     * Shared with the adapter; it is cleared and refilled in place, so the adapter always sees the
     * current rows.
     */
    private List<StaffData> mList;
    /**
     * These start as null rather than empty, so onSearch before any pick or show-all sends null
     * region extras, even though the first load itself sends empty strings.
     */
    private String mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName;
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    private SimpleStaffAchieveAdapter2 simpleStaffAchieveAdapter;
    private TextView mTvNone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public static Fragment getInstance() {
        Fragment fragment = new Staff_TeacherFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only when rootView is null, so views and listeners are wired once.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_simple, null);
            ListView listView = (ListView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<>();
            //业绩查询
            simpleStaffAchieveAdapter = new SimpleStaffAchieveAdapter2(mContext, "57e6264d0afee9c2de98f2e5", mList);
            listView.setAdapter(simpleStaffAchieveAdapter);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);
            // Expects three names; picking A, B, C shows ABC, stores each part and queries that
            // region.
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... areas) {
                    tvSelectAddress.setText(areas[0] + areas[1] + areas[2]);
                    mCurrentProvinceName = areas[0];
                    mCurrentCityName = areas[1];
                    mCurrentDistrictName = areas[2];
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
        // Fetches only while the list is empty, so revisiting a tab that has rows does not
        // refetch; the first load uses empty region strings.
        if (isVisible && mList.size() == 0) {
            getStaffMsg("", "", "");
        }
    }

    private void getStaffMsg(String currentProvinceName, String currentCityName, String currentDistrictName) {
        String url = "http://staff-service.example/api/user/query";
        // Uses the same fixed role id that was given to the adapter.
        com.kymjs.rxvolley.client.HttpParams params = ApiParams.getInstance().buildRoleNameRegionParams("57e6264d0afee9c2de98f2e5", null, currentProvinceName, currentCityName, currentDistrictName);
        RequestHelper.post(url, params, new VolleyCallback<List<StaffData>>(mContext) {
            @Override
            public void onVolleySuccess(List<StaffData> staffDatas) {
                super.onVolleySuccess(staffDatas);
                // Every success replaces all rows, since this list has no paging.
                mList.clear();
                if (staffDatas != null) {
                    mList.addAll(staffDatas);
                    simpleStaffAchieveAdapter.notifyDataSetChanged();
                }
                // A null or empty response clears the list again, refreshes the adapter so no rows
                // show, and shows the empty view.
                if (staffDatas == null || staffDatas.size() == 0) {
                    mList.clear();
                    simpleStaffAchieveAdapter.notifyDataSetChanged();
                    mTvNone.setVisibility(View.VISIBLE);
                } else {
                    mTvNone.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            // Resets the label and region fields to empty strings and reloads with no filter.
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
     * Joins role ids with no separator: null gives null, ["a"] gives "a", and ["a","b"] gives
     * "moreRolesab", with the prefix added only when there are two or more ids.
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
        Intent intent = new Intent(mContext, ProfitQueryActivity.class);
        intent.putExtra("roleIds", merge(mList.get(position).getRoleIds()));
        intent.putExtra("userId", mList.get(position).getId());
        intent.putExtra("isQueryRoleProfit", false);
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

}
