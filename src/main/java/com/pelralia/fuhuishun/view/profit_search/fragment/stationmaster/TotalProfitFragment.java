/*
 * Shows a station master's all-time profit breakdown. It uses the same two-request chain as the
 * monthly view but sends no date parameters, and it scrolls to reveal a section after that section
 * is expanded. In own-role mode the first request goes to the self-profit endpoint; otherwise it
 * goes to the by-user endpoint with the stored userId. The first request's success parses the
 * station part and starts the hand-profit request, whose success renders every value from the
 * shared StationMasterProfit holder. The fragment registers itself as the expand listener of both
 * expandable layouts, and both onExpand overloads compute the same scroll offset.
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
import com.pelralia.fuhuishun.widget.ExpandableScrollView;
import com.pelralia.fuhuishun.widget.StationExpandableProfitLayout;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.VolleyError;

/**
 * 明细 - 总 - 代理人
 */

public class TotalProfitFragment extends Fragment implements ExpandableProfitLayout.OnExpandListener, StationExpandableProfitLayout.ExpandListener {

    private StationExpandableProfitLayout stationMasterProfitLayout;
    private ActivityListAdapter stationMasterPartAdapter;
    private ExpandableProfitLayout pusherProfitFromStudentLayout;
    private ActivityListAdapter pusherPartFromStudentAdapter;
    /**
     * Built on each successful load from the global list, with the flag false.
     */
    private ActivityListAdapter pusherPartFromGlobalAdapter;

    private TextView totalProfitName;
    private TextView totalProfitValue;
    private TextView pusherProfitName;
    private TextView pusherProfitValue;
    private TextView pusherProfitFromYMName;
    private TextView pusherProfitFromYMValue;

    private boolean isQueryRoleProfit;//true=查询本角色的代理商收益，false=查询别人的代理商收益

    private ProfitQueryActivity parent;

    /**
     * Created in onAttach and filled by both callbacks; the totals read fields parsed by each
     * response.
     */
    private StationMasterProfit profit;//用来缓存数据

    private String userId;//用户ID，用来查询

    /**
     * Bound in onViewCreated and read by both onExpand methods for its scroll position and height.
     */
    private ExpandableScrollView mScrollView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = ((ProfitQueryActivity) context);
        // getArguments() must not be null. A missing boolean is read as false, which selects the
        // by-user endpoint.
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
        mScrollView = (ExpandableScrollView)view.findViewById(R.id.scroll);

        // One object serves both listener types, so expanding either section runs the same scroll
        // arithmetic.
        stationMasterProfitLayout.setOnExpandListener(this);
        pusherProfitFromStudentLayout.setOnExpandListener(this);

        getData();
    }

    /**
     * Sets fixed labels with no date prefix, then starts the request chain; the views must already
     * be bound.
     */
    private void getData() {

        totalProfitName.setText("总收益");

        stationMasterProfitLayout.setName("代理人总收益");

        pusherProfitName.setText("智慧推手总收益");
        pusherProfitFromYMName.setText("来自星辰收益");
        pusherProfitFromStudentLayout.setName("来自学员收益");

        String url;

        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The role value is sent in both modes, to whichever endpoint is chosen below.
        params.put("role", "5865fd370cf238ea86a8b9ce");

        // The mode picks both the endpoint and whether userId is sent; only the by-user endpoint
        // receives it.
        if (isQueryRoleProfit){
            url = "http://server.example/api/profit/getSelfProfit";
        }else {
            url = "http://server.example/api/profit/getProfitByUserId";
            params.put("userId", userId);
        }

        // Declared final so both nested callbacks can dismiss it.
        final Dialog dialog = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
        dialog.show();

        RequestHelper.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Parses the station part first; the totals shown in the second callback depend on
                // it.
                profit.obtainStationProfit(t);
                // Neither request in this fragment sends dateType or dateStr. This one always
                // sends a userId, using the logged-in user's id in own-role mode.
                HttpParams params = new HttpParams();
                params.put("token", Myapplication.token);
                params.putHeaders("cookie", Myapplication.cookie);
                params.put("accessKey", "YOUR_ACCESS_KEY");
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
                        // Runs after the second request's success or failure, ending the dialog
                        // shown before the first request.
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String t) {
                        profit.obtainPusherProfit(t);

                        // Adds the station and pusher totals, then shows the sum converted by
                        // ConvertUtil in units of ten thousand yuan.
                        totalProfitValue.setText(ConvertUtil.profitConvert(profit.getStationPartTotal() + profit.getPusherPartTotal())+"万元");
                        // Receives the raw total; the other rows get formatted strings.
                        stationMasterProfitLayout.setValue(profit.getStationPartTotal());
                        //站长收益
                        if (!isQueryRoleProfit){
                            // Passes the adapter the same user id that the requests used.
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
                            // Only the student list is built with the last argument true.
                            pusherPartFromStudentAdapter = new ActivityListAdapter(getContext(), userId, profit.getFromStudent(),true);
                        }else {
                            pusherPartFromStudentAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getFromStudent(),true);
                        }

                        pusherProfitFromStudentLayout.setAdapter(pusherPartFromStudentAdapter);

                        //推手来自全局收益
                        if (!isQueryRoleProfit){
                            pusherPartFromGlobalAdapter = new ActivityListAdapter(getContext(), userId, profit.getFromGlobal(),false);
                        }else {
                            pusherPartFromGlobalAdapter = new ActivityListAdapter(getContext(), LoginUser.getInstance().getId(), profit.getFromGlobal(),false);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The hand-profit request is never sent on this path, so the dialog is dismissed
                // here.
                ToastUtil.show(getContext(), "请求出错");
                dialog.dismiss();
            }
        });
    }

    /**
     * Computes the scroll offset as scrollY + 2 × currentY − height. For example, scrollY 100,
     * currentY 400 and height 800 give 100, so the view later scrolls down by 100 pixels; a result
     * of zero or below causes no scroll.
     */
    @Override
    public void onExpand(ExpandableProfitLayout expandableLayout, int currentY) {
        final int delta = mScrollView.getScrollY() + currentY + currentY - mScrollView
                .getHeight();
        if(delta > 0)
        {
            // The offset is final so the Runnable can capture it; the scroll is handed to
            // setCallbackAfterLayout instead of being run immediately.
            mScrollView.setCallbackAfterLayout(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollBy(0, delta);
                }
            });
        }
    }

    /**
     * Same formula for the station section: scrollY 0, currentY 300 and height 800 give −200, so
     * nothing is scheduled.
     */
    @Override
    public void onExpand(StationExpandableProfitLayout expandableLayout, int currentY) {
        final int delta = mScrollView.getScrollY() + currentY + currentY - mScrollView
                .getHeight();
        if(delta > 0)
        {
            mScrollView.setCallbackAfterLayout(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollBy(0, delta);
                }
            });
        }
    }
}
