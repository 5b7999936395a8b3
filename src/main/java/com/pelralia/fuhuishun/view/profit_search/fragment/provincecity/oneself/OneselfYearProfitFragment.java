/*
 * Shows one year's profit. The host activity passes a year to refreshData, and getData writes the
 * year heading, builds role, type "year" and the year as the date, and adds userId when another
 * user is queried. It then sends a GET whose callback swaps in a new adapter and total. Nothing is
 * loaded in onViewCreated, so the screen stays empty until the first refresh.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.oneself;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.utils.VerticalDividerDecoration;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.provincecity.PcOneselfProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Desc: 查询个人的某年收益
 */

public class OneselfYearProfitFragment extends Fragment {

    private TextView tvTotal;
    private TextView tvTotalTip;
    private RecyclerView rvParentAction;
    private boolean isQueryRoleProfit;
    /**
     * Host activity captured in onAttach; it is used as the context for the layout manager,
     * adapter and toast.
     */
    private ManagerProfitQueryActivity parent;
    private String userId;
    private String roleIds;

    private PcOneselfProfitAdapter adapter ;

    private DataBean dataBean = new DataBean();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ManagerProfitQueryActivity) context;
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
        // Read once on attach; later changes to the arguments bundle are not seen until the
        // fragment attaches again.
        roleIds = getArguments().getString("roleIds");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lander_total_profit_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent);
        rvParentAction.setLayoutManager(layoutManager);
        // Each new view brings its own RecyclerView, so the divider is added once per view.
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));

    }

    private void getData(int year){
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        // The same flag picks both the endpoint here and whose roles are checked on the next line.
        String url = isQueryRoleProfit ? "http://api-sandbox.example/api/profit/getSelfProfit" : "http://api-sandbox.example/api/profit/getProfitByUserId";
        String roleType = isQueryRoleProfit ? LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b" :
                roleIds.contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b";
        // year+"" turns the int into its decimal digits, the only date text sent for this period.
        HttpParams params = ApiParams.getInstance().buildRoleDateParams(roleType,"year",year+"");
        if(!isQueryRoleProfit){
            params.put("userId",userId);
        }

        RequestHelper.get(url, params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Replaces the DataBean and adapter wholesale, so rows from a previously queried
                // year do not linger.
                dataBean = DataBean.parseDataProvinceJson(t);
                adapter = new PcOneselfProfitAdapter(parent,dataBean);
                rvParentAction.setAdapter(adapter);

                // The total text is the converted value followed by the unit 万元.
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal())+"万元");
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure only shows a toast; the heading already shows the new year while the
                // list and total still show the old result.
                Toast.makeText(parent,strMsg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Called by the host with the chosen year; it works only after onViewCreated has bound the
     * views.
     */
    public void refreshData(int year){
        getData(year);
    }

}
