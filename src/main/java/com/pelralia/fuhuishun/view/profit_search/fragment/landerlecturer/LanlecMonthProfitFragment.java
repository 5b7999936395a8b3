/*
 * Shows combined profit for one month across two roles, as a total and an expandable list. getData
 * chains two requests to the same endpoint: the second one, for the other role id, is sent only
 * from the first one's success callback. After both succeed, the two totals are summed and a new
 * adapter is built from both parsed beans. A single loading dialog spans the chain. onAttach must
 * run first to supply parent, userId and isQueryRoleProfit, and refreshData reloads the data for
 * another month.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.landerlecturer;

import android.app.Dialog;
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
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.landerlecturer.LanderLecturerProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Calendar;

public class LanlecMonthProfitFragment extends Fragment {


    private TextView tvTotalNum;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;
    /**
     * Set from the first response with parseDataLanderJson before the second request starts.
     */
    private DataBean mLanderProfit;
    /**
     * Set from the second response with parseData(t, false); it is read together with
     * mLanderProfit once both requests have succeeded.
     */
    private DataBean mLecturerProfit;
    private ProfitQueryActivity parent;
    private String userId;
    private boolean isQueryRoleProfit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ProfitQueryActivity) context;
        Bundle arguments = getArguments();
        userId = arguments.getString("userId");
        isQueryRoleProfit = arguments.getBoolean("isQueryRoleProfit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pusher_total_profit_fragment, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // One is added because Calendar.MONTH counts from zero, which gives the one-based month
        // used in dateStr and the tip text.
        int month = calendar.get(Calendar.MONTH) + 1;
        getData(year, month);
    }

    private void getData(final int year, final int month) {
        // Year and month joined by a hyphen, with no zero-padding of single-digit months; it is
        // final so the second request can reuse it.
        final String dateStr = year + "-" + month;
        tvTotalTip.setText(DateUtils.formatMonthIncome(year, month));
        // Label passed to the adapter, with 年 and 月 placed after the numbers.
        final String dateTotalTip = String.format("%s年%s月", year, month);

        final String url;
        // One url serves both chained requests; only the role value differs between them.
        if (isQueryRoleProfit) {
            url = "https://profit-api.example/api/profit/getSelfProfit";
        } else {
            url = "https://profit-api.example/api/profit/getProfitByUserId";
        }

        //封装参数
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The first request uses this role id; the nested request below swaps in the other id but
        // otherwise repeats these parameters.
        params.put("role", "57e626410afee9c2de98f2e4");
        params.put("dateType", "month");
        params.put("dateStr", dateStr);
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        }

        // Dismissed by the first request's onFailure or by the second request's onFinish, so the
        // dialog covers the whole chain.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();
        RequestHelper.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Parsed first so that mLanderProfit is ready when the nested success callback
                // adds the totals.
                mLanderProfit = DataBean.parseDataLanderJson(t);
                //第二个角色的请求参数
                HttpParams pusherParams = new HttpParams();
                pusherParams.put("token", Myapplication.token);
                pusherParams.putHeaders("cookie", Myapplication.cookie);
                pusherParams.put("accessKey", "YOUR_ACCESS_KEY");
                pusherParams.put("role", "57e6264d0afee9c2de98f2e5");
                pusherParams.put("dateType", "month");
                pusherParams.put("dateStr", dateStr);
                if (!isQueryRoleProfit) {
                    pusherParams.put("userId", userId);
                }
                RequestHelper.get(url, pusherParams, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        mLecturerProfit = DataBean.parseData(t, false);
                        // The int totals of both roles are summed before formatting with the 万元
                        // suffix.
                        int total = mLanderProfit.getTotal() + mLecturerProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total) + "万元");
                        // A fresh wrapped adapter replaces the previous one each time both
                        // requests succeed.
                        adapter = new DividerExpandableListAdapter(getContext(),
                                new LanderLecturerProfitQueryAdapter(parent, mLanderProfit, mLecturerProfit, dateTotalTip));
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        super.onFailure(errorNo, message);
                        // A generic network-error toast; the dialog is closed in onFinish rather
                        // than here.
                        Toast.makeText(parent, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String message) {
                super.onFailure(errorNo, message);
                // If the first request fails, no second request is sent, so the dialog must be
                // dismissed in this callback.
                dialog.dismiss();
                Toast.makeText(parent, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry for the host to reload; month must be one-based, as produced in onViewCreated.
     */
    public void refreshData(int year, int month) {
        getData(year, month);
    }
}
