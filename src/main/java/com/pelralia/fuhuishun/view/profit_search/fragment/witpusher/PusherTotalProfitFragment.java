/*
 * Shows a pusher's profit without a date filter, since the request to the hand-profit endpoint
 * carries no dateType or dateStr. getData runs once when the view is created and again on each
 * refreshData call. The parsed PusherProfit fills the total, the yiMao value and an expandable
 * list of PusherProfitQueryAdapter rows.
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
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.pusher.PusherProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.kymjs.rxvolley.client.HttpParams;

public class PusherTotalProfitFragment extends Fragment {

    private PusherProfit pusherProfit = new PusherProfit();
    private ProfitQueryActivity parent;
    private String userId;
    /**
     * When true, the logged-in user's id is used for both the request and the adapter; otherwise
     * the userId argument is used.
     */
    private boolean isQueryRoleProfit;
    private TextView tvTotalNum;
    private TextView tvYiMaoValue;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity, and the arguments must be set before attach. A
        // missing isQueryRoleProfit reads as false.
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
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        tvYiMaoValue = (TextView) view.findViewById(R.id.tv_yimao);

        getData();
    }

    /**
     * Only the token, cookie, access key and userId are sent, so this request names no period.
     */
    private void getData() {

        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        } else {
            params.put("userId", LoginUser.getInstance().getId());
        }

        RequestHelper.get("https://api.example/api/profit/getHandProfit", params, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // Each response replaces pusherProfit with a newly parsed object.
                pusherProfit = DataBean.parsePusherProfit(response);
                // The total uses the same three-part int sum as the day view: yiMao plus the
                // avgBean and dataBean totals.
                int totalProfit = pusherProfit.yiMao + pusherProfit.avgBean.getTotal() + pusherProfit.dataBean.getTotal();
                tvTotalNum.setText(ConvertUtil.profitConvert(totalProfit) + "万元");

                tvYiMaoValue.setText(ConvertUtil.profitConvert(pusherProfit.yiMao) + "万元");

                if (!isQueryRoleProfit) {
                    // The adapter gets null where the day view passes its date caption, because no
                    // date is queried here.
                    adapter = new DividerExpandableListAdapter(getContext(), new PusherProfitQueryAdapter(parent, userId, pusherProfit, null));
                } else {
                    adapter = new DividerExpandableListAdapter(getContext(), new PusherProfitQueryAdapter(parent, LoginUser.getInstance().getId(), pusherProfit, null));
                }
                expandableListView.setAdapter(adapter);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed reload leaves the previous total and list in place.
                Toast.makeText(parent, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads with the same parameters. It must run after onViewCreated so the views are bound.
     */
    public void refreshData() {
        getData();
    }
}
