/*
 * Lists total profit per province for the shareholder region query and routes taps onward. Once
 * the host activity exists, the fragment sets up the list, binds an adapter to mList and requests
 * the totals. The response callback turns the returned name-to-amount object into RegionProfit
 * rows and refreshes the adapter. A check on a row opens RegionDetailProfitActivity with that row
 * and type "province". A plain click asks the host ShareProfitQueryRegionActivity to swap in the
 * city list for that province.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemCheckListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.profit_search.adapter.RegionProfitAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股东结算后台-按区域查询-收益查询
 */

public class ProvinceProfitFragment extends Fragment implements ItemCheckListener, ItemViewClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Backing list shared by the adapter and the response callback; it starts empty, so the list
     * shows no rows until the request returns.
     */
    private List<RegionProfit> mList = new ArrayList<>();
    private Activity mActivity;
    private RegionProfitAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the context for the layout manager, divider, toasts, request callback and
        // intents, and cast to the host activity on item click, so the host must be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_province_profit, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.province_profit_rv);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new RegionProfitAdapter(mList, true);
        mRecyclerView.setAdapter(mAdapter);
        // Both listeners are this fragment, so a row tap lands in onItemClick and a check lands in
        // onItemCheck.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemCheckListener(this);

        // Loading starts only after the adapter exists, because the callback calls
        // notifyDataSetChanged on mAdapter.
        initProvinceProfitData();
    }

    private void initProvinceProfitData() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        RequestHelper.get("http://sandbox.example/api/profit/count/getTotalByArea", params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String code = jsonObject.optString("code");
                    // optString returns the data value as JSON text, which is parsed again below
                    // on success or shown as the toast message otherwise.
                    String data = jsonObject.optString("data");
                    if (TextUtils.equals(code, "100")) {
                        // data is read as a JSON object of region name to amount, e.g.
                        // {"A":12.5,"B":3} becomes two rows: A with 12.5 and B with 3.0.
                        Map<String, Double> map = new GsonBuilder().create().fromJson(data,
                                new TypeToken<Map<String, Double>>(){}.getType());
                        List<RegionProfit> list = new ArrayList<>();
                        Set<Map.Entry<String, Double>> mapEntries = map.entrySet();
                        for (Map.Entry<String, Double> mapEntry : mapEntries) {
                            String regionName = mapEntry.getKey();
                            Double profit = mapEntry.getValue();
                            RegionProfit regionProfit = new RegionProfit();
                            regionProfit.setProfit(profit);
                            regionProfit.setRegionName(regionName);
                            list.add(regionProfit);
                        }
                        // The same list instance is cleared and refilled rather than replaced, so
                        // the list handed to the adapter in onActivityCreated holds the new rows
                        // before notifyDataSetChanged redraws.
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mActivity, data);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list keeps its previous rows.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemCheck(int position, View itemView) {
        // position indexes mList directly, so it must match the rows the adapter currently shows.
        RegionProfit profit = mList.get(position);
        Intent intent = new Intent(mActivity, RegionDetailProfitActivity.class);
        Bundle bundle = new Bundle();
        // RegionDetailProfitActivity reads the keys total_profit and type, and type "province"
        // selects its province branch.
        bundle.putParcelable("total_profit", profit);
        bundle.putString("type", "province");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position, View itemView) {
        // The cast means this fragment must be hosted by ShareProfitQueryRegionActivity, which
        // replaces the list with the city fragment for the tapped province.
        RegionProfit profit = mList.get(position);
        ((ShareProfitQueryRegionActivity) mActivity).addCityFragmentToStack(profit);
    }
}
