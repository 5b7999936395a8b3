/*
 * Shows one day's combined profit on the province-lecturer company page. The host calls
 * refreshData with a year, month and day, which sets the caption and sends two GET requests to the
 * same profit endpoint, one per role value. The second request is sent only from the first
 * request's success callback. Only when both succeed are the two parsed DataBean results summed
 * into the headline total and given to a new ProLecCompanyProfitQueryAdapter for the expandable
 * list.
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
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Description: 省级讲师公司分润查询日收益页面
 */
public class PlCompanyDayProfitFragment extends Fragment implements ProLecCompanyProfitQueryAdapter.OnBtnClickListener {

    /**
     * Context saved in onAttach, used for the toasts and for building the adapter.
     */
    private Context parent;
    private TextView tvTotal;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    /**
     * Replaced by a new instance after each successful pair of requests, never updated in place.
     */
    private ProLecCompanyProfitQueryAdapter adapter;

    /**
     * Filled by the first request; the second request's callback uses the value parsed in the
     * same request chain.
     */
    private DataBean provinceProfit;
    /**
     * Parsed with parseData(t, false), while the province reply goes through parseDataProvinceJson
     * instead.
     */
    private DataBean lecturerProfit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached, so the returned view is added to the
        // container by the fragment manager.
        View root = inflater.inflate(R.layout.total_profit_fragment, null, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must have run before refreshData is called, because getData writes
        // tvTotalTip at once and the callbacks write tvTotal and expandableListView.
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
    }

    private void getData(final  int year, final int month, final int day) {
        // The caption is set before any request is sent, so it names the chosen day even while
        // replies are pending or after they fail.
        tvTotalTip.setText(DateUtils.formatDayIncome(year, month, day));
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // Both requests share the token, cookie header, access key, date and date type, and differ
        // only in this role value.
        params.put("role","57eb688da459971ec8371f00");
        // Plain int concatenation with no zero padding, so month 3 and day 9 make the string end
        // in -3-9.
        params.put("dateStr",  year + "-" + month + "-" + day);
        params.put("dateType", "day");
        RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                final DataBean chainProvinceProfit = DataBean.parseDataProvinceJson(t);
                provinceProfit = chainProvinceProfit;
                //下面调用讲师的数据接口
                HttpParams params2 = new HttpParams();
                params2.put("token", Myapplication.token);
                params2.putHeaders("cookie", Myapplication.cookie);
                params2.put("accessKey", "YOUR_ACCESS_KEY");
                params2.put("role","57e6264d0afee9c2de98f2e5");
                params2.put("dateStr",  year + "-" + month + "-" + day);
                params2.put("dateType", "day");
                // Issued only after the first reply has arrived and parsed, so the two requests
                // run one after the other and never in parallel.
                RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params2, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        lecturerProfit = DataBean.parseData(t, false);
                        // The two int totals are added before formatting: 1200 and 300 give 1500,
                        // and profitConvert turns that into the text shown before the 万元 suffix.
                        int total = chainProvinceProfit.getTotal() + lecturerProfit.getTotal();
                        String temp = ConvertUtil.profitConvert(total);
                        tvTotal.setText(temp + "万元");
                        // A fresh adapter gets both beans, and setAdapter swaps the whole list
                        // rather than updating rows.
                        adapter = new ProLecCompanyProfitQueryAdapter(parent, chainProvinceProfit, lecturerProfit);
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A failed second request leaves the total and list from the previous
                        // refresh on screen.
                        Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // When the first request fails the second is never sent, so only the caption from
                // this call changes.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call starts a new two-request chain, and chains already in flight are not cancelled.
     */
    public void refreshData(int year, int month, int day) {
        getData(year, month, day);
    }

    @Override
    public void onClickNotify(int position) {
    }
}
