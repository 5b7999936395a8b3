/*
 * Shows combined profit across two roles with no date filter, as a total and an expandable list.
 * getData chains two requests to one endpoint, sending the second role's request only after the
 * first response has been parsed, then sums both totals and builds a new adapter from the two
 * beans. A loading dialog spans both requests. onAttach must run before getData to provide parent,
 * isQueryRoleProfit and userId, and refreshData repeats the same unfiltered query.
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
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.landerlecturer.LanderLecturerProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.DividerExpandableListAdapter;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

public class LanlecTotalProfitFragment extends Fragment {


    /**
     * Only the total view is looked up here, because this fragment sets no period tip text.
     */
    private TextView tvTotalNum;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;
    /**
     * Parsed from the first response with parseDataLanderJson before the second request is sent.
     */
    private DataBean mLanderProfit;
    /**
     * Parsed from the second response with parseData(t, false).
     */
    private DataBean mLecturerProfit;
    private ProfitQueryActivity parent;
    private boolean isQueryRoleProfit;
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (ProfitQueryActivity) context;
        Bundle arguments = getArguments();
        isQueryRoleProfit = arguments.getBoolean("isQueryRoleProfit");
        userId = arguments.getString("userId");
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
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        // Loads once when the view is created; unlike the dated fragments, there is no period to
        // compute first.
        getData();
    }

    /**
     * Builds the same two-request chain as the dated fragments but sends no dateType or dateStr,
     * so the query covers all dates.
     */
    private void getData() {
        final String url;
        if (isQueryRoleProfit) {
            url = "https://profit-api.example/api/profit/getSelfProfit";
        } else {
            url = "https://profit-api.example/api/profit/getProfitByUserId";
        }

        //封装参数
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        // The token goes as a parameter and the cookie as a header, both read from Myapplication
        // each time.
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", "57e626410afee9c2de98f2e4");
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        }

        // Dismissed by the first request's onFailure or by the second request's onFinish.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();
        RequestHelper.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The second request is started from this success callback, so both beans are set
                // before the totals are added.
                mLanderProfit = DataBean.parseDataLanderJson(t);
                //第二个角色的请求参数
                HttpParams pusherParams = new HttpParams();
                pusherParams.put("token", Myapplication.token);
                pusherParams.putHeaders("cookie", Myapplication.cookie);
                pusherParams.put("accessKey", "YOUR_ACCESS_KEY");
                pusherParams.put("role", "57e6264d0afee9c2de98f2e5");
                if (!isQueryRoleProfit) {
                    pusherParams.put("userId", userId);
                }
                RequestHelper.get(url, pusherParams, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        mLecturerProfit = DataBean.parseData(t, false);
                        // Both roles' int totals are added and the sum is formatted with the 万元
                        // suffix.
                        int total = mLanderProfit.getTotal() + mLecturerProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total) + "万元");
                        adapter = new DividerExpandableListAdapter(getContext(),
                                new LanderLecturerProfitQueryAdapter(parent, mLanderProfit, mLecturerProfit, null));
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A fixed network-error toast; onFinish below still closes the dialog.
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
                // The chain stops when the first request fails, so the dialog is dismissed here.
                dialog.dismiss();
                Toast.makeText(parent, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry for the host to repeat the unfiltered query; it takes no arguments because no
     * date is involved.
     */
    public void refreshData() {
        getData();
    }
}
