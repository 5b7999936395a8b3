/*
 * Shows a pusher's profit for one calendar month. It mirrors the yearly view but sends dateType
 * "month" and a year-dash-month string to the same pusher profit endpoint. The current month loads
 * on view creation, and refreshData lets the host load another. getData sets the period labels at
 * once; the response callback then parses a PusherProfit, shows the combined total and the 翼猫 part
 * in 万元, and installs a new adapter. The isQueryRoleProfit argument picks the user id for both the
 * request and the adapter: the passed userId when false, the logged-in user's id when true.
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
import com.pelralia.fuhuishun.view.profit_search.utils.ProfitConstants;
import com.pelralia.fuhuishun.view.profit_search.utils.ProfitUrls;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Calendar;

import static com.pelralia.fuhuishun.view.profit_search.utils.ProfitConstants.COOKIE;
import static com.pelralia.fuhuishun.view.profit_search.utils.ProfitConstants.DATE_STR;
import static com.pelralia.fuhuishun.view.profit_search.utils.ProfitConstants.DATE_TYPE;
import static com.pelralia.fuhuishun.view.profit_search.utils.ProfitConstants.USER_ID;

public class PushertMonthProfitFragment extends Fragment {


    private TextView tvTotalTip;
    private TextView tvTotalNum;
    private ExpandableListView expandableListView;

    private DividerExpandableListAdapter adapter;
    /**
     * Each successful response replaces this object entirely; the empty initial instance only
     * exists until the first reply arrives.
     */
    private PusherProfit pusherProfit = new PusherProfit();

    //地推专属的item，翼猫的收益
    private TextView tvYiMaoLabel;
    private TextView tvYiMaoValue;

    private ProfitQueryActivity parent;
    private boolean isQueryRoleProfit;//用来判断是否是查询角色收益
    private String userId;//非查询角色收益时，需要传递的id


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity, or this cast throws ClassCastException; it is
        // later the adapter's owner and the toast context.
        this.parent = (ProfitQueryActivity)context;

        // Arguments must be set before the fragment attaches, because getArguments() is
        // dereferenced directly; a missing boolean reads as false.
        this.isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        this.userId = getArguments().getString("userId");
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
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
        tvYiMaoLabel = (TextView) view.findViewById(R.id.tv_yimao_label);
        tvYiMaoValue = (TextView) view.findViewById(R.id.tv_yimao);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 turns it into the 1-to-12 form used by the
        // server and the labels; e.g. index 2 becomes 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        getData(year, month);
    }



    private void getData(int year, int month){
        // The month has no zero padding: month 3 gives the year, a dash and 3, matching the
        // unpadded format the endpoint documents.
        String dateStr = year + "-" + month;
        tvTotalTip.setText(DateUtils.formatMonthIncome(year, month));
        // Holds the year followed by 年 and the month followed by 月; it is reused for the 翼猫 label
        // and passed to the adapter.
        String dateTotalTip = String.format("%s年%s月", year, month);
        tvYiMaoLabel.setText(dateTotalTip + "来自翼猫收益");

        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders(COOKIE,Myapplication.cookie);
        params.put(ProfitConstants.ACCESS_KEY, "YOUR_ACCESS_KEY");
        params.put(DATE_TYPE, "month");
        params.put(DATE_STR, dateStr);

        if(!isQueryRoleProfit){
            params.put(USER_ID, userId);
        }else{
            params.put(USER_ID, LoginUser.getInstance().getId());
        }

        RequestHelper.get(ProfitUrls.INDIVIDUAL_PROFIT_QUERY_FOR_PUSHER, params, new ResponseCallback(getContext()){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                pusherProfit = DataBean.parsePusherProfit(s);

                // E.g. yiMao 5000, an avg total of 12000 and a data total of 3000 add up to 20000,
                // which is displayed as 2.00万元.
                int totalNum = pusherProfit.yiMao + pusherProfit.avgBean.getTotal()
                        + pusherProfit.dataBean.getTotal();

                tvTotalNum.setText(ConvertUtil.profitConvert(totalNum) + "万元");
                tvYiMaoValue.setText(ConvertUtil.profitConvert(pusherProfit.yiMao) + "万元");


                if(!isQueryRoleProfit){
                    // A new adapter is built on every response, so a refresh replaces the previous
                    // list completely.
                    adapter = new DividerExpandableListAdapter(getContext(),
                            new PusherProfitQueryAdapter(parent, userId, pusherProfit, dateTotalTip));
                }else{
                    adapter = new DividerExpandableListAdapter(getContext(),
                            new PusherProfitQueryAdapter(parent, LoginUser.getInstance().getId(), pusherProfit, dateTotalTip));
                }
                expandableListView.setAdapter(adapter);
            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
                // A failure only shows a toast: the labels already set for the new month stay,
                // while the old totals and list remain.
                Toast.makeText(parent, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
    }



    //用于提供外部接口
    public void refreshData(int year, int month){
        // Call this only after onViewCreated, because getData writes to the views looked up there.
        getData(year, month);
    }

}
