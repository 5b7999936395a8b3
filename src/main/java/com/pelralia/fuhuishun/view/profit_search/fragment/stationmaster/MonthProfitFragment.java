/*
 * Shows a station master's profit breakdown for one calendar month using two chained GET requests,
 * and fills the labels and expandable lists from the results. onAttach reads the query mode and
 * the target user id from the fragment arguments and creates the StationMasterProfit holder that
 * both requests parse into. onViewCreated binds the views and loads the current month, and
 * refreshData loads any other year and month. The first request's success parses the station part
 * and starts the second request; only the second request's success renders values, so totals can
 * add both parts. One loading dialog covers the whole chain.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.stationmaster;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.profit_search.StationMasterProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.stationmaster.ActivityListAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.pelralia.fuhuishun.widget.ExpandableProfitLayout;
import com.pelralia.fuhuishun.widget.StationExpandableProfitLayout;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.Calendar;

/**
 * 明细 - 月 - 代理人
 */

public class MonthProfitFragment extends Fragment {

    /**
     * Each expandable layout below is paired with the adapter after it; on every successful load a
     * new adapter is built and set on the layout.
     */
    private StationExpandableProfitLayout stationMasterProfitLayout;
    private ActivityListAdapter stationMasterPartAdapter;
    private ExpandableProfitLayout pusherProfitFromStudentLayout;
    private ActivityListAdapter pusherPartFromStudentAdapter;
    private ExpandableProfitLayout pusherProfitFromGlobalLayout;
    private ActivityListAdapter pusherPartFromGlobalAdapter;

    private TextView totalProfitName;
    private TextView totalProfitValue;
    private TextView pusherProfitName;
    private TextView pusherProfitValue;
    private TextView pusherProfitFromYMName;
    private TextView pusherProfitFromYMValue;

    /**
     * The same flag also picks the user id that goes to the second request and to every adapter.
     */
    private boolean isQueryRoleProfit;//true=查询本角色的代理商收益，false=查询别人的代理商收益

    private ProfitQueryActivity parent;

    /**
     * Created once per attach and written by both callbacks, so a refresh parses into the same
     * instance instead of a new one.
     */
    private StationMasterProfit profit;//用来缓存数据

    /**
     * Read only when isQueryRoleProfit is false; in own-role mode the logged-in user's id is used
     * instead.
     */
    private String userId;//用户ID，用来查询


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a ProfitQueryActivity; any other host throws
        // ClassCastException here.
        parent = ((ProfitQueryActivity) context);
        // getArguments() must not be null. A missing key yields false from Bundle.getBoolean,
        // which selects the other-user mode.
        isQueryRoleProfit = getArguments().getBoolean("isQueryRoleProfit");
        userId = getArguments().getString("userId");
        profit = new StationMasterProfit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stationmaster_profit_detail2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalProfitName = (TextView)view.findViewById(R.id.totalProfitName);
        totalProfitValue = (TextView)view.findViewById(R.id.totalProfitValue);

        stationMasterProfitLayout = (StationExpandableProfitLayout)view.findViewById(R.id.stationMasterProfit);

        pusherProfitName = (TextView)view.findViewById(R.id.pusherProfitName);
        pusherProfitValue = (TextView)view.findViewById(R.id.pusherProfitValue);

        pusherProfitFromYMName = (TextView)view.findViewById(R.id.pusherProfitFromYMName);
        pusherProfitFromYMValue = (TextView)view.findViewById(R.id.pusherProfitFromYMValue);

        pusherProfitFromStudentLayout = (ExpandableProfitLayout)view.findViewById(R.id.pusherProfitFromStudent);
        pusherProfitFromGlobalLayout = (ExpandableProfitLayout)view.findViewById(R.id.pusherProfitFromGlobal);

