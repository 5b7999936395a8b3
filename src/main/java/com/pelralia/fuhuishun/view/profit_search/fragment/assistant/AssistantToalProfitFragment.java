/*
 * Loads and shows the overall profit for either the signed-in user or the user whose id comes in
 * the fragment arguments. Two requests run in sequence: a GET whose reply is parsed into
 * assistantProfit by obtainFhsProfit, then, only after that succeeds, a POST whose reply is parsed
 * by obtainYiMaoProfit. The total from getTotal is then shown, and an expandable list adapter is
 * built over the same assistantProfit. One loading dialog covers both requests. If either request
 * fails, the total shows zero and the list is still rebuilt.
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
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.assistant.AssistantProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

public class AssistantToalProfitFragment extends Fragment
{
    /**
     * Hosting activity, cast in onAttach and handed to each list adapter.
     */
    private ProfitQueryActivity parent;
    /**
     * True, which is also the default when the argument is absent, queries the caller's own
     * profit. False queries the user in userId.
     */
    private boolean isQueryRoleProfit;
    private String userId;
    private TextView tvTotalNum;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    /**
     * A single instance is reused across refreshes. Both replies are written into it, and the
     * adapter reads from it.
     */
    private AssistantProfit assistantProfit = new AssistantProfit();

    private DividerExpandableListAdapter adapter;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        this.parent = (ProfitQueryActivity) context;
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit", true);
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        return inflater.inflate(R.layout.assistant_profit_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
        // The load starts only once the views are bound, because getData writes tvTotalTip right
        // away and the callbacks write the other views.
        getData();
    }

    private void getData()
    {
        // The endpoint is chosen by isQueryRoleProfit: the own-profit path or the by-user path.
        String url = (isQueryRoleProfit)?"https://api.example/api/profit/getSelfProfit":"https://api.example/api/profit/getProfitByUserId";
        tvTotalTip.setText("总收益");
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie",  Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", "57e6265c0afee9c2de98f2e6");
        // Only the by-user query sends userId on this first request.
        if (!isQueryRoleProfit)
        {
            params.put("userId", userId);
        }
        // 创建等待框
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        // The dialog is dismissed either in this request's onFailure or in the second request's
        // onFinish.
        dialog.show();
        RequestHelper.get(url, params, new HttpCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                // The first reply is stored before the second request is issued, so both parts are
                // present when the second one succeeds.
                assistantProfit.obtainFhsProfit(response);
                HttpParams reqParams = new HttpParams();
                reqParams.put("token", Myapplication.token);
                reqParams.putHeaders("cookie",  Myapplication.cookie);
                reqParams.put("accessKey", "YOUR_ACCESS_KEY");
                // The second request always carries a userId: the argument's id, or the logged-in
                // user's id for an own-profit query.
                if (!isQueryRoleProfit)
                {
                    reqParams.put("userId", userId);
                }
                else
                {
                    reqParams.put("userId", LoginUser.getInstance().getId());
                }
                // This call is nested in the first success callback, so it runs only after the
                // first request succeeded.
                RequestHelper.post("https://api.example/api/profit/getYMProfitByUserId", reqParams, new HttpCallback()
                {
                    @Override
                    public void onFinish()
                    {
                        // The dialog is dismissed when this request finishes, whether it ends in
                        // onSuccess or onFailure.
                        super.onFinish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String reponse)
                    {
                        // The reply can arrive after the fragment's view is destroyed. In that
                        // case the views are not touched.
                        if (getView() == null)
                        {
                            return;
                        }
                        assistantProfit.obtainYiMaoProfit(reponse);
                        int total = assistantProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total) + "万元");
                        if (!isQueryRoleProfit)
                        {
                            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, userId, assistantProfit, null));
                        }
                        else
                        {
                            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, LoginUser.getInstance().getId(), assistantProfit, null));
                        }
                        // setAdapter replaces any earlier adapter, so each refresh rebuilds the
                        // list.
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {
                        super.onFailure(errorNo, strMsg);
                        failed();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg)
            {
                super.onFailure(errorNo, strMsg);
                dialog.dismiss();
                failed();
            }
        });
    }

    // 请求失败后,展示无效数据
    private void failed()
    {
        // This guards against a reply that arrives after the view is gone, as in onSuccess.
        if (getView() == null)
        {
            return;
        }
        ToastUtil.show(getContext(), "请求出错");
        tvTotalNum.setText(ConvertUtil.profitConvert(0.0F) + "万元");
        if (!isQueryRoleProfit)
        {
            // The list is rebuilt even on failure. If only the second request failed,
            // assistantProfit still holds the first reply's data.
            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, userId, assistantProfit, null));
        }
        else
        {
            adapter = new DividerExpandableListAdapter(getContext(), new AssistantProfitQueryAdapter(parent, LoginUser.getInstance().getId(), assistantProfit, null));
        }
        expandableListView.setAdapter(adapter);
    }

    /**
     * Lets the host reload. It reruns both requests with a new dialog and must only be called
     * after onViewCreated has bound the views.
     */
    public void refreshData()
    {
        getData();
    }
}
