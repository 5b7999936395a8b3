/*
 * Shows one month's profit for an assistant-level user using the same two-step chain as the day
 * view, but with dateType "month" and a year-month date. onAttach reads the user id and the query
 * flag; onViewCreated loads the current month; refreshData reloads any other month. The GET for
 * own or given-user profit must succeed before the POST for the second part is sent. When the POST
 * succeeds, both parts, held in one AssistantProfit, give the total and the expandable list. A
 * loading dialog covers the chain, and failures show a toast and a zero total.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.assistant;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.profit_search.AssistantProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.assistant.AssistantProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.Calendar;

public class AssistantMonthProfitFragment extends Fragment {

    /**
     * Host activity; it must be a ProfitQueryActivity for this cast, and it is passed to each
     * adapter.
     */
    private ProfitQueryActivity parent;
    private TextView tvTotalTip;
    private TextView tvTotalNum;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;

    private boolean isQueryRoleProfit;
    private String userId;

    //业务员的仅仅与每次请求有关
    private AssistantProfit assistantProfit = new AssistantProfit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (ProfitQueryActivity) context;
        // A missing flag defaults to true here, which means the logged-in user's own profit is
        // queried.
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit", true);
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view.
        View convertView = inflater.inflate(R.layout.assistant_profit_fragment, null, false);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        //取得当前年月
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so + 1 gives the 1-based month the requests expect.
        getData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private void getData(int year, int month) {
        // Unpadded year-month string: month 3 gives "year-3".
        final String dateStr = year + "-" + month;
        //设置月收益的tip
        final String totalTip = DateUtils.formatMonthIncome(year, month);
        tvTotalTip.setText(totalTip);
        // Label given to the adapter on success; the failure path passes dateStr instead.
        final String dateTotalTip = String.format("%s年%s月", year, month);

        //获取业务员自己或指定业务员的收益
        String fsUrl = isQueryRoleProfit ? "http://profit-sandbox.example/api/profit/getSelfProfit"
                : "http://profit-sandbox.example/api/profit/getProfitByUserId";
        // The userId key is only added when querying another user; the self endpoint receives
        // none.
        final HttpParams fhsParams = new HttpParams();
        fhsParams.put("token", Myapplication.token);
        fhsParams.putHeaders("cookie", Myapplication.cookie);
        fhsParams.put("accessKey", "YOUR_ACCESS_KEY");
        fhsParams.put("role", "57e6265c0afee9c2de98f2e6");
        fhsParams.put("dateStr", dateStr);
        fhsParams.put("dateType", "month");
        if (!isQueryRoleProfit) {
            fhsParams.put("userId", userId);
        }

        // Opened before the first request. It closes in the second request's onFinish, or in the
        // first request's onFailure when the chain stops early.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();
        RequestHelper.get(fsUrl, fhsParams, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                //解析第一部分收益
                assistantProfit.obtainFhsProfit(s);
                //获取第二部分收益
                final String yimaoUrl = "http://profit-sandbox.example/api/profit/getYMProfitByUserId";
                // The second request always carries a userId: the given one, or the logged-in
                // user's id in self mode.
                HttpParams yimaoParams = new HttpParams();
                yimaoParams.put("token", Myapplication.token);
                yimaoParams.putHeaders("cookie", Myapplication.cookie);
                yimaoParams.put("accessKey", "YOUR_ACCESS_KEY");
                if (!isQueryRoleProfit) {
                    yimaoParams.put("userId", userId);
                } else {
                    yimaoParams.put("userId", LoginUser.getInstance().getId());
                }
                yimaoParams.put("dateStr", dateStr);
                yimaoParams.put("dateType", "month");

                RequestHelper.post(yimaoUrl, yimaoParams, new HttpCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        failed(dateStr);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Skips UI work if the view has been destroyed; onFinish above still
                        // closes the dialog.
                        if (getView() == null) {
                            return;
                        }
                        //解析获得收益
                        assistantProfit.obtainYiMaoProfit(s);
                        // Total read after both parts are merged, then formatted by ConvertUtil
                        // with the 万元 suffix.
                        int total = assistantProfit.getTotal();
                        String format = ConvertUtil.profitConvert(total);
                        tvTotalNum.setText(format + "万元");
                        if (!isQueryRoleProfit) {
                            // The adapter receives the same id whose profit was queried, plus the
                            // month label.
                            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, userId, assistantProfit, dateTotalTip));
                        } else {
                            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, LoginUser.getInstance().getId(), assistantProfit, dateTotalTip));
                        }

                        expandableListView.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The chain ends here, so the dialog is closed directly before the failure UI is
                // shown.
                dialog.dismiss();
                failed(dateStr);
            }
        });
    }

    /**
     * Returns at once without a view. Otherwise it shows zero and rebuilds the list from
     * assistantProfit as it currently stands.
     */
    private void failed(String dateStr) {
        if (getView() == null) {
            return;
        }
        ToastUtil.show(getContext(), "请求出错");
        tvTotalNum.setText(ConvertUtil.profitConvert(0.0F) + "万元");
        if (!isQueryRoleProfit) {
            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, userId, assistantProfit, dateStr));
        } else {
            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, LoginUser.getInstance().getId(), assistantProfit, dateStr));
        }

        expandableListView.setAdapter(adapter);
    }

    /**
     * 刷新请求
     */
    public void refreshData(int year, int month) {
        // Reloads through the full two-request chain for the given year and 1-based month.
        getData(year, month);
    }
}
