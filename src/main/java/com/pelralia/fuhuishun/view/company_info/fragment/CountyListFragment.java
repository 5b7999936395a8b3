/*
 * Shows the regions under a chosen city in a pull-to-refresh list, after a province and city have
 * been picked. Both arrive as Parcelable arguments from newInstance. The city names the header and
 * gives the parent aId for the request, which runs from onActivityCreated until a non-empty result
 * arrives and again on each swipe refresh. Checking a row hands type 2, the province, the city and
 * that row to the host CompanyInfoActivity. Tapping a row only shows a toast.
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
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.company_info.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.view.company_info.adapter.RegionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountyListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = CountyListFragment.class.getSimpleName();
    private Region mProvinceRegion;
    private Region mCityRegion;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvProvinceName;
    private RecyclerView mRecyclerView;
    private List<Region> mList = new ArrayList<Region>();
    private RegionListAdapter mAdapter;
    private CompanyInfoActivity mActivity;
    private View mRoot;
    private boolean mHasLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires CompanyInfoActivity as host; any other activity throws ClassCastException here.
        mActivity = (CompanyInfoActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mProvinceRegion = args.getParcelable("provinceRegion");
            // Both stay null without arguments, while onCreateView and the request dereference
            // mCityRegion.
            mCityRegion = args.getParcelable("cityRegion");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root and its adapter are built once and returned again on later onCreateView calls.
        if(mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_province_list, container, false);
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.info_srl);
            mTvProvinceName = (TextView) mRoot.findViewById(R.id.info_province_name);
            mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.info_rev);
            // The header shows the city name here, not the province.
            mTvProvinceName.setText(mCityRegion.getName());
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            //设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

            mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter = new RegionListAdapter(mActivity, mList);
            mRecyclerView.setAdapter(mAdapter);
            // Checking is the selection path at this level; it passes 2 along with the province,
            // the city and the checked row from mList.
            mAdapter.setOnItemCheckListener(new RegionListAdapter.OnCheckItemListener() {
                @Override
                public void onItemCheck(int position, View v) {
                    //将已选择的省市添加到Activity回退栈中
                    mActivity.addInfoToBack(2, mProvinceRegion, mCityRegion,mList.get(position));
                }
            });
            mAdapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // A tap opens nothing further; the toast says this is already the last region
                    // level.
                    ToastUtil.show(mActivity, "已是末级区域");
                }
            });
        }
            return mRoot;
        }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mHasLoad becomes true only on a non-empty response, so an empty first load is tried
        // again on the next activity creation.
        if(!mHasLoad) {
            initCityListData();
        }
    }

    private void initCityListData() {
        // Sends the city's aId as the parent id to the same endpoint and parameter builder that
        // the city list uses.
        RequestHelper.get("http://sandbox.example/api/company/area/city", ApiParams.getInstance().buildPidParams(mCityRegion.getaId()), new VolleyCallback<List<Region>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Region> result) {
                super.onVolleySuccess(result);
                // A null or empty result keeps the existing rows and leaves mHasLoad false.
                if(result == null || result.size() == 0) return;
                mHasLoad = true;
                // Clearing first makes each success replace the list rather than grow it.
                mList.clear();
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the swipe spinner at the end of the request, whether or not rows changed.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Stores both regions under the keys onCreate reads, so they survive fragment recreation as
     * arguments.
     */
    public static CountyListFragment newInstance(Region provinceRegion, Region cityRegion){
        CountyListFragment fragment = new CountyListFragment();
        Bundle args = new Bundle();
        args.putParcelable("provinceRegion", provinceRegion);
        args.putParcelable("cityRegion", cityRegion);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRefresh() {
        // A pull repeats the request even after a successful load.
        initCityListData();
    }
}
