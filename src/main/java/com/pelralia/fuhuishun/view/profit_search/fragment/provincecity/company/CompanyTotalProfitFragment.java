/*
 * Shows the all-time profit list for the province/city/district view and, unlike the dated
 * variants, requests it itself as soon as the view is created; refreshData just repeats the same
 * request. getData picks the URL and role id from the arguments read in onAttach and sends the
 * GET. The success callback multiplies every amount by five, gives the result to the adapter and
 * shows the total. Taps on row buttons go to onClickNotify, which opens a detail dialog with a
 * role number and the row position.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.company;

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

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.VerticalDividerDecoration;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.provincecity.PcCompanyProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.dialog.DistributeDetailDialog;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Function: 父ID查询--省市区查看列表数据--平台or代理商,总收益
 */
public class CompanyTotalProfitFragment extends Fragment implements PcCompanyProfitAdapter.OnBtnClickListener{

    private DistributeDetailDialog profitDialog;
    private RecyclerView rvParentAction;
    /**
     * Unlike the dated variants no caption TextView is kept, as no period text is ever set.
     */
    private TextView tvTotal;
    private ManagerProfitQueryActivity parent;

    private DataBean dataBean = new DataBean();
    private PcCompanyProfitAdapter adapter;

    private boolean isQueryRoleProfit ;
    private String userId,roleIds;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ManagerProfitQueryActivity) context;
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
        // The arguments Bundle is required; with isQueryRoleProfit false, a null roleIds makes
        // getData and onClickNotify fail on contains.
        roleIds = getArguments().getString("roleIds");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lander_total_profit_fragment, null,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent);
        // VERTICAL is already LinearLayoutManager's default, so this call only states it
        // explicitly.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));
        rvParentAction.setLayoutManager(layoutManager);

        // onSuccess calls adapter, which is assigned on the next line, so the adapter must be in
        // place before any response is handled.
        getData();
        adapter = new PcCompanyProfitAdapter(parent,dataBean);
        adapter.setOnBtnClickListener(this);
    }

    private void getData() {
        String url = isQueryRoleProfit ? "http://profit-sandbox.example/api/profit/getSelfProfit"
                : "http://profit-sandbox.example/api/profit/getProfitByUserId";
        // The first fixed role id is used when the role list contains it, otherwise the second;
        // own-profit queries consult LoginUser, others the roleIds argument.
        String roleId  = isQueryRoleProfit ? LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00") ?
                "57eb688da459971ec8371f00" :
                "57eb817bb88360a0c320ec5b" :
                roleIds.contains("57eb688da459971ec8371f00") ?
                        "57eb688da459971ec8371f00" :
                        "57eb817bb88360a0c320ec5b";
        // Empty strings are passed for the period type and date, where the dated fragments pass
        // day, month or year and a date.
        HttpParams params = ApiParams.getInstance().buildRoleDateParams(roleId,"","");
        if(!isQueryRoleProfit){//代理商或区域经理查询代理商收益
            params.put("userId",userId);
        }
        RequestHelper.get(url, params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dataBean = DataBean.parseDataProvinceJson(t);
                // The total, each row's profit and every course profit are multiplied by five, so
                // a course profit of 12 becomes 60.
                dataBean.setTotal(dataBean.getTotal() * 5);
                for (int i = 0; i < dataBean.getList().size(); i++) {
                    DataBean.ListBean bean = dataBean.getList().get(i);
                    bean.setProfit(bean.getProfit()*5);
                    for (int j = 0; j < bean.getCourses().size(); j++) {
                        DataBean.ListBean.CoursesBean cousesBean = bean.getCourses().get(j);
                        cousesBean.setProfit(cousesBean.getProfit()*5);
                    }
                }
                adapter.setDataBean(dataBean);
                // Attaching the adapter on each success rebinds the list; before the first reply
                // the list has no adapter and shows nothing.
                rvParentAction.setAdapter(adapter);
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal())+"万元");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The server message is toasted and the previously shown list and total are left
                // unchanged.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes no period, so each call repeats the same request and the newest reply replaces what is
     * shown.
     */
    public void refreshData(){
        getData();
    }

    @Override
    public void onClickNotify(int positon) {
        int roleId = 1;
        // Same role test as getData, reduced to 1 for the first fixed role id and 2 otherwise for
        // the dialog.
        if(isQueryRoleProfit){//Role收益,查询代理商详情
            roleId = LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00") ? 1 : 2;
        }else {//代理商支出
            roleId = roleIds.contains("57eb688da459971ec8371f00") ? 1 : 2;
        }
        profitDialog = new DistributeDetailDialog(parent,roleId,positon);
        profitDialog.show();
    }
}
