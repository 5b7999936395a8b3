/*
 * Shows a station master's profit for one calendar year, starting with the current year when the
 * view is created. getData first sets every heading to the target year, then chains two GET
 * requests. The station-side response fills profit through obtainStationProfit. Only when that
 * succeeds is the pusher-side request sent; its result goes through obtainPusherProfit and then
 * fills every value and list on screen. Both requests share the StationMasterProfit instance, the
 * userId and isQueryRoleProfit values read from the arguments, and one loading dialog, and
 * refreshData lets the host rerun the same chain for another year.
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

public class YearProfitFragment extends Fragment {
    private ProfitQueryActivity parent;
    private String userId;
    /**
     * Created once in onAttach and refilled by both requests on every getData call, so a refresh
     * writes into this same object again.
     */
    private StationMasterProfit profit;
    /**
     * When true, the logged-in user's own profit is shown. The first request then sends no userId,
     * and the second request and every adapter use LoginUser's id instead of the userId argument.
     */
    private boolean isQueryRoleProfit;

    private TextView totalProfitName;
    private TextView totalProfitValue;
    private StationExpandableProfitLayout stationMasterProfitLayout;
    private ActivityListAdapter stationMasterPartAdapter;

    private TextView pusherProfitName;
    private TextView pusherProfitValue;
    private TextView pusherProfitFromYMName;
    private TextView pusherProfitFromYMValue;

    private ExpandableProfitLayout pusherProfitFromStudentLayout;
    private ExpandableProfitLayout pusherProfitFromGlobalLayout;

    private ActivityListAdapter pusherPartFromStudentAdapter;
    private ActivityListAdapter pusherPartFromGlobalAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProfitQueryActivity, or this cast throws ClassCastException.
        // getArguments() must also be non-null here, and a missing isQueryRoleProfit reads as
        // false.
        parent = (ProfitQueryActivity) context;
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

        totalProfitName = (TextView) view.findViewById(R.id.totalProfitName);
        totalProfitValue = (TextView) view.findViewById(R.id.totalProfitValue);

        stationMasterProfitLayout = (StationExpandableProfitLayout) view.findViewById(R.id.stationMasterProfit);

        pusherProfitName = (TextView) view.findViewById(R.id.pusherProfitName);
        pusherProfitValue = (TextView) view.findViewById(R.id.pusherProfitValue);

        pusherProfitFromYMName = (TextView) view.findViewById(R.id.pusherProfitFromYMName);
        pusherProfitFromYMValue = (TextView) view.findViewById(R.id.pusherProfitFromYMValue);

        pusherProfitFromStudentLayout = (ExpandableProfitLayout) view.findViewById(R.id.pusherProfitFromStudent);
        pusherProfitFromGlobalLayout = (ExpandableProfitLayout) view.findViewById(R.id.pusherProfitFromGlobal);

        // The first load covers the current year; any other year arrives through refreshData.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        getData(year);
    }

    /**
     * Labels are set before the request, so they show the target year while loading and even if a
     * request fails. The dialog is dismissed in two places: the outer onFailure, or the inner
     * onFinish once the second request ends. It therefore stays up across both requests.
     */
    private void getData(final int targetYear) {
        // dateStr is the bare year as text, to go with dateType "year". prefix appends the year
        // character so every label starts with the year.
        final String dateStr = "" + targetYear;
        final String prefix = String.format("%s年", targetYear);

        totalProfitName.setText(prefix + "总收益");

        stationMasterProfitLayout.setName(prefix + "站长总收益");

        pusherProfitName.setText(prefix + "智慧推手总收益");
        pusherProfitFromYMName.setText(prefix + "来自云帆收益");
        pusherProfitFromStudentLayout.setName(prefix + "来自学员收益");
        pusherProfitFromGlobalLayout.setName(prefix + "来自全局收益");

        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", "5865fd370cf238ea86a8b9ce");
        params.put("dateType", "year");
        params.put("dateStr", dateStr);
        // In own-profit mode no userId is sent to this endpoint, while the second request sends
        // the logged-in id. This request is also the only one that carries role.
        if (!isQueryRoleProfit) {
            params.put("userId", userId);
        }
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();
        RequestHelper.get("https://api.example/api/profit/getSelfProfit", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Station data is stored before the second request starts, so both halves are in
                // profit by the time the UI is filled.
                profit.obtainStationProfit(t);

                // A fresh params object is built for the second endpoint. It repeats the date
                // fields, adds no role, and always sends a userId.
                HttpParams params = new HttpParams();
                params.put("token", Myapplication.token);
                params.putHeaders("cookie", Myapplication.cookie);
                params.put("accessKey", "YOUR_ACCESS_KEY");
                params.put("dateType", "year");
                params.put("dateStr", dateStr);
                if (!isQueryRoleProfit) {
                    params.put("userId", userId);
                } else {
                    params.put("userId", LoginUser.getInstance().getId());
                }
                RequestHelper.get("https://api.example/api/profit/getHandProfit", params, new HttpCallback() {
                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        ToastUtil.show(getContext(),"请求出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String t) {
                        // All values are written here, after both responses have arrived. If
                        // either request fails, the values from the previous load stay on screen
                        // under the new year's labels.
                        profit.obtainPusherProfit(t);

                        // The overall total is the station part plus the pusher part; each part
                        // is also displayed on its own further down.
                        totalProfitValue.setText(ConvertUtil.profitConvert(profit.getStationPartTotal() + profit.getPusherPartTotal()) + "万元");

                        // The station total goes to its layout as a raw number, while the pusher
                        // layouts below receive a string already formatted with the unit.
                        stationMasterProfitLayout.setValue(profit.getStationPartTotal());

                        // Each adapter uses the same id choice as the requests: the userId
                        // argument, or the logged-in id in own-profit mode.
                        if (!isQueryRoleProfit) {
                            stationMasterPartAdapter = new ActivityListAdapter(getContext(), userId, profit.getStationProfit(), false);
                        } else {
                            stationMasterPartAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getStationProfit(), false);
                        }
                        stationMasterProfitLayout.setAdapter(stationMasterPartAdapter);

                        pusherProfitValue.setText(ConvertUtil.profitConvert(profit.getPusherPartTotal()) + "万元");

                        pusherProfitFromYMValue.setText(ConvertUtil.profitConvert(profit.getFromYM()) + "万元");

                        pusherProfitFromStudentLayout.setValue(ConvertUtil.profitConvert(profit.getFromStudentTotal()) + "万元");
                        if (!isQueryRoleProfit) {
                            // Only the student list passes true as the adapter's last argument;
                            // the station and global lists pass false.
                            pusherPartFromStudentAdapter = new ActivityListAdapter(getContext(), userId, profit.getFromStudent(), true);
                        } else {
                            pusherPartFromStudentAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getFromStudent(), true);
                        }
                        pusherProfitFromStudentLayout.setAdapter(pusherPartFromStudentAdapter);

                        pusherProfitFromGlobalLayout.setValue(ConvertUtil.profitConvert(profit.getFromGlobalTotal()) + "万元");
                        if (!isQueryRoleProfit) {
                            pusherPartFromGlobalAdapter = new ActivityListAdapter(getContext(), userId, profit.getFromGlobal(), false);
                        } else {
                            pusherPartFromGlobalAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getFromGlobal(), false);
                        }
                        pusherProfitFromGlobalLayout.setAdapter(pusherPartFromGlobalAdapter);
                    }
                });
            }

            // Only the first request's failure reaches this method. The second request reports
            // through its own onFailure and leaves the dialog to its onFinish.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.show(getContext(),"请求出错");
                dialog.dismiss();
            }
        });
    }

    /**
     * Call only after onViewCreated, because getData writes straight to the views bound there.
     */
    public void refreshData(int year){
        getData(year);
    }
}
