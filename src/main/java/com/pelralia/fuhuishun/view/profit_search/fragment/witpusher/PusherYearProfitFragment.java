/*
 * Shows a pusher's profit for one calendar year: the current year loads on view creation, and
 * refreshData lets the host ask for another year. getData sets the year labels first, then sends a
 * GET with the token, a cookie header, the access key, dateType "year" and the year string. The
 * callback parses the reply into PusherProfit, shows the total and the 翼猫 share in 万元, and builds
 * a fresh adapter from the parsed data. The request and the adapter get the same user id: the
 * passed argument unless role profit is queried, otherwise the logged-in user.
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

public class PusherYearProfitFragment extends Fragment {

    private TextView tvTotalTip;//收益统计的年份信息
    private TextView tvTotalNum;//收益统计的总金额
    private ExpandableListView expandableListView;//收益展示

    private DividerExpandableListAdapter adapter;//收益的adapter
    /**
     * Each successful response replaces this object entirely; the empty initial instance only
     * exists until the first reply arrives.
     */
    private PusherProfit pusherProfit = new PusherProfit();

    //地推专属的item，翼猫的收益
    private TextView tvYiMaoLabel;
    private TextView tvYiMaoValue;


    private boolean isQueryRoleProfit;//用来判断是否是查询角色收益
    private String userId;//非查询角色收益时，需要传递的id
    private ProfitQueryActivity parent;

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
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
        tvYiMaoLabel = (TextView) view.findViewById(R.id.tv_yimao_label);
        tvYiMaoValue = (TextView) view.findViewById(R.id.tv_yimao);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        getData(year);
    }



    private void getData(int year){
        String dateStr = year + "";
        // Holds the year followed by 年; it is reused in the 翼猫 label and handed to the adapter as
        // its period text.
        String dateTotalTip = String.format("%s年", year);
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        tvYiMaoLabel.setText(dateTotalTip + "来自翼猫收益");

        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        // The cookie is sent as a header and the token as a parameter; both are read from
        // application-wide statics when the request is built.
        params.putHeaders(COOKIE,Myapplication.cookie);
        params.put(ProfitConstants.ACCESS_KEY, "YOUR_ACCESS_KEY");
        params.put(DATE_TYPE, "year");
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

                // The total is the sum of three parts, e.g. yiMao 10000 plus avg total 20000 plus
                // data total 5000 gives 35000, shown as 3.50万元.
                int totalNum = pusherProfit.yiMao + pusherProfit.avgBean.getTotal()
                        + pusherProfit.dataBean.getTotal();


                //总金额总是要换算成万元来展示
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
                // A failure only shows a toast: the labels already set for the new year stay,
                // while the old totals and list remain.
                Toast.makeText(parent, "请求出错", Toast.LENGTH_SHORT).show();
            }
        });
    }



    //用于提供外部接口
    public void refreshData(int year){
        // Call this only after onViewCreated, because getData writes to the views looked up there.
        getData(year);
    }
}
