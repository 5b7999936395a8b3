/*
 * Shows the top-level list of provinces in a pull-to-refresh list inside CompanyInfoActivity,
 * fetched with base parameters only. Tapping a row asks the activity to move on to that province's
 * cities. Checking a row with a non-empty id asks it to open province-level company info as type
 * 1. Data loads from onActivityCreated until a non-empty response arrives, and again on every
 * swipe refresh. Each success replaces the rows in mList, which the adapter shares.
 */
package com.pelralia.fuhuishun.view.company_info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class ProvinceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private List<Region> mList = new ArrayList<Region>();
    private RegionListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvProvinceName;
    private RecyclerView mRecyclerView;
    private CompanyInfoActivity mActivity;
    private boolean mHasLoad = false;
    private View mRoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be CompanyInfoActivity; any other activity makes this cast throw.
        mActivity = (CompanyInfoActivity) context;
    }

    //工厂模式初始化Fragment
    public static ProvinceListFragment newInstance(){
        // No arguments are set, since this top level has no parent region.
        ProvinceListFragment fragment = new ProvinceListFragment();
        return fragment;
    }

    //生成Fragment的ui
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused, so returning from the back stack keeps the same
        // views, adapter and listeners.
        if(mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_province_list, container, false);
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.info_srl);
            mTvProvinceName = (TextView) mRoot.findViewById(R.id.info_province_name);
            mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.info_rev);
            // The header label is hidden because there is no parent region to name at this level.
            mTvProvinceName.setVisibility(View.GONE);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            //设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

            mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter = new RegionListAdapter(mActivity, mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    //将已选择的省市添加到Activity回退栈中
                    mActivity.addCityToBack(mList.get(position));
                }
            });
            mAdapter.setOnItemCheckListener(new RegionListAdapter.OnCheckItemListener() {
                @Override
                public void onItemCheck(int position, View v) {
                    //将已选择的省市添加到Activity回退栈中
                    if(!TextUtils.isEmpty(mList.get(position).getId()))
                    mActivity.addInfoToBack(1, mList.get(position), null, null);
                }
            });
        }
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mHasLoad turns true only after a non-empty response, so an empty first load is retried
        // when the activity is created again.
        if(!mHasLoad) {
            //初始化请求省级地域数据
            initRegionListData();
        }
    }

    private void initRegionListData() {
        // buildBaseParams carries no parent id, unlike the city and county requests.
        RequestHelper.get("http://sandbox.example/api/company/area/init", ApiParams.getInstance().buildBaseParams(), new VolleyCallback<List<Region>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Region> result) {
                super.onVolleySuccess(result);
                // A null or empty result keeps the current rows and leaves mHasLoad false.
                if(result == null || result.size() == 0) return;
                mHasLoad = true;
                mList.clear();
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the spinner started by a pull, independent of whether rows were replaced.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull repeats the province request even after a successful load.
        initRegionListData();
    }
}
