/*
 * Shows one day's profit: the host activity calls refreshData, and getData sets the heading,
 * chooses the endpoint and role from the fragment arguments, then sends a GET whose callback
 * rebuilds the list adapter and the total line. Arguments are read in onAttach and views are bound
 * in onViewCreated. refreshData needs both to have run, and nothing is fetched until it is called.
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
 * Desc: 查询个人的某天收益
 */

public class OneselfDayProfitFragment extends Fragment {

    private TextView tvTotal;
    private RecyclerView rvParentAction;
    private TextView tvTotalTip;
    private boolean isQueryRoleProfit;
    private ManagerProfitQueryActivity parent;
    private String userId;
    private String roleIds;

    private PcOneselfProfitAdapter adapter ;

    private DataBean dataBean = new DataBean();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be ManagerProfitQueryActivity or this cast throws. It is also the context
        // for the layout manager, adapter and toasts.
        parent = (ManagerProfitQueryActivity) context;
        // Arguments must be set before attaching; userId and roleIds matter only when
        // isQueryRoleProfit is false.
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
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
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent);
        rvParentAction.setLayoutManager(layoutManager);
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));

    }

    private void getData(int year,int month,int day){

        // Set before the request, so the heading shows the requested day even if the request
        // fails.
        tvTotalTip.setText(DateUtils.formatDayIncome(year,month,day));
        String url = isQueryRoleProfit ? "http://api-sandbox.example/api/profit/getSelfProfit" : "http://api-sandbox.example/api/profit/getProfitByUserId";
        // Sends the first id when the role list contains it and the second otherwise, so a list
        // without the first id, even an empty one, yields the second.
        String roleType = isQueryRoleProfit ? LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b" :
                roleIds.contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b";
        // Parts are not zero-padded, so month 3 and day 5 give a date ending in "-3-5".
        HttpParams params = ApiParams.getInstance().buildRoleDateParams(roleType,"day",year+"-"+month +"-"+day);
        if(!isQueryRoleProfit){
            params.put("userId",userId);
        }

        RequestHelper.get(url, params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Each success builds a new DataBean and a new adapter, replacing the previous
                // list. If several refreshes overlap, the last callback to run decides what is
                // shown.
                dataBean = DataBean.parseDataProvinceJson(t);
                adapter = new PcOneselfProfitAdapter(parent,dataBean);
                rvParentAction.setAdapter(adapter);

                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal())+"万元");
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the list and total keep their old content; only a short toast shows
                // the message.
                Toast.makeText(parent,strMsg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void refreshData(int year,int month,int day){
        getData(year,month,day);
    }
}
