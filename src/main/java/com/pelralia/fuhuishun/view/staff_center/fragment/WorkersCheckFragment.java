/*
 * Lists staff records for a fixed id string in a plain ListView, filtered by a province, city and
 * district chosen in an area picker. There is no paging: each request sends only the region
 * filter, and its result replaces the whole list. Requests start when the fragment becomes visible
 * with an empty list, after an area pick, or from show-all, which resets the filter to empty
 * strings. A row action opens the attendance screen, and the back button finishes the host
 * activity, so the fragment must be attached to an Activity.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.WorkersCheckdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WorkersCheckFragment extends LazyFragment implements View.OnClickListener, WorkersCheckdapter.CheckAchieveListener {

    private WorkersCheckdapter witAdapter;
    /**
     * onAttach casts the context to Activity, which throws ClassCastException for any other host;
     * the Activity is needed for finish() on back.
     */
    private Activity mContext;
    /**
     * The field initializer keeps mList non-null, so the size check in onFragmentVisibleChange
     * works even before onCreateView replaces the list.
     */
    private List<StaffData> mList = new ArrayList<>();
    private AreaPicker mAreaPicker;
    private TextView tvSelectAddress;

    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and adapter are built only once, and later calls return the same rootView with
        // its rows.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.assitant_fragment, null);
            rootView.findViewById(R.id.back).setOnClickListener(this);
            ((TextView) rootView.findViewById(R.id.title)).setText("员工中心");

            // The shared layout contains a search view, which this screen hides.
            rootView.findViewById(R.id.search).setVisibility(View.GONE);

            ListView lv_workercheck = (ListView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<>();
            witAdapter = new WorkersCheckdapter(mContext, mList);
            lv_workercheck.setAdapter(witAdapter);

            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);

            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);

            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {

                @Override
                public void onPick(String... area) {
                    tvSelectAddress.setText(area[0] + area[1] + area[2]);

                    mCurrentProviceName = area[0];
                    mCurrentCityName = area[1];
                    mCurrentDistrictName = area[2];
                    // The pick is stored as the new filter so that later show-all or visibility
                    // reloads start from known values.
                    getStaffMsg(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                }
            });
            witAdapter.setOncheckAchieveListener(this);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The first load waits until the fragment is visible. An empty result leaves mList empty,
        // so the next time the fragment becomes visible it requests again.
        if (isVisible && mList.size() == 0) {
            // 请求 初始化 数据
            getStaffMsg(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
        }
    }

    private void getStaffMsg(String province, String city, String district) {
        RequestHelper.post("http://api-sandbox.example/api/user/query",
                ApiParams.getInstance().buildRoleNameRegionParams("57e6265c0afee9c2de98f2e6",
                        null,
                        province,
                        city,
                        district),
                new VolleyCallback<List<StaffData>>(mContext) {

            @Override
            public void onVolleySuccess(List<StaffData> message) {
                super.onVolleySuccess(message);
                // The list is cleared before the null check, so a null result empties the data.
                mList.clear();
                if (message != null) {
                    mList.addAll(message);
                }
                // The adapter is notified even when message is null, so a cleared list is also
                // redrawn empty.
                witAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCheckAchieve(int position) {
        // The row position is not used, so every row opens the same screen with no extras.
        Intent mIntent = new Intent(mContext, AttendanceMainActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                mContext.finish();
                break;
            case R.id.btn_show_all:
                tvSelectAddress.setText("");

                // Empty strings replace the null values that the first automatic request sent.
                mCurrentProviceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                getStaffMsg(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                break;
            case R.id.select_address:
                mAreaPicker.show2();
                break;
        }
    }
}
