/*
 * Shows the cities of one province in a pull-to-refresh list and passes a tapped city to the
 * hosting CompanyInfoActivity. The province arrives as a Parcelable argument set by newInstance
 * and is read in onCreate. It then labels the header in onCreateView and supplies the parent id
 * for the city request in initCityListData. The request runs from onActivityCreated until a
 * non-empty result arrives, and again on each swipe refresh. Each success replaces the contents of
 * mList, which the adapter shares.
 */
package com.pelralia.fuhuishun.view.company_info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.company_info.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.view.company_info.adapter.RegionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = CityListFragment.class.getSimpleName();
    private Region mProvinceRegion;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvProvinceName;
    private RecyclerView mRecyclerView;
    private List<Region> mList = new ArrayList<Region>();
    private RegionListAdapter mAdapter;
    private CompanyInfoActivity mActivity;
    private View mRoot;
    private boolean mHasLoad = false;
    private int mType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked, so attaching to any other activity throws ClassCastException
        // here. This field is the Context for the list and the request callback, and the target of
        // item clicks.
        mActivity = (CompanyInfoActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Stays null when no arguments were set, yet onCreateView and initCityListData
            // dereference it; newInstance always sets this key.
            mProvinceRegion = args.getParcelable("provinceRegion");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation. A later onCreateView, such as when the
        // fragment returns from the back stack, gets the same views, adapter and listeners without
        // rebuilding them.
        if(mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_province_list, container, false);
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.info_srl);
            mTvProvinceName = (TextView) mRoot.findViewById(R.id.info_province_name);
            mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.info_rev);
            mTvProvinceName.setText(mProvinceRegion.getName());
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            //设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

            mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter holds mList itself, so the success callback updates the rows by mutating
            // this list and calling notifyDataSetChanged instead of creating a new adapter.
            mAdapter = new RegionListAdapter(mActivity, mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    //将已选择的省市添加到Activity回退栈中
                    mActivity.addCountyToBack(mProvinceRegion, mList.get(position));
                }
            });
        }
            return mRoot;
        }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mHasLoad turns true only after a non-empty response, so an empty first load is tried
        // again the next time the activity is created.
        if(!mHasLoad) {
            initCityListData();
        }
    }

    //初始化请求市级数据的方法
    private void initCityListData() {
        // Requests the regions whose parent is the province's aId, not its getId, turned into
        // parameters by ApiParams.buildPidParams.
        RequestHelper.get("http://sandbox.example/api/company/area/city", ApiParams.getInstance().buildPidParams(mProvinceRegion.getaId()), new VolleyCallback<List<Region>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Region> result) {
                super.onVolleySuccess(result);
                // A null or empty result leaves both the current rows and mHasLoad as they were.
                if(result == null || result.size() == 0) return;
                mHasLoad = true;
                // Clearing before adding makes a refresh replace rather than append; a refresh
                // returning 12 cities leaves exactly 12 rows.
                mList.clear();
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner started by a pull; it does not depend on whether any rows were
                // added.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Stores the province under "provinceRegion", the key onCreate reads, so the value survives
     * fragment recreation as an argument.
     */
    public static CityListFragment newInstance(Region provinceRegion){
        CityListFragment fragment = new CityListFragment();
        Bundle args = new Bundle();
        args.putParcelable("provinceRegion", provinceRegion);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRefresh() {
        // A pull repeats the same request even after mHasLoad is true.
        initCityListData();
    }
}
