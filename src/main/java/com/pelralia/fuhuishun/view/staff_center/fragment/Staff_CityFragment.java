/*
 * Lists the staff of one fixed role, whose id equals roleIds[2] in AchievementFragment, optionally
 * filtered by province, city and district. The list loads the first time the page is visible while
 * empty. Picking a region in the area picker, or pressing the show-all button, reloads it through
 * getStaffMsg, which posts a query and refills the shared mList that the adapter reads. Each row's
 * check action opens the profit query screen for that staff member, and onSearch opens the search
 * screen carrying the current region.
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
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.SimpleStaffAchieveAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

public class Staff_CityFragment extends Staff_BaseFragment implements View.OnClickListener, SimpleStaffAchieveAdapter.CheckAchieveListener {
    private String TAG = Staff_CityFragment.class.getSimpleName();
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    /**
     * These region fields stay null until a pick or the show-all button sets them, and onSearch
     * forwards whatever they hold at that moment.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private Context mContext;
    private SimpleStaffAchieveAdapter simpleStaffAchieveAdapter;
    /**
     * Created in onCreateView and handed to the adapter, so it must be changed in place rather
     * than replaced. It is null until that first onCreateView, so onFragmentVisibleChange must not
     * report a visible event before the view exists.
     */
    private List<StaffData> mList;
    private TextView mTvNone;


    public static Fragment getInstance() {
        return new Staff_CityFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_simple, null);
            ListView listView = (ListView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<StaffData>();
            // The same role id goes to the adapter here and to the query in getStaffMsg, so the
            // two must agree.
            simpleStaffAchieveAdapter = new SimpleStaffAchieveAdapter(mContext, "57eb817bb88360a0c320ec5b", mList);
            listView.setAdapter(simpleStaffAchieveAdapter);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = ((TextView) rootView.findViewById(R.id.iv_none));
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... values) {
                    tvSelectAddress.setText(values[0] + values[1] + values[2]);
                    mCurrentProvinceName = values[0];
                    mCurrentCityName = values[1];
                    mCurrentDistrictName = values[2];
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
        // Reloads only when the list is empty, using the same empty region values as the show-all
        // button. After a non-empty result, later showings keep the current list.
        if (isVisible && mList.size() == 0)
        {
            getStaffMsg("","","");
        }
    }

    private void getStaffMsg(String provinceName, String cityName, String districtName) {
        // The region values go to buildRoleNameRegionParams together with the fixed role id and a
        // null second argument.
        RequestHelper.post("http://api.example/api/user/query",
                ApiParams.getInstance().buildRoleNameRegionParams("57eb817bb88360a0c320ec5b",
                        null, provinceName, cityName, districtName)
                , new VolleyCallback<List<StaffData>>(mContext) {
                    @Override
                    public void onVolleySuccess(List<StaffData> result) {
                        super.onVolleySuccess(result);
                        // Cleared before the null check, so a null result empties the list.
                        mList.clear();
                        if (result != null)
                        {
                            mList.addAll(result);
                        }
                        simpleStaffAchieveAdapter.notifyDataSetChanged();
                        // The empty-state view is shown for a null or empty result and hidden
                        // otherwise, matching the list that was just cleared and refilled.
                        if (result == null || result.size() == 0)
                        {
                            mTvNone.setVisibility(View.VISIBLE);
                        }
                        else
                        {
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
            case R.id.btn_show_all:
                // Resets the label and the stored region, so a later onSearch sends empty region
                // values, then reloads with those empty values.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getStaffMsg(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
                break;
        }
    }

    /**
     * Joins role ids into one string with no separator, adding the prefix moreRoles when there are
     * two or more. For example, [a, b] gives moreRolesab, [a] gives a, an empty list gives the
     * empty string, and null gives null.
     */
    private String merge(List<String> list) {
        String result = null;
        if (list != null)
        {
            StringBuilder sb = new StringBuilder();
            if (list.size() > 1)
                sb.append("moreRoles");
            for (int i = 0; i < list.size(); i++)
            {
                sb.append(list.get(i));
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    public void onCheckAchieve(int position) {
        Intent intent = new Intent(mContext, ManagerProfitQueryActivity.class);
        intent.putExtra("roleIds", merge(mList.get(position).getRoleIds()));
        intent.putExtra("userId", mList.get(position).getId());
        intent.putExtra("isQueryRoleProfit", false);
        startActivity(intent);
    }

    @Override
    public void onSearch(String roleId,String roleName) {

        Intent intent = new Intent(mContext, SimpleSearchStaffActivity.class);
        intent.putExtra("roleId",roleId);
        intent.putExtra("roleName",roleName);
        intent.putExtra("province",mCurrentProvinceName);
        intent.putExtra("city",mCurrentCityName);
        intent.putExtra("county",mCurrentDistrictName);
        mContext.startActivity(intent);
    }
}
