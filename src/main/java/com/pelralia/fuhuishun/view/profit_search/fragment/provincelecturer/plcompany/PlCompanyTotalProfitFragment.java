/*
 * Shows the all-time combined profit on the province-lecturer company page. getData runs once from
 * onViewCreated and again on each refreshData call. It sends two GET requests to the same profit
 * endpoint that differ only in role, and it sends no date parameters. The lecturer request starts
 * only after the province reply succeeds. Its callback then adds both totals for the headline and
 * builds a new adapter from both DataBean results.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.plcompany;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.view.profit_search.adapter.prolecturer.ProLecCompanyProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.dialog.DistributeDetailDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Description: 省级讲师公司分润查询总收益页面
 */
public class PlCompanyTotalProfitFragment extends Fragment implements ProLecCompanyProfitQueryAdapter.OnBtnClickListener {

    /**
     * Context saved in onAttach, used for toasts and for building the adapter.
     */
    private Context parent;
    private TextView tvTotal;
    /**
     * No caption view is looked up here, unlike the day, month and year pages.
     */
    private ExpandableListView expandableListView;
    private ProLecCompanyProfitQueryAdapter adapter;

    /**
     * Declared but never assigned or shown in this class.
     */
    private DistributeDetailDialog loadingDialog;

    /**
     * Written in the first callback and read from this field, not from a captured local, by the
     * nested callback.
     */
    private DataBean provinceProfit;
    private DataBean lecturerProfit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view.
        View root = inflater.inflate(R.layout.total_profit_fragment, null, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        // Loads data as soon as the views exist, so this page needs no call from the host to show
        // its first result.
        getData();

    }

    private void getData() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The only parameter that differs between the two requests; no dateStr or dateType is sent
        // for the total view.
        params.put("role","57eb688da459971ec8371f00");
        RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Province replies use parseDataProvinceJson, a different parser from the lecturer
                // reply.
                provinceProfit = DataBean.parseDataProvinceJson(t);
                //下面调用讲师的数据接口
                HttpParams params2 = new HttpParams();
                params2.put("token", Myapplication.token);
                params2.putHeaders("cookie", Myapplication.cookie);
                params2.put("accessKey", "YOUR_ACCESS_KEY");
                params2.put("role","57e6264d0afee9c2de98f2e5");
                // Sent only after the province reply has arrived, so the two requests never
                // overlap within one chain.
                RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params2, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        lecturerProfit = DataBean.parseData(t, false);
                        // The two int totals are added, e.g. 5000 + 2500 = 7500, and profitConvert
                        // formats the sum shown before 万元.
                        int total = provinceProfit.getTotal() + lecturerProfit.getTotal();
                        String temp = ConvertUtil.profitConvert(total);
                        tvTotal.setText(temp + "万元");
                        // Each success builds a new adapter, so the list is replaced as a whole.
                        adapter = new ProLecCompanyProfitQueryAdapter(parent, provinceProfit, lecturerProfit);
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // On this failure the previous total and list stay visible.
                        Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A province failure ends the chain before the lecturer request is sent.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Re-runs the same undated query that onViewCreated already started.
     */
    public void refreshData() {
        getData();
    }

    @Override
    public void onClickNotify(int position) {
    }
}
