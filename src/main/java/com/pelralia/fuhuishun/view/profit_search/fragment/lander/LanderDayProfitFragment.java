/*
 * Shows a lander's profit for a single day: a formatted total and a breakdown list. onAttach takes
 * the host activity and, from the fragment arguments, the query mode and user id. onViewCreated
 * binds the views and loads today, and refreshData lets the host reload another day. getData
 * labels the day, picks one of two URLs by query mode, and sends the session token, cookie header,
 * access key, fixed role value and a day-typed date string. On success it parses the response into
 * a DataBean that drives a fresh adapter and the total text.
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

public class LanderDayProfitFragment extends Fragment {

    private TextView tvTotal;

    private ProfitQueryActivity grandpa;
    private boolean isQueryRoleProfit;
    private String userId;
    private RecyclerView rvParentAction;

    private LanderProfitAdapter adapter;
    private DataBean dataBean = new DataBean();

    private TextView tvTotalTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ProfitQueryActivity, and getArguments must be
        // non-null or attaching throws; a missing flag reads as false, which selects the per-user
        // request.
        grandpa = (ProfitQueryActivity) context;
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout root detached, so its layout params are
        // not resolved against the container.
        return inflater.inflate(R.layout.lander_total_profit_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotal = (TextView) view.findViewById(R.id.tv_total_num);
        rvParentAction = (RecyclerView) view.findViewById(R.id.rv_parent_action);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(grandpa);
        rvParentAction.setLayoutManager(linearLayoutManager);
        rvParentAction.addItemDecoration(new VerticalDividerDecoration(getContext()));
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        // Calendar.MONTH is zero-based, so the +1 makes March 3 rather than 2, matching the
        // numbering used in the date label and date string.
        getData(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Call only after onViewCreated has bound the views, because this writes to tvTotalTip at once
     * and to the list and total in the callback.
     */
    private void getData(int year, int month, int day){
        tvTotalTip.setText(DateUtils.formatDayIncome(year,month,day));
        String url ;
        if (isQueryRoleProfit) {
            url = "http://api.example/api/profit/getSelfProfit";
        } else {
            url = "http://api.example/api/profit/getProfitByUserId";
        }
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", "57e626410afee9c2de98f2e4");
        // Parts are joined without zero padding, so month 3 and day 5 end the string in -3-5.
        params.put("dateStr", year + "-" + month + "-" + day);
        params.put("dateType", "day");
        // When isQueryRoleProfit is set, no userId is sent; otherwise the id read from the
        // arguments is added as it is.
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        }
        RequestHelper.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Each success replaces dataBean and builds a new adapter instead of updating the
                // old one, so the list shows only the latest response.
                dataBean = DataBean.parseDataLanderJson(t);
                adapter = new LanderProfitAdapter(grandpa, dataBean);
                rvParentAction.setAdapter(adapter);
                // The converted total is shown with the 万元 (ten-thousand yuan) unit appended.
                tvTotal.setText(ConvertUtil.profitConvert(dataBean.getTotal()) + "万元");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure only shows its message; the previous list and total stay on screen.
                Toast.makeText(grandpa, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the host load another day by re-running the full request, so the same view precondition
     * as getData applies.
     */
    public void refreshData(int year, int month, int day) {
        getData(year, month, day);
    }
}
