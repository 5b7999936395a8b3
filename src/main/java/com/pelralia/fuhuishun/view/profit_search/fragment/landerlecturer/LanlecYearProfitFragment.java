/*
 * Shows one year's profit for two roles combined. getData sends two GET requests in a row for the
 * same year and endpoint, differing only in the role value, and fills the total and list only
 * after both succeed. onAttach must run first, since it supplies the host activity, the query mode
 * and the user id that getData reads. onViewCreated queries the current year, and refreshData
 * re-runs the chain for another year under one loading dialog.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class LanlecYearProfitFragment extends Fragment {
    private String userId;
    /**
     * True selects the own-profit endpoint and sends no userId; false selects the by-user endpoint
     * and adds userId.
     */
    private boolean isQueryRoleProfit;
    private TextView tvTotalNum;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;
    private ProfitQueryActivity parent;
    /**
     * Kept in a field so the nested second callback can add this total to its own.
     */
    private DataBean mLanderProfit;
    /**
     * Parsed with parseData, not parseDataLanderJson as the first result is.
     */
    private DataBean mLecturerProfit;
    public LanlecYearProfitFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity or this cast throws; it is the context for the
        // toasts and the row adapter.
        parent= (ProfitQueryActivity) context;
        // Arguments must be set before attach, because getArguments() is dereferenced directly.
        isQueryRoleProfit =getArguments().getBoolean("isQueryRoleProfit");
        userId=getArguments().getString("userId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pusher_total_profit_fragment,null,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        getData(year);
    }

    private void getData(final int year) {
        String url=null;
        // The label is set before any request, so it shows the new year even when loading fails.
        tvTotalTip.setText(DateUtils.formatYearIncome(year));
        if(isQueryRoleProfit)
            url = "http://api.example/api/profit/getSelfProfit";
        else
            url = "http://api.example/api/profit/getProfitByUserId";
        HttpParams p=new HttpParams();
        p.put("token", Myapplication.token);
        p.putHeaders("cookie", Myapplication.cookie);
        p.put("accessKey", "YOUR_ACCESS_KEY");
        p.put("role", "57e626410afee9c2de98f2e4");
        p.put("dateStr",year+"");
        p.put("dateType","year");
        if(!isQueryRoleProfit){
            p.put("userId",userId);
        }
        // url is reassigned above, so this final copy is what the anonymous callback captures for
        // the second request.
        final String finalUrl = url;
        // One dialog spans both requests; it is dismissed on the first failure or in the second
        // request's onFinish.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();
        RequestHelper.get(url, p, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The second request starts only inside this handler, so both results exist when
                // their totals are summed.
                mLanderProfit = DataBean.parseDataLanderJson(t);
                // Same parameters as the outer request except role, which equals the value the
                // lecturer fragments send.
                final HttpParams p=new HttpParams();
                p.put("token", Myapplication.token);
                p.putHeaders("cookie", Myapplication.cookie);
                p.put("accessKey", "YOUR_ACCESS_KEY");
                p.put("role", "57e6264d0afee9c2de98f2e5");
                p.put("dateStr",year+"");
                p.put("dateType","year");
                if(!isQueryRoleProfit){
                    p.put("userId",userId);
                }
                RequestHelper.get(finalUrl, p, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);

                        mLecturerProfit = DataBean.parseData(t, false);
                        // The ints are added before conversion, e.g. 300 + 200 passes 500 to
                        // profitConvert, and "万元" is appended to its result.
                        int total = mLanderProfit.getTotal() + mLecturerProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total)+"万元");
                        // A new wrapped adapter replaces the old one on each load; the group label
                        // is the year followed by "年".
                        adapter = new DividerExpandableListAdapter(getContext(),
                                new LanderLecturerProfitQueryAdapter(parent,mLanderProfit,
                                mLecturerProfit,year+"年"));
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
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
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // No second request runs after this failure, so the dialog must be closed here.
                Toast.makeText(parent, "网络异常", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Lets the host load another year; the total and list change only if both requests succeed.
     */
    public void refreshData(int year){
        getData(year);
    }

}