        // Calendar.MONTH is zero-based, so March reads as 2 and is sent as 3.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        getData(year, month);
    }

    /**
     * Labels are set before the request starts, so they show the new month even if loading fails.
     * The views must already be bound by onViewCreated.
     */
    private void getData(int year, int month) {
        // Numbers are not zero-padded: month 3 becomes "-3", not "-03".
        final String dateStr = year+"-"+month;
        final String dateString = String.format("%s年%s月",year,month);

        totalProfitName.setText(dateString+"总收益");

        stationMasterProfitLayout.setName(dateString+"站长总收益");

        pusherProfitName.setText(dateString+"智慧推手总收益");
        pusherProfitFromYMName.setText(dateString+"来自星辰收益");
        pusherProfitFromStudentLayout.setName(dateString+"来自学员收益");
        pusherProfitFromGlobalLayout.setName(dateString+"来自全局收益");

        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // Only this first request carries the role value; the second request omits it.
        params.put("role", "5865fd370cf238ea86a8b9ce");
        params.put("dateType", "month");
        params.put("dateStr", dateStr);
        // In own-role mode this first request sends no userId at all.
        if (!isQueryRoleProfit){
            params.put("userId", userId);
        }

        // Shown before the request starts and declared final so the nested callbacks can dismiss
        // it.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();

        RequestHelper.get("http://server.example/api/profit/getSelfProfit", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Parses the station part before the second request is sent, because the rendering
                // in the second callback reads both parts.
                profit.obtainStationProfit(t);
                // Builds a new parameter set rather than reusing the outer one: it keeps the date
                // fields, drops role, and always sends a userId, falling back to the logged-in
                // user.
                HttpParams params = new HttpParams();
                params.put("token", Myapplication.token);
                params.putHeaders("cookie", Myapplication.cookie);
                params.put("accessKey", "YOUR_ACCESS_KEY");
                params.put("dateType", "month");
                params.put("dateStr", dateStr);
                if (!isQueryRoleProfit){
                    params.put("userId", userId);
                }else {
                    params.put("userId", LoginUser.getInstance().getId());
                }

                RequestHelper.get("http://server.example/api/profit/getHandProfit", params, new HttpCallback() {
                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        ToastUtil.show(getContext(), "请求出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismisses on success and on failure of the second request alike, ending
                        // the dialog shown before the first request.
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String t) {
                        profit.obtainPusherProfit(t);

                        // The overall total is the station total plus the pusher total, converted
                        // by ConvertUtil and shown in units of ten thousand yuan.
                        totalProfitValue.setText(ConvertUtil.profitConvert(profit.getStationPartTotal() + profit.getPusherPartTotal())+"万元");
                        // Unlike the other rows, this layout receives the raw number rather than a
                        // formatted string.
                        stationMasterProfitLayout.setValue(profit.getStationPartTotal());

                        //站长收益
                        if (!isQueryRoleProfit){
                            // The adapter gets the same user id that the requests used; its last
                            // argument is true only for the student list.
                            stationMasterPartAdapter = new ActivityListAdapter(getContext(), userId, profit.getStationProfit(),false);
                        }else {
                            stationMasterPartAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getStationProfit(),false);
                        }

                        stationMasterProfitLayout.setAdapter(stationMasterPartAdapter);

                        pusherProfitValue.setText(ConvertUtil.profitConvert(profit.getPusherPartTotal())+"万元");
                        pusherProfitFromYMValue.setText(ConvertUtil.profitConvert(profit.getFromYM())+"万元");

                        pusherProfitFromStudentLayout.setValue(ConvertUtil.profitConvert(profit.getFromStudentTotal())+"万元");

                        //推手来自学员收益
                        if (!isQueryRoleProfit){
                            pusherPartFromStudentAdapter = new ActivityListAdapter(getContext(), userId, profit.getFromStudent(),true);
                        }else {
                            pusherPartFromStudentAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getFromStudent(),true);
                        }

                        pusherProfitFromStudentLayout.setAdapter(pusherPartFromStudentAdapter);

                        //推手来自全局收益
                        pusherProfitFromGlobalLayout.setValue(ConvertUtil.profitConvert(profit.getFromGlobalTotal())+"万元");

                        if (!isQueryRoleProfit){
                            pusherPartFromGlobalAdapter = new ActivityListAdapter(getContext(), userId, profit.getFromGlobal(),false);
                        }else {
                            pusherPartFromGlobalAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getFromGlobal(),false);
                        }

                        pusherProfitFromGlobalLayout.setAdapter(pusherPartFromGlobalAdapter);
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On a first-request failure the second request never starts, so the dialog is
                // dismissed here.
                ToastUtil.show(getContext(), "请求出错");
                dialog.dismiss();
            }
        });
    }

    /**
     * Public entry point the host calls to load another month; the fragment's view must already
     * exist, because getData writes to its views.
     */
    public void refreshData(int year, int month){
        getData(year, month);
    }
}
