/*
 * Shows one course's total profit and a list of per-role profit rows loaded from the server.
 * getInstance stores the activity id and the course's CampaignProfit as arguments, and onCreate
 * reads them back. onCreateView binds the views. onActivityCreated fills the header, attaches an
 * adapter over mList and then starts the request. The request callback refills that same list in
 * place and refreshes the adapter, so the adapter and the callback share mList.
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
import com.pelralia.fuhuishun.bean.profit_search.CampaignProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.profit_search.adapter.time.RolesProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RolesQueryFragment extends Fragment{
    private RecyclerView mRecyclerView;
    private RolesProfitAdapter mAdapter;
    /**
     * The adapter holds this exact instance, so the callback clears and refills it rather than
     * assigning a new list.
     */
    private List<CampaignProfit> mList = new ArrayList<>();
    private TextView mTvCampainName;
    private TextView mTvCampainProfit;
    /**
     * The course row passed in from the previous level. It supplies the header name and total and
     * the courseId request parameter. onActivityCreated uses it without a null check, so it must
     * arrive through getInstance.
     */
    private CampaignProfit mCourserProfit;
    private Activity mActivity;
    private String mActivityId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity. It is kept for the layout manager, the divider and the
        // request callback.
        mActivity = (Activity) context;
    }

    /**
     * The keys written here must match the ones onCreate reads, or both fields stay null.
     */
    public static Fragment getInstance(String activityId, CampaignProfit courserProfit) {
        RolesQueryFragment fragment = new RolesQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("courserProfit", courserProfit);
        bundle.putString("activityId", activityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mCourserProfit and mActivityId keep their null defaults.
        if ( bundle != null ) {
            mCourserProfit = (CampaignProfit) bundle.getParcelable("courserProfit");
            mActivityId = bundle.getString("activityId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_profit_query_campaign, container, false);
        mTvCampainName = (TextView) view.findViewById(R.id.tv_total_des);
        mTvCampainProfit = (TextView) view.findViewById(R.id.tv_total_count);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.bottom_profit_query_campain_rv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the header views are already bound.
        mTvCampainName.setText(mCourserProfit.getName());
        mTvCampainProfit.setText(ConvertUtil.profitConvert(mCourserProfit.getTotal()) + "万元");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));

        // The adapter starts over an empty mList, so no rows show until the request returns.
        mAdapter = new RolesProfitAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        retrieveRespectiveCampaintData();
    }

    /**
     * Sends the session token and cookie header together with the activity id and course id. The
     * result arrives later on the callback, not as a return value.
     */
    private void retrieveRespectiveCampaintData() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", mActivityId);
        params.put("courseId", mCourserProfit.getId());
        RequestHelper.get("http://api-sandbox.example/api/profit/count/getDetailByActCourse", params, new VolleyCallback<List<CampaignProfit>>(mActivity) {
            @Override
            public void onVolleySuccess(List<CampaignProfit> campaignProfits) {
                super.onVolleySuccess(campaignProfits);
                // A null or empty response returns early and keeps whatever rows are already
                // shown.
                if ( campaignProfits == null || campaignProfits.size() == 0 ) return;
                mList.clear();
                // The response is reversed in place before copying, so the server's last row shows
                // first. For example, [A, B, C] is displayed as C, B, A.
                Collections.reverse(campaignProfits);
                mList.addAll(campaignProfits);
                // mList was fully replaced, so the whole data set is signalled as changed.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
