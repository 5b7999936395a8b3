/*
 * Shows accumulated profit with no period. Unlike the day, month and year screens, it fetches as
 * soon as its view is built, and refreshData repeats the same request. getData picks the endpoint
 * and role from the arguments read in onAttach and sends an empty type and date; the callback
 * replaces the adapter and total text.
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
import com.pelralia.fuhuishun.utils.VerticalDividerDecoration;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.provincecity.PcOneselfProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Desc: 个人管理收益查询界面，累计查询界面
 */

public class OneselfTotalProfitFragment extends Fragment {

    private TextView tvTotal;
    private RecyclerView rvParentAction;
    /**
     * Chooses between the logged-in user's own profit and the profit of the user passed in userId.
     */
    private boolean isQueryRoleProfit;
    private ManagerProfitQueryActivity parent;
    private String userId;
    private String roleIds;

    private PcOneselfProfitAdapter adapter ;

    private DataBean dataBean = new DataBean();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be ManagerProfitQueryActivity, and the arguments must be
        // present before attach.
        parent = (ManagerProfitQueryActivity) context;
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
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent);
        rvParentAction.setLayoutManager(layoutManager);
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));
        // Loads here because no date is needed; the views the callback uses are bound just above.
        getData();
    }

    private void getData(){
        String url = isQueryRoleProfit ? "http://api-sandbox.example/api/profit/getSelfProfit" : "http://api-sandbox.example/api/profit/getProfitByUserId";
        // Sends the first id if the role list contains it, otherwise the second.
        String roleType = isQueryRoleProfit ? LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b" :
                roleIds.contains("57eb688da459971ec8371f00") ? "57eb688da459971ec8371f00":"57eb817bb88360a0c320ec5b";
        // Type and date are empty, unlike the dated screens, and there is no heading to update
        // first.
        HttpParams params = ApiParams.getInstance().buildRoleDateParams(roleType,"","");
        if(!isQueryRoleProfit){
            params.put("userId",userId);
        }

        RequestHelper.get(url, params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The reply goes into a fresh DataBean, and a new adapter replaces any earlier
                // one, so a refresh never appends to the old list.
                dataBean = DataBean.parseDataProvinceJson(t);
                adapter = new PcOneselfProfitAdapter(parent,dataBean);
                rvParentAction.setAdapter(adapter) ;

                // No tip text is set on this screen, so the layout's own heading stays as
                // inflated.
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal())+"万元");
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the previous list and total stay, and the message appears as a short
                // toast.
                Toast.makeText(parent,strMsg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Re-sends the same undated request; the views must already exist, as they do after
     * onViewCreated.
     */
    public void refreshData(){
        getData();
    }


}
