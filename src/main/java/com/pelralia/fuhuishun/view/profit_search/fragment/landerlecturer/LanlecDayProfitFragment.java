/*
 * Shows combined profit for one day across two roles, as a total and an expandable list holding
 * both roles' figures. getData sends a request for one role id and, only inside that request's
 * success callback, a second request for the other role id to the same endpoint. Because of this
 * order, the first result is always parsed before the two totals are added. One loading dialog
 * spans both requests. onAttach must run before getData because it fills parent, isQueryRoleProfit
 * and userId, and refreshData lets the host activity reload the data for another date.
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

public class LanlecDayProfitFragment extends Fragment {


    private TextView tvTotalNum;
    private TextView tvTotalTip;
    private ExpandableListView expandableListView;
    private DividerExpandableListAdapter adapter;
    /**
     * Result of the first request, parsed with parseDataLanderJson; it is always set before the
     * second request is sent.
     */
    private DataBean mLanderProfit;
    /**
     * Result of the second request, parsed with parseData(t, false).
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
        tvTotalTip = (TextView) view.findViewById(R.id.tv_total_tip);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to give the month in the usual one-based
        // form that DateUtils and dateStr expect.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        getData(year, month, day);
    }

    private void getData(final int year, final int month, final int day) {
        // Month and day are not zero-padded, so single-digit values appear as one digit. The
        // string is final so the nested callback can reuse it for the second request.
        final String dateStr = year + "-" + month + "-" + day;
        tvTotalTip.setText(DateUtils.formatDayIncome(year, month, day));
        // Label handed to the list adapter, with 年, 月 and 日 placed after the numbers.
        final String dateTotalTip = String.format("%s年%s月%s日", year, month, day);
        final String url;
        // Both requests share this url, so they hit the same endpoint and differ only in the role
        // parameter.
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
        params.put("role", "57e626410afee9c2de98f2e4");
        params.put("dateType", "day");
        params.put("dateStr", dateStr);
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        }
        // Shown once here and dismissed either in the first request's onFailure or in the second
        // request's onFinish, so it stays visible across both requests.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();
        RequestHelper.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The second request is built inside this success callback, so it is sent only
                // after the first role's data has been parsed.
                mLanderProfit = DataBean.parseDataLanderJson(t);
                //第二个角色的请求参数
                HttpParams pusherParams = new HttpParams();
                pusherParams.put("token", Myapplication.token);
                pusherParams.putHeaders("cookie", Myapplication.cookie);
                pusherParams.put("accessKey", "YOUR_ACCESS_KEY");
                pusherParams.put("role", "57e6264d0afee9c2de98f2e5");
                pusherParams.put("dateType", "day");
                pusherParams.put("dateStr", dateStr);
                if (!isQueryRoleProfit) {
                    pusherParams.put("userId", userId);
                }
                RequestHelper.get(url, pusherParams, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        mLecturerProfit = DataBean.parseData(t, false);
                        //合计总收入
                        int total = mLanderProfit.getTotal() + mLecturerProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total) + "万元");
                        // A new expandable adapter is built from both beans and the day label,
                        // wrapped in DividerExpandableListAdapter, and it replaces the old one on
                        // every complete load.
                        adapter = new DividerExpandableListAdapter(getContext(),
                                new LanderLecturerProfitQueryAdapter(parent, mLanderProfit, mLecturerProfit, dateTotalTip));
                        expandableListView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A fixed network-error text is shown instead of the server message, and
                        // the dialog is still closed by onFinish below.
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
                // A failure of the first request ends the chain here, so the dialog is dismissed
                // directly and no second request is sent.
                dialog.dismiss();
                Toast.makeText(parent, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry for the host to load another date; month is expected in the one-based form that
     * onViewCreated passes.
     */
    public void refreshData(int year, int month, int day) {
        getData(year, month, day);
    }
}
