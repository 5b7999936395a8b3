/*
 * Shows the full, unpaged list of staff for one fixed role id in a plain ListView, optionally
 * filtered by a province, city and district picked in an AreaPicker. Queries go through
 * getStaffMsg, which receives the region as arguments and replaces mList with each successful
 * response. The adapter shares mList, so changes reach the screen through notifyDataSetChanged. A
 * query runs when the fragment becomes visible with an empty list, when a region is picked and
 * when show-all is pressed. Tapping a row opens ProfitQueryActivity for that user under the same
 * fixed role id.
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
import com.pelralia.fuhuishun.view.staff_center.adapter.SimpleStaffAchieveAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

public class Staff_WitPusherFragment extends Staff_BaseFragment implements View.OnClickListener, SimpleStaffAchieveAdapter.CheckAchieveListener {

    private Context mContext;
    private List<StaffData> mList;
    private TextView mTvNone;
    private SimpleStaffAchieveAdapter simpleStaffAchieveAdapter;
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    /**
     * These start as null, so the first automatic query passes null region values. Show-all sets
     * them to empty strings and a pick sets them to the picked names.
     */
    private String mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName;
    private String TAG = Staff_WitPusherFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static Fragment getInstance() {
        Staff_WitPusherFragment fragment = new Staff_WitPusherFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only once and rootView is reused afterwards, so a recreated view
        // keeps the same adapter and loaded rows.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_simple, null);
            ListView lvContent = (ListView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<>();
            // The adapter receives the same fixed role id used for queries, and it shares mList,
            // which is changed in place.
            simpleStaffAchieveAdapter = new SimpleStaffAchieveAdapter(mContext, "580869395427994250c97e6c", mList);
            lvContent.setAdapter(simpleStaffAchieveAdapter);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... address) {
                    // The picker delivers province, city and district at indexes 0 to 2, and the
                    // new region is queried right away.
                    tvSelectAddress.setText(address[0] + address[1] + address[2]);
                    mCurrentProvinceName = address[0];
                    mCurrentCityName = address[1];
                    mCurrentDistrictName = address[2];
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
        // Fetches only when the fragment becomes visible with an empty list. An empty response
        // therefore causes a refetch each time the tab is shown again.
        if (isVisible) {
            if (mList.size() == 0) {
                getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
            }
        }
    }


    /**
     * There is no paging. Each success clears mList before adding the response, so a null response
     * also empties the screen. mList is only touched in the success callback, so the previous rows
     * remain until a response arrives.
     */
    private void getStaffMsg(String provinceName, String cityName, String districtName) {
        RequestHelper.post("http://sandbox.example/api/user/query",
                ApiParams.getInstance().buildRoleNameRegionParams(
                        "580869395427994250c97e6c", null, provinceName, cityName, districtName),
                new VolleyCallback<List<StaffData>>(mContext) {
            @Override
            public void onVolleySuccess(List<StaffData> t) {
                super.onVolleySuccess(t);
                mList.clear();
                if (t != null) {
                    mList.addAll(t);
                }
                simpleStaffAchieveAdapter.notifyDataSetChanged();
                // Tests the response rather than mList; the two agree because mList was just
                // cleared and refilled from it.
                if (t == null || t.size() == 0) {
                    mTvNone.setVisibility(View.VISIBLE);
                } else {
                    mTvNone.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Show-all clears the label and the region fields and then queries with empty strings
        // equal to them. select_address only opens the picker, whose onPick runs the query.
        switch (v.getId()) {
            case R.id.btn_show_all:
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getStaffMsg("", "", "");
                break;
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckAchieve(int index) {
        Intent intent = new Intent(mContext, ProfitQueryActivity.class);
        intent.putExtra("roleIds", "580869395427994250c97e6c");
        intent.putExtra("userId", mList.get(index).getId());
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
