/*
 * Shows one year's combined profit on the province-lecturer company page. The host calls
 * refreshData with a year. That sets the caption and sends a GET to the profit endpoint for one
 * role, and the success callback then sends a second GET that differs only in role. Only when the
 * second reply succeeds are both fields assigned, the totals summed for the headline and a new
 * adapter set on the expandable list. Failures show the server message as a toast and leave the
 * earlier results in place.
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
 * Description: 省级讲师公司分润查询年收益页面
 */
public class PlCompanyYearProfitFragment extends Fragment implements ProLecCompanyProfitQueryAdapter.OnBtnClickListener {

    /**
     * Context from onAttach, used for toasts and for the adapter.
     */
    private Context parent;
    private TextView tvTotal;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    /**
     * Replaced, not updated, on every successful refresh.
     */
    private ProLecCompanyProfitQueryAdapter adapter;

    /**
     * Declared but not assigned or shown in this class.
     */
    private DistributeDetailDialog loadingDialog;
    /**
     * Set together when the second reply arrives, from the same refresh.
     */
    private DataBean provinceProfit;
    /**
     * Kept from the last refresh in which both requests succeeded, because neither field is
     * written on failure.
     */
    private DataBean lecturerProfit;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the fragment manager adds the view to the
        // container.
        View root = inflater.inflate(R.layout.total_profit_fragment, null, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These must be set before refreshData runs, because getData writes tvTotalTip straight
        // away.
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
    }

    private void getData(final int year) {
        // The caption is updated before any request, so it reflects the chosen year even while
        // replies are pending.
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // Both requests share the token, cookie header, access key, date and dateType, and differ
        // only in this role value.
        params.put("role","57eb688da459971ec8371f00");
        // The year alone, converted by concatenating with an empty string, paired with dateType
        // year.
        params.put("dateStr", year + "");
        params.put("dateType", "year");
        RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Held in a final local and copied into the field only after the second reply
                // arrives.
                final DataBean province = DataBean.parseDataProvinceJson(t);
                //下面调用讲师的数据接口
                HttpParams params2 = new HttpParams();
                params2.put("token", Myapplication.token);
                params2.putHeaders("cookie", Myapplication.cookie);
                params2.put("accessKey", "YOUR_ACCESS_KEY");
                params2.put("role","57e6264d0afee9c2de98f2e5");
                params2.put("dateStr", year + "");
                params2.put("dateType", "year");
                // Issued only after the first reply has been parsed, so the two requests run one
                // after the other.
                RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params2, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // Assigned here rather than in the first callback, so provinceProfit and
                        // lecturerProfit change together or not at all.
                        provinceProfit = province;
                        lecturerProfit = DataBean.parseData(t, false);
                        // Int sum of both totals, e.g. 2000 + 600 = 2600, which profitConvert
                        // formats before the 万元 suffix is appended.
                        int total = provinceProfit.getTotal() + lecturerProfit.getTotal();
                        String temp = ConvertUtil.profitConvert(total);
                        tvTotal.setText(temp + "万元");
                        // A fresh adapter with this pair of results replaces the list's previous
                        // adapter.
                        adapter = new ProLecCompanyProfitQueryAdapter(parent, provinceProfit, lecturerProfit);
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A failed second request leaves both fields, the total and the list
                        // unchanged.
                        Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The lecturer request is never sent after this failure, and only the caption from
                // this call has changed.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call starts its own two-request chain for the given year.
     */
    public void refreshData(int year) {
        getData(year);
    }

    @Override
    public void onClickNotify(int position) {
    }
}
