/*
 * Loads and shows one year's profit for either the signed-in user or the user in the fragment
 * arguments, starting with the current calendar year. The flow matches the total-profit fragment:
 * a GET parsed by obtainFhsProfit, then a nested POST parsed by obtainYiMaoProfit, and finally the
 * total and an expandable list adapter built from the shared assistantProfit. In this version both
 * requests also send dateType "year" and the chosen year as dateStr. A single loading dialog
 * covers both requests. On either failure the total reads zero and the list is rebuilt with the
 * bare year as its label.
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
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.Calendar;

public class AssistantYearProfitFragment extends Fragment
{

    private ProfitQueryActivity parent;
    private boolean isQueryRoleProfit;
    private String userId;
    private TextView tvTotalNum;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    private AssistantProfit assistantProfit = new AssistantProfit();

    private DividerExpandableListAdapter adapter;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a ProfitQueryActivity.
        this.parent = (ProfitQueryActivity) context;
        // A missing flag defaults to true, meaning an own-profit query. getArguments() must not be
        // null.
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit", true);
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so container's layout parameters are not applied to the root.
        return inflater.inflate(R.layout.assistant_profit_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
        // The year comes from the device's default calendar and time zone.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        getData(year);
    }

    private void getData(final int year)
    {
        // 年收益的提示
        tvTotalTip.setText(DateUtils.formatYearIncome(year));

        // The year as a plain decimal string, sent as dateStr to both requests.
        final String dateStr = year + "";
        // The year followed by 年, passed to the adapter on success. On failure, failed() receives
        // dateStr instead, so that adapter gets the year without the suffix.
        final String dateTotalTip = String.format("%s年", year);
        String url = (isQueryRoleProfit)?"https://api.example/api/profit/getSelfProfit":"https://api.example/api/profit/getProfitByUserId";
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie",  Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", "57e6265c0afee9c2de98f2e6");
        // dateType and dateStr limit the first request to the given year.
        params.put("dateType", "year");
        params.put("dateStr", dateStr);

        // Only the by-user query sends userId on the GET.
        if (!isQueryRoleProfit)
        {
            params.put("userId", userId);
        }

        // 创建等待框
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        // The dialog is dismissed in the GET's onFailure or in the POST's onFinish.
        dialog.show();
        RequestHelper.get(url, params, new HttpCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                // The GET reply is stored before the POST starts, so both parts are in
                // assistantProfit when the POST succeeds.
                assistantProfit.obtainFhsProfit(response);
                HttpParams yearParams = new HttpParams();
                yearParams.put("token", Myapplication.token);
                yearParams.putHeaders("cookie",  Myapplication.cookie);
                yearParams.put("accessKey", "YOUR_ACCESS_KEY");
                // The POST always names a user: the argument id, or the logged-in user's id.
                if (!isQueryRoleProfit)
                {
                    yearParams.put("userId", userId);
                }
                else
                {
                    yearParams.put("userId", LoginUser.getInstance().getId());
                }
                // The same year scope is repeated on the POST, so both parts of assistantProfit
                // cover one year.
                yearParams.put("dateType", "year");
                yearParams.put("dateStr", dateStr);
                RequestHelper.post("https://api.example/api/profit/getYMProfitByUserId", yearParams, new HttpCallback()
                {
                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        // Runs when the POST ends, on success or failure, and closes the dialog
                        // shown before the GET.
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String reponse)
                    {
                        // Skips view updates when the reply lands after the fragment's view was
                        // destroyed.
                        if (getView() == null)
                        {
                            return;
                        }
                        assistantProfit.obtainYiMaoProfit(reponse);
                        int total = assistantProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total) + "万元");
                        if (!isQueryRoleProfit)
                        {
                            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, userId, assistantProfit, dateTotalTip));
                        }
                        else
                        {
                            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, LoginUser.getInstance().getId(), assistantProfit, dateTotalTip));
                        }
                        // Setting a new adapter replaces the previous year's list.
                        expandableListView.setAdapter(adapter);
                    }

                    // This override is the VolleyError overload, unlike the (int, String) overload
                    // used on the GET.
                    @Override
                    public void onFailure(VolleyError error)
                    {
                        super.onFailure(error);
                        failed(dateStr);
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg)
            {
                // The dialog is closed here because a failed GET never starts the POST, so the
                // POST's onFinish never runs.
                dialog.dismiss();
                failed(dateStr);
            }
        });
    }

    // 请求失败后,展示无效数据
    private void failed(String dateTotalTip)
    {
        // This guard drops the update when the view is already gone.
        if (getView() == null)
        {
            return;
        }
        ToastUtil.show(getContext(), "请求出错");
        tvTotalNum.setText(ConvertUtil.profitConvert(0.0F) + "万元");
        if (!isQueryRoleProfit)
        {
            // The list is still rebuilt, using whatever assistantProfit holds, possibly the GET
            // reply of this attempt.
            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, userId, assistantProfit, dateTotalTip));
        }
        else
        {
            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, LoginUser.getInstance().getId(), assistantProfit, dateTotalTip));
        }
        expandableListView.setAdapter(adapter);
    }

    /**
     * Lets the host switch to another year. It resets the heading and reruns both requests for
     * that year, and is valid only after the views are bound.
     */
    public void refreshData(final int year)
    {
        getData(year);
    }
}
