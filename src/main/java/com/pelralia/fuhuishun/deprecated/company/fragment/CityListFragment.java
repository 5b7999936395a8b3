/*
 * Shows the cities of one province, which is passed in as a Region, and reacts to taps on them.
 * onCreate reads the region, onCreateView inflates the shared province-list layout, and
 * onActivityCreated wires the list, the adapter and the listeners before the first load.
 * loadCities requests cities by the region's aId and replaces the shared regions list only when
 * the reply is not empty. A swipe runs the same load again. A check tap asks CompanyInfoActivity
 * to show that city's companies under this province's name.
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
import com.pelralia.fuhuishun.deprecated.company.CompanyNavigator;
import com.pelralia.fuhuishun.deprecated.company.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.deprecated.company.adapter.RegionListAdapter;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CityListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = CityListFragment.class.getSimpleName();

    private AppCompatActivity activity;

    /**
     * This same instance is given to the adapter, so each load changes it in place and then
     * notifies.
     */
    private List<Region> regions = new ArrayList<>();

    private RegionListAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView regionList;

    /**
     * The region's aId, passed to buildPidParams for the city request.
     */
    private String provinceId;

    private Region region;

    private TextView titleView;

    /**
     * The province name, forwarded as provinceName when a city's companies are opened.
     */
    private String regionName;

    public static CityListFragment newInstance(Region region) {
        CityListFragment fragment = new CityListFragment();

        // pass to fragment
        Bundle args = new Bundle();
        // The whole Region is stored as a Parcelable under "pid", and onCreate reads it back from
        // the same key.
        args.putParcelable("pid", region);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast requires the host to be an AppCompatActivity. The check listener later casts
        // the same object to CompanyInfoActivity.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = getArguments();

        // region, provinceId and regionName are set only when arguments exist. onActivityCreated
        // reads region without a null check, so the fragment has to be created through
        // newInstance.
        if (intent != null) {
            region = intent.getParcelable("pid");
            provinceId = region.getaId();
            regionName = region.getName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province_list, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.info_srl);
        titleView = (TextView) view.findViewById(R.id.info_province_name);
        regionList = (RecyclerView) view.findViewById(R.id.info_rev);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleView.setText(region.getName());
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);

        regionList.setLayoutManager(new LinearLayoutManager(activity));
        regionList.addItemDecoration(new DividerItemDecoration(activity));
        regionList.setItemAnimator(new DefaultItemAnimator());


        adapter = new RegionListAdapter(activity, regions);

        regionList.setAdapter(adapter);

        // The tapped city is looked up in regions and passed on with the province name and
        // position "city", which opens a company list for that city.
        adapter.setCheckListener(new RegionListAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick(int position, View view) {
                Region region = regions.get(position);
                ((CompanyInfoActivity) activity).showFragment("check", regionName, region, "city");
            }
        });


        // A tap elsewhere on a row ignores the position and calls CompanyNavigator.navigate with
        // the activity.
        adapter.setRegionClickListener(new RegionListAdapter.OnRegionClickListener() {
            @Override
            public void onRegionClick(int position, View view) {
                CompanyNavigator.navigate(activity);
            }
        });

        // The first load runs here, after the adapter and listeners are in place.
        loadCities();

    }

    /**
     * 加载城市列表
     */
    private void loadCities() {

        HttpParams requestParams = ApiParams.getInstance().buildPidParams(provinceId);
        RequestHelper.get("http://server.example/api/company/area/city", requestParams, new VolleyCallback(activity) {
            @Override
            public void onVolleySuccess(Object object) {
                List<Region> regionList = (List<Region>) object;
                super.onVolleySuccess(regionList);
                // A null or empty reply keeps the cities already on screen instead of clearing
                // them.
                if (regionList == null || regionList.size() == 0)
                    return;
                regions.clear();
                regions.addAll(regionList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh animation is stopped here rather than in onVolleySuccess. Because of
                // that, an empty reply, which returns early there, still stops it.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A pull-to-refresh sends the same request again, and a non-empty result replaces the list.
     */
    @Override
    public void onRefresh() {
        loadCities();
    }

}
