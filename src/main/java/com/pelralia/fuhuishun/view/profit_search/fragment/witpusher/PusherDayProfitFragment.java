/*
 * Shows a pusher's profit for a single day, starting with today when the view is created. getData
 * writes the day labels and sends one GET to the hand-profit endpoint with dateType "day". It
 * parses the response into a PusherProfit and fills the total, the yiMao value and an expandable
 * list. The list uses a PusherProfitQueryAdapter wrapped in a DividerExpandableListAdapter.
 * refreshData lets the host query another day.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.witpusher;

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
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.bean.profit_search.PusherProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.pusher.PusherProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Calendar;

public class PusherDayProfitFragment extends Fragment {

    private PusherProfit pusherProfit = new PusherProfit();
    private ProfitQueryActivity parent;
    private String userId;
    /**
     * When true, the logged-in user's id is sent and passed to the adapter; otherwise the userId
     * argument is used.
     */
    private boolean isQueryRoleProfit;
    private TextView tvTotalNum;
    private TextView tvTotalTip;
    private TextView tvYiMaoValue;
    private TextView tvYiMaoLabel;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity, and the arguments must be set before attach.
        parent = (ProfitQueryActivity) context;
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pusher_total_profit_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        tvYiMaoLabel = (TextView) view.findViewById(R.id.tv_yimao_label);
        tvYiMaoValue = (TextView) view.findViewById(R.id.tv_yimao);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the month number used in dateStr
        // and the labels.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);

        getData(year, month, date);
    }

    private void getData(final int targetYear, final int targetMonth, final int targetDay) {
        // The string has no zero padding: month 3 and day 7 make it end in "-3-7".
        String dateStr = targetYear + "-" + targetMonth + "-" + targetDay;
        // totalTip is only passed to the adapter; the total-profit fragment passes null in the
        // same place.
        final String totalTip = String.format("%s年%s月%s日", targetYear, targetMonth, targetDay);

        tvTotalTip.setText(DateUtils.formatDayIncome(targetYear, targetMonth, targetDay));
        tvYiMaoLabel.setText(String.format("%s年%s月%s日来自云帆收益", targetYear, targetMonth, targetDay));

        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("dateType", "day");
        params.put("dateStr", dateStr);
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        } else {
            params.put("userId", LoginUser.getInstance().getId());
        }
        RequestHelper.get("https://api.example/api/profit/getHandProfit", params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // Each response replaces pusherProfit with a newly parsed object instead of
                // updating the old one.
                pusherProfit = DataBean.parsePusherProfit(response);
                // The total is the int sum of three parts: yiMao plus the avgBean and dataBean
                // totals. For example, 100 + 200 + 300 gives 600, which profitConvert then
                // formats.
                int totalProfit = pusherProfit.yiMao + pusherProfit.avgBean.getTotal() + pusherProfit.dataBean.getTotal();
                tvTotalNum.setText(ConvertUtil.profitConvert(totalProfit) + "万元");

                tvYiMaoValue.setText(ConvertUtil.profitConvert(pusherProfit.yiMao) + "万元");

                if (!isQueryRoleProfit) {
                    adapter = new DividerExpandableListAdapter(getContext(), new PusherProfitQueryAdapter(parent, userId, pusherProfit, totalTip));
                } else {
                    adapter = new DividerExpandableListAdapter(getContext(), new PusherProfitQueryAdapter(parent, LoginUser.getInstance().getId(), pusherProfit, totalTip));
                }
                // Each successful load builds a new adapter, so the list reflects only the latest
                // response.
                expandableListView.setAdapter(adapter);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On failure, the values and list from the last successful load stay on screen,
                // although the labels already show the new day.
                Toast.makeText(parent, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Call only after onViewCreated. month is expected one-based, as onViewCreated supplies it.
     */
    public void refreshData(int year, int month, int day) {
        getData(year, month, day);
    }
}
