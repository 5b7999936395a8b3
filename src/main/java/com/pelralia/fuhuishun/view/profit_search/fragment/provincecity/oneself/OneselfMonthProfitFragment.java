/*
 * Shows one month's profit, and refreshData(year, month) is its only trigger. getData writes the
 * month heading, selects the self or by-user endpoint from the arguments read in onAttach, and
 * issues a GET; the callback parses the reply and replaces the adapter and total. Views are bound
 * in onViewCreated, so calls must wait until then.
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
 * Desc: 个人收入界面_月
 */

public class OneselfMonthProfitFragment extends Fragment {

    private TextView tvTotal;
    private RecyclerView rvParentAction;
    private TextView tvTotalTip;
    /**
     * True queries the logged-in user's own profit with that user's roles; false queries the user
     * in userId with the roles in roleIds.
     */
    private boolean isQueryRoleProfit;
    private ManagerProfitQueryActivity parent;
    private String userId;
    private String roleIds;

    private PcOneselfProfitAdapter adapter ;

    /**
     * Starts as an empty bean so the field is never null; each successful response replaces it.
     */
    private DataBean dataBean = new DataBean();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ManagerProfitQueryActivity) context;
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
        roleIds = getArguments().getString("roleIds");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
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

    private void getData(int year,int month){

        tvTotalTip.setText(DateUtils.formatMonthIncome(year,month));
        String url = isQueryRoleProfit ? "http://api-sandbox.example/api/profit/getSelfProfit" : "http://api-sandbox.example/api/profit/getProfitByUserId";
        // The outer choice picks whose roles are checked. The inner choice falls back to the
        // second id whenever the first is absent.
        String roleType = isQueryRoleProfit ? LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b" :
                roleIds.contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b";
        // Year and month are joined by a hyphen without padding, so month 7 gives a value ending
        // in "-7".
        HttpParams params = ApiParams.getInstance().buildRoleDateParams(roleType,"month",year+"-"+month);
        if(!isQueryRoleProfit){
            params.put("userId",userId);
        }

        RequestHelper.get(url, params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String t) {
                // Base handling runs first, then the reply is parsed in the province JSON format.
                super.onSuccess(t);
                dataBean = DataBean.parseDataProvinceJson(t);
                adapter = new PcOneselfProfitAdapter(parent,dataBean);
                rvParentAction.setAdapter(adapter);

                // The converted total is labelled in 万元, units of ten thousand yuan.
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal())+"万元");
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure leaves the previous list and total in place, while the heading already
                // names the new month.
                Toast.makeText(parent,strMsg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Call only after onViewCreated; each call sends a new request.
     */
    public void refreshData(int year,int month){
        getData(year,month);
    }
}
