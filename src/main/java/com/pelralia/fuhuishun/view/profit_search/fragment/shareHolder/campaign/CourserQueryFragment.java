/*
 * Shows the courses under one campaign. The campaign is passed in as a Parcelable argument, its
 * name is displayed, and a list is loaded from the server. getInstance packs the campaign,
 * onCreate unpacks it into mCampaign, and onActivityCreated builds the list and sends the campaign
 * id. Each response item is copied into a fresh CampaignProfit holding only id, name and total.
 * Tapping a row hands the parent campaign id and the tapped course to the host activity to open
 * the next level.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.campaign;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.CampaignProfit;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.profit_search.adapter.CampaignProfitAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class CourserQueryFragment extends Fragment implements ItemViewClickListener {

    private TextView mTvCampainName;
    private RecyclerView mRecyclerView;
    private List<CampaignProfit> mList;
    private CampaignProfitAdapter mAdapter;
    private Activity mActivity;
    private CampaignProfit mCampaign;

    /**
     * The adapter keeps this list instance, so later loads clear and refill it rather than
     * replacing it.
     */
    public CourserQueryFragment() {
        mList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    /**
     * The only place the "total_profit" argument is set; the rest of the fragment needs it.
     */
    public static Fragment getInstance(CampaignProfit mCampaign) {
        Fragment fragment = new CourserQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("total_profit", mCampaign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mCampaign stays null, and the getName and getId calls later would
            // throw.
            mCampaign = (CampaignProfit) bundle.getParcelable("total_profit");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_middle_campaign_profit_query, container, false);

        mTvCampainName = (TextView) view.findViewById(R.id.tv_profit_query_campaign_name);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.profit_query_campaign_rv);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        // Fixed size is allowed here because data changes only notify the adapter and do not
        // resize the RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CampaignProfitAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The name is taken from the argument object, so it shows before the course request
        // returns.
        mTvCampainName.setText(mCampaign.getName());
        initMiddleCampaignData();
    }

    private void initMiddleCampaignData() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The campaign id filters the server response to that campaign's courses.
        params.put("id", mCampaign.getId());
        String URL = "https://sandbox.example/api/profit/count/getTotalForCourse";
        RequestHelper.get(URL, params, new VolleyCallback<List<CampaignProfit>>(mActivity) {
            @Override
            public void onVolleySuccess(List<CampaignProfit> response) {
                super.onVolleySuccess(response);
                // A null or empty response leaves the earlier rows in place.
                if (response != null && response.size() != 0) {
                    mList.clear();
                    for(CampaignProfit campaignProfit : response) {
                        // Only id, name and total are copied into each new bean; any other fields
                        // of the response object are not kept.
                        CampaignProfit bean = new CampaignProfit();
                        bean.setId(campaignProfit.getId());
                        bean.setName(campaignProfit.getName());
                        bean.setTotal(campaignProfit.getTotal());
                        mList.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // The bottom level gets both the parent campaign id and the tapped course. The cast
        // requires the host to be ShareProfitQueryCampaignActivity.
        CampaignProfit bean = mList.get(position);
        ((ShareProfitQueryCampaignActivity) mActivity).addBottomFragmentToStack(mCampaign.getId(), bean);
    }
}
