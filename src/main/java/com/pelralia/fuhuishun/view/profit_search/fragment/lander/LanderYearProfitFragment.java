/*
 * Shows one user's profit for a single year as a total and a RecyclerView list. onAttach must run
 * first: it stores the hosting ProfitQueryActivity and reads the isQueryRoleProfit and userId
 * arguments, which getData later uses to pick the endpoint and parameters. onViewCreated sets up
 * the list and loads the current year. refreshData lets the host reload the data for another year,
 * and each successful response replaces the adapter and the total text.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.lander;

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
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.utils.VerticalDividerDecoration;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.lander.LanderProfitAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Calendar;

public class LanderYearProfitFragment extends Fragment {


    private TextView tvTotal;
    private TextView tvTotalTip;
    private RecyclerView rvParentAction;
    private LanderProfitAdapter adapter;
    /**
     * Host activity, used for the layout manager, the adapter and toasts; the cast in onAttach
     * throws ClassCastException if a different activity hosts this fragment.
     */
    private ProfitQueryActivity grandpa;
    /**
     * True queries the caller's own profit; false queries the user held in userId, which is then
     * added as a request parameter.
     */
    private boolean isQueryRoleProfit;
    private String userId;
    private DataBean dataBean = new DataBean();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        grandpa = (ProfitQueryActivity) context;
        Bundle arguments = getArguments();
        isQueryRoleProfit = arguments.getBoolean("isQueryRoleProfit");
        userId = arguments.getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, because the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.lander_total_profit_fragment, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);

        LinearLayoutManager manager = new LinearLayoutManager(grandpa);
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));
        rvParentAction.setLayoutManager(manager);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.YEAR gives the full year, which getData sends unchanged as dateStr.
        getData(year);
    }

    /**
     * 获取年的数据
     *
     * @param year 年份
     */
    private void getData(final int year) {
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        String url;
        // The endpoint choice and the userId parameter further down both follow isQueryRoleProfit,
        // so the two checks must be kept in step.
        if (isQueryRoleProfit) {
            url = "https://profit-api.example/api/profit/getSelfProfit";
        } else {
            url = "https://profit-api.example/api/profit/getProfitByUserId";
        }
        //封装参数
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        // The token is sent as a request parameter and the session cookie as a header, and both
        // are read from static fields of Myapplication each time a request is built.
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", "57e626410afee9c2de98f2e4");
        params.put("dateStr", "" + year);
        params.put("dateType", "year");
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        }
        RequestHelper.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Each success builds a new adapter from the freshly parsed bean instead of
                // updating the old one, so a refresh for another year fully replaces the list.
                dataBean = DataBean.parseDataLanderJson(t);
                //创建,填充Adapter的实现类
                adapter = new LanderProfitAdapter(grandpa, dataBean);
                //设置适配器
                rvParentAction.setAdapter(adapter);
                //将进账总额显示在界面上
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal()) + "万元");
            }
            @Override
            public void onFailure(int errorNo, String message) {
                super.onFailure(errorNo, message);
                // Shows the message passed by the request library; the list and total keep
                // whatever the previous successful load set.
                Toast.makeText(grandpa, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry for the host activity to reload a chosen year; getData also rewrites the tip
     * text before it sends the request.
     */
    public void refreshData(int year) {
        getData(year);
    }
}
