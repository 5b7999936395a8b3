/*
 * Shows one month's combined profit on the province-lecturer company page. The host passes a year
 * and month to refreshData, which sets the caption and then chains two GET requests to the same
 * profit endpoint that differ only in role. The lecturer request starts inside the province
 * request's success callback. Once it succeeds, the two parsed totals are summed for the headline,
 * and both DataBean results feed a new adapter for the expandable list. Either failure just shows
 * the server message as a toast.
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
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.profit_search.adapter.prolecturer.ProLecCompanyProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.dialog.DistributeDetailDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Description: 省级讲师公司分润查询月收益页面
 */
public class PlCompanyMonthProfitFragment extends Fragment implements ProLecCompanyProfitQueryAdapter.OnBtnClickListener {

    /**
     * Context from onAttach, used for toasts and as the adapter's context.
     */
    private Context parent;
    private TextView tvTotal;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    /**
     * Rebuilt on every successful refresh rather than updated in place.
     */
    private ProLecCompanyProfitQueryAdapter adapter;

    /**
     * Declared here but not assigned or shown anywhere in this class.
     */
    private DistributeDetailDialog loadingDialog;

    /**
     * Filled by the first request; the second request's callback uses the value parsed in the
     * same request chain.
     */
    private DataBean provinceProfit;
    /**
     * Parsed with parseData(t, false), unlike the province reply, which uses
     * parseDataProvinceJson.
     */
    private DataBean lecturerProfit;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, leaving the fragment manager to
        // place the view in the container.
        View root = inflater.inflate(R.layout.total_profit_fragment, null, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshData depends on these fields being set, since getData writes tvTotalTip before
        // any request.
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
    }


    private void getData(final int year, final int month) {
        // Set before the requests, so the caption shows the requested month even if both calls
        // fail.
        tvTotalTip.setText(DateUtils.formatMonthIncome(year, month));
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The only parameter that differs from the second request, which sends the other role
        // value.
        params.put("role","57eb688da459971ec8371f00");
        // Int concatenation without padding: month 4 gives a string ending in -4. The month's
        // dateType below tells the endpoint how to read it.
        params.put("dateStr",year + "-" + month );
        params.put("dateType", "month");
        RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Held in a final local so the nested callback can use this chain's result
                // directly.
                final DataBean chainProvinceProfit = DataBean.parseDataProvinceJson(t);
                provinceProfit = chainProvinceProfit;
                //下面调用讲师的数据接口
                HttpParams params2 = new HttpParams();
                params2.put("token", Myapplication.token);
                params2.putHeaders("cookie", Myapplication.cookie);
                params2.put("accessKey", "YOUR_ACCESS_KEY");
                params2.put("role","57e6264d0afee9c2de98f2e5");
                params2.put("dateStr",year + "-" + month );
                params2.put("dateType", "month");
                // Only reached after the first reply succeeds, so a province failure means this
                // request is never made.
                RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params2, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        lecturerProfit = DataBean.parseData(t, false);
                        // Sum of the two int totals, e.g. 800 + 450 = 1250, which profitConvert
                        // formats for display with the 万元 suffix.
                        int total = chainProvinceProfit.getTotal() + lecturerProfit.getTotal();
                        String temp = ConvertUtil.profitConvert(total);
                        tvTotal.setText(temp + "万元");
                        // A new adapter replaces the old one, so the list always shows this pair
                        // of results together.
                        adapter = new ProLecCompanyProfitQueryAdapter(parent, chainProvinceProfit, lecturerProfit);
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // The total and list keep the values from the last fully successful
                        // refresh.
                        Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Stops the chain here; the lecturer request is not sent.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry point for the host; overlapping calls each run their own chain.
     */
    public void refreshData(int year, int month) {
        getData(year, month);
    }

    @Override
    public void onClickNotify(int position) {
    }
}
