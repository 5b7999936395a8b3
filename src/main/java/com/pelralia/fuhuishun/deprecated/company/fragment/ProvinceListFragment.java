/*
 * Shows the company's province-level regions in a pull-to-refresh list and routes taps by the
 * logged-in user's role. onCreateView finds the views, and onActivityCreated then wires the
 * adapter, the listeners and the first load, so it relies on those views already existing.
 * loadRegions refills the shared regions list that the adapter was built on, and each load ends by
 * stopping the refresh spinner. Taps on a row or on its check control read that same list by
 * position and pass the chosen Region to the host activity's showFragment.
 */
package com.pelralia.fuhuishun.deprecated.company.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.deprecated.company.CompanyNavigator;
import com.pelralia.fuhuishun.deprecated.company.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.deprecated.company.adapter.RegionListAdapter;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司省地区列表
 */
@Deprecated
public class ProvinceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = ProvinceListFragment.class.getSimpleName();

    /**
     * Set in onAttach from the attaching Context. The click handlers cast it to
     * CompanyInfoActivity, so this fragment must be hosted by that activity, or a tap throws
     * ClassCastException.
     */
    private AppCompatActivity hostActivity;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RegionListAdapter regionAdapter;
    private TextView provinceNameView;

    private LoginUser loginUser;
    /**
     * The adapter is built on this list, and loadRegions refills it in place instead of
     * reassigning it, then calls notifyDataSetChanged.
     */
    private List<Region> regions = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (AppCompatActivity) context;
    }

    public static ProvinceListFragment newInstance() {
        ProvinceListFragment fragment = new ProvinceListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_province_list, container, false);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.info_srl);
        provinceNameView = (TextView) mView.findViewById(R.id.info_province_name);
        recyclerView = (RecyclerView) mView.findViewById(R.id.info_rev);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        provinceNameView.setVisibility(View.GONE);

        // Fetched once here, but getRoleIds is read again on every tap, so the routing follows the
        // user's current role ids.
        loginUser = LoginUser.getInstance();
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(hostActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        regionAdapter = new RegionListAdapter(hostActivity, regions);
        recyclerView.setAdapter(regionAdapter);
        regionAdapter.setRegionClickListener(new RegionListAdapter.OnRegionClickListener() {
            @Override
            public void onRegionClick(int position, View view) {

                // 市级别角色
                if ("57eb817bb88360a0c320ec5b".equals(loginUser.getRoleIds())) {

                    CompanyNavigator.showCompanyInfo(hostActivity);
                }

                else {

                    // The position indexes regions, which is the list the adapter displays.
                    Region region = regions.get(position);
                    ((CompanyInfoActivity) hostActivity).showFragment("city", "", region, null);
                }
            }
        });

        regionAdapter.setCheckListener(new RegionListAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick(int position, View view) {

                Region region = regions.get(position);

                // Switching on a String throws NullPointerException if getRoleIds returns null, so
                // a non-null role id is required here.
                switch (loginUser.getRoleIds()) {
                    // These three ids and any unlisted id, through default, open the check view at
                    // province level. Only the id below opens it at city level.
                    case "57e626240afee9c2de98f2e3":
                    case "58c8eb747b61c5c22357fa51":
                    case "57eb688da459971ec8371f00":
                        // 省级别的 check
                        ((CompanyInfoActivity) hostActivity).showFragment("check", "", region, "province");
                        break;

                    case "57eb817bb88360a0c320ec5b":
                        // 市级别的 check
                        ((CompanyInfoActivity) hostActivity).showFragment("check", "", region, "city");
                        break;

                    default:
                        // 省级别的 check
                        ((CompanyInfoActivity) hostActivity).showFragment("check", "", region, "province");
                        break;
                }
            }
        });

        // The first load runs only after the adapter exists, because the success callback notifies
        // it.
        loadRegions();
    }

    /**
     * Fetches the regions with the base request parameters. It is used both for the first load and
     * for pull-to-refresh.
     */
    private void loadRegions()
    {
        String url = "http://sandbox.example/api/company/area/init";

        RequestHelper.get(url, ApiParams.getInstance().buildBaseParams(),
                new VolleyCallback<List<Region>>(hostActivity) {
                    @Override
                    public void onVolleySuccess(List<Region> response) {
                        super.onVolleySuccess(response);
                        // A null or empty response is ignored, so the regions already on screen
                        // stay in place.
                        if(response != null && response.size() != 0) {
                            regions.clear();
                            regions.addAll(response);
                            regionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the spinner that a pull-to-refresh started.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the initial load, and loadRegions' onFinish stops the spinner.
        loadRegions();
    }
}
