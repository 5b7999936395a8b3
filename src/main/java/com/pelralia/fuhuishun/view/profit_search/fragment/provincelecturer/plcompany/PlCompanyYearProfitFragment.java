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
import com.kymjs.rxvolley.a.c;
import com.kymjs.rxvolley.a.d;

/**
 * Description: 省级讲师公司分润查询年收益页面
 */
public class PlCompanyYearProfitFragment extends Fragment implements ProLecCompanyProfitQueryAdapter.OnBtnClickListener {

    private Context parent;
    private TextView tvTotal;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    private ProLecCompanyProfitQueryAdapter adapter;

    private DistributeDetailDialog loadingDialog;
    /**
     * Set together when the second reply arrives, from the same refresh.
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
        View root = inflater.inflate(R.layout.total_profit_fragment, null, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
    }

    /**
     * Loads one year for both roles, province first and then lecturer, updating the UI only after
     * both succeed.
     */
    private void getData(final int year) {
        // Relies on tvTotalTip bound in onViewCreated. Nothing loads until refreshData is called.
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        d params = new d();
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("role","57eb688da459971ec8371f00");
        // The year is sent alone, e.g. 2017 gives "2017".
        params.b("dateStr", year + "");
        params.b("dateType", "year");
        RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params, new c() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                final DataBean province = DataBean.parseDataProvinceJson(t);
                //下面调用讲师的数据接口
                d params2 = new d();
                params2.b("token", Myapplication.token);
                params2.a("cookie", Myapplication.cookie);
                params2.b("accessKey", "YOUR_ACCESS_KEY");
                // Same year and type as the first request, with the other role.
                params2.b("role","57e6264d0afee9c2de98f2e5");
                params2.b("dateStr", year + "");
                params2.b("dateType", "year");
                RequestHelper.get("https://profit-sandbox.example/api/profit/getSelfProfit", params2, new c() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        provinceProfit = province;
                        lecturerProfit = DataBean.parseData(t, false);
                        // Sums both roles. Example: 300000 and 100000 give 400000 before the 万元
                        // conversion.
                        int total = provinceProfit.getTotal() + lecturerProfit.getTotal();
                        String temp = ConvertUtil.profitConvert(total);
                        tvTotal.setText(temp + "万元");
                        // Replaced with a new adapter on each successful refresh.
                        adapter = new ProLecCompanyProfitQueryAdapter(parent, provinceProfit, lecturerProfit);
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // When only the second request fails, the displayed data stays as it was.
                        Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The first failure ends the chain before the lecturer query.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called with the selected year. Concurrent calls are not ordered, so a later reply can
     * overwrite a newer selection.
     */
    public void refreshData(int year) {
        getData(year);
    }

    @Override
    public void onClickNotify(int position) {
    }
}
