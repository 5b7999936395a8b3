/*
 * Lists the profit of each city in one province and sends taps either to a detail screen or one
 * level down to counties. getInstance stores the province RegionProfit in the arguments, and
 * onCreate reads it back. onActivityCreated then titles the screen, wires the RecyclerView and
 * adapter to mList, and sends one GET request. The callback turns the returned name-to-amount map
 * into RegionProfit rows and refreshes the adapter, which reports row positions back to
 * onItemCheck and onItemClick.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemCheckListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.profit_search.adapter.RegionProfitAdapter;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityProfitFragment extends Fragment implements ItemCheckListener, ItemViewClickListener {

    /**
     * Host activity captured in onAttach. It serves as the Context for views, toasts, the request
     * callback and intents, and is cast for the drill-down.
     */
    private Activity mActivity;
    /**
     * Backing rows for the adapter. The request callback refills this same object, so the adapter
     * and the click handlers index identical data.
     */
    private List<RegionProfit> mList = new ArrayList<>();
    /**
     * Province whose cities are listed. It is set only from the arguments, so it stays null unless
     * the fragment was built with getInstance.
     */
    private RegionProfit mProvince;

    private TextView mTvProvinceName;
    private RecyclerView mRecyclerView;
    private RegionProfitAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * Stores the province under the "province" key that onCreate reads. Building the fragment this
     * way is what makes mProvince non-null later.
     */
    public static CityProfitFragment getInstance(RegionProfit province) {
        CityProfitFragment fragment = new CityProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("province", province);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProvince = bundle.getParcelable("province");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_city_profit, container, false);
        mTvProvinceName = (TextView) root.findViewById(R.id.tv_city_profit);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.city_profit_rv);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mProvince from the arguments; the views used here were found in onCreateView,
        // which runs first.
        mTvProvinceName.setText(mProvince.getRegionName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        mRecyclerView.setHasFixedSize(true);

        // The adapter is built over mList itself, and this fragment registers as both its click
        // and check listener.
        mAdapter = new RegionProfitAdapter(mList, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemCheckListener(this);

        // Loading starts last, so the adapter exists before the callback calls
        // notifyDataSetChanged.
        initProvinceProfitData();
    }

    /**
     * Requests per-city totals for the province. The name is URL-encoded as UTF-8; if that throws,
     * a toast is shown and the empty default is sent as the province.
     */
    private void initProvinceProfitData() {
        String province = "";
        try {
            province = URLEncoder.encode(mProvince.getRegionName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ToastUtil.show(mActivity, "不支持UTF-8字符");
        }

        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("province", province);

        RequestHelper.get("http://api.example/api/profit/count/getTotalByArea", params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject res = new JSONObject(response);
                    String code = res.optString("code");
                    String data = res.optString("data");
                    // Only code "100" counts as success. optString yields an empty string for an
                    // absent key, so a missing code falls to the toast branch.
                    if (TextUtils.equals(code, "100")) {
                        Gson gson = new GsonBuilder().create();
                        // Data is parsed as a JSON object of region name to amount, e.g.
                        // {"A":12.5,"B":3.0} gives two rows, A 12.5 and B 3.0, in the map's
                        // iteration order.
                        Map<String, Double> map = gson.fromJson(data, new TypeToken<Map<String, Double>>() {
                        }.getType());

                        List<RegionProfit> list = new ArrayList<>();
                        for (Map.Entry<String, Double> profit : map.entrySet()) {
                            String region = profit.getKey();
                            Double money = profit.getValue();
                            RegionProfit item = new RegionProfit();
                            item.setProfit(money);
                            item.setRegionName(region);
                            list.add(item);
                        }
                        // Clear then addAll replaces the rows rather than appending, so a reload
                        // shows only the newest result.
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mActivity, data);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the list keeps its previous rows.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens the detail screen for the checked city, passing its RegionProfit under "total_profit",
     * "city" as "type", and the province and city names.
     */
    @Override
    public void onItemCheck(int position, View view) {
        RegionProfit profit = mList.get(position);
        Intent intent = new Intent(mActivity, RegionDetailProfitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("total_profit", profit);
        bundle.putString("type", "city");
        bundle.putString("province", mProvince.getRegionName());
        bundle.putString("city", profit.getRegionName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Drills down to counties with the province name and the tapped city name. The host must be
     * ShareProfitQueryRegionActivity, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onItemClick(int position, View view) {
        //进入下一级区域 - 区/县
        RegionProfit profit = mList.get(position);
        ((ShareProfitQueryRegionActivity) mActivity)
                .addCountyFragmentToStack(mProvince.getRegionName(), profit.getRegionName()); //省，市
    }
}
