/*
 * Shows one year's profit for a single role. onAttach reads the host activity, query mode and user
 * id from the arguments, and onViewCreated prepares a divided vertical list and loads the current
 * year. getData sends one GET request and uses the parsed DataBean for the adapter and the total
 * label. refreshData lets the host switch to another year.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.lecturer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.utils.VerticalDividerDecoration;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.lecturer.LecturerProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 */

public class YearProfitFragment extends Fragment {
    private ProfitQueryActivity grandpa;
    private RecyclerView rvParentAction;
    private boolean isQueryRoleProfit;
    private TextView tvTotal;
    private TextView tvTotalTip;
    private LecturerProfitAdapter adapter;
    /**
     * A placeholder replaced by the parsed response on each successful load.
     */
    private DataBean dataBean = new DataBean();
    private String userId;

    public YearProfitFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity or this cast fails.
        grandpa = (ProfitQueryActivity) context;
        // Arguments must be present, because getArguments() is not null-checked.
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lander_total_profit_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);
        LinearLayoutManager manager = new LinearLayoutManager(grandpa);
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));
        rvParentAction.setLayoutManager(manager);
        // The first load always covers the current calendar year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        getData(year);
    }

    private void getData(int year) {
        // The label changes before the request, even if the request later fails.
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        String url = null;
        if (isQueryRoleProfit)
            url = "http://api.example/api/profit/getSelfProfit";
        else
            url = "http://api.example/api/profit/getProfitByUserId";
        HttpParams p = new HttpParams();
        p.put("token", Myapplication.token);
        p.putHeaders("cookie", Myapplication.cookie);
        p.put("accessKey", "YOUR_ACCESS_KEY");
        p.put("role", "57e6264d0afee9c2de98f2e5");
        // The year int becomes its decimal string, and dateType tells the server to read it as a
        // year.
        p.put("dateStr", year + "");
        p.put("dateType", "year");
        // userId goes only with the by-user endpoint.
        if (!isQueryRoleProfit) {
            p.put("userId", userId);
        }
        RequestHelper.get(url, p, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                //完成解析
                dataBean = DataBean.parseData(t, false);
                // A fresh adapter replaces the list's content on every success.
                adapter = new LecturerProfitAdapter(grandpa, dataBean);
                rvParentAction.setAdapter(adapter);
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal()) + "万元");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Only the server message is shown; super is not called and the old values stay.
                Toast.makeText(grandpa, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The host supplies the year to load, and the label, list and total are rebuilt from it.
     */
    public void refreshData(int year) {
        getData(year);
    }
}
