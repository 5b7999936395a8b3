/*
 * Shows one day's profit breakdown for a station master: a headline total, the station part with
 * its activity list, and the pusher part split into three sources. onAttach reads the arguments
 * and creates the StationMasterProfit that both responses fill, and onViewCreated binds the views
 * and loads today. getData chains two GET requests, the second starting only after the first
 * succeeds. The views are filled only in the second request's success callback. refreshData lets
 * the host reload for another day.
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

public class DayProfitFragment extends Fragment {
	private final static String TAG = DayProfitFragment.class.getSimpleName();
	private TextView totalProfitName, totalProfitValue;
	private StationExpandableProfitLayout stationMasterProfitLayout;
	private ActivityListAdapter stationMasterPartAdapter;
	private TextView pusherProfitName, pusherProfitValue, pusherProfitFromYMName, pusherProfitFromYMValue;
	private ExpandableProfitLayout pusherProfitFromStudentLayout, pusherProfitFromGlobalLayout;
	private ActivityListAdapter pusherPartFromStudentAdapter, pusherPartFromGlobalAdapter;
	private String userId;
	/**
	 * Filled by both requests, station data from the first and pusher data from the second;
	 * created once per attach and reused by every getData call.
	 */
	private StationMasterProfit profit;
	/**
	 * When true, the second request and the list adapters use the logged-in user's id instead of
	 * the userId argument.
	 */
	private boolean isQueryRoleProfit;
	private ProfitQueryActivity parent;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a ProfitQueryActivity and arguments must be set, otherwise the cast or
		// the getArguments() call fails here.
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

		// Calendar.MONTH is zero-based, hence the +1 so the request gets a month from 1 to 12.
		getData(Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	private void getData(final int year, final int month, final int day) {
		// Parts are not zero-padded, so month 3 and day 5 appear as "-3-5".
		final String dateStr = year + "-" + month + "-" + day;
		final String temp = String.format("%s年%s月%s日", year, month, day);
		// Labels are updated before the request, so they name the new day even if loading fails.
		totalProfitName.setText(temp + "总收益");
		stationMasterProfitLayout.setName(temp + "站长总收益");
		pusherProfitName.setText(temp + "智慧推手总收益");
		pusherProfitFromYMName.setText(temp + "来自示例科技收益");
		pusherProfitFromStudentLayout.setName(temp + "来自学员收益");
		pusherProfitFromGlobalLayout.setName(temp + "来自全局收益");
		HttpParams params = new HttpParams();
		params.putHeaders("cookie", Myapplication.cookie);
		params.put("token", Myapplication.token);
		params.put("accessKey", "YOUR_ACCESS_KEY");
		// Only the first request sends this fixed role id.
		params.put("role", "5865fd370cf238ea86a8b9ce");
		params.put("dateType", "day");
		params.put("dateStr", dateStr);
		// In role mode the first request omits userId altogether, while the second sends the
		// logged-in user's id.
		if (!isQueryRoleProfit) {
			params.put("userId", userId);
		}
		// The dialog is closed by the first request's failure handler or by the second request's
		// onFinish; a successful first request leaves the closing to the second.
		final Dialog pd = new LoadingDialog(getContext(), R.style.d_netDialog).setupView();
		pd.show();
		RequestHelper.get("https://profit-server.example/api/profit/getSelfProfit", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				profit.obtainStationProfit(t);
				// Built inside the first success callback, so pusher data is requested only after
				// the station data has been parsed into profit.
				final HttpParams params = new HttpParams();
				params.put("token", Myapplication.token);
				params.putHeaders("cookie", Myapplication.cookie);
				params.put("accessKey", "YOUR_ACCESS_KEY");
				params.put("dateType", "day");
				params.put("dateStr", dateStr);
				if (!isQueryRoleProfit) {
					params.put("userId", userId);
				} else {
					params.put("userId", LoginUser.getInstance().getId());
				}
				RequestHelper.get("https://profit-server.example/api/profit/getHandProfit", params, new HttpCallback() {
					@Override
					public void onFailure(VolleyError volleyError) {
						super.onFailure(volleyError);
						ToastUtil.show(getContext(), "请求出错");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						pd.dismiss();
					}

					@Override
					public void onSuccess(String t) {
						profit.obtainPusherProfit(t);
						// The headline total is the sum of the station and pusher parts.
						totalProfitValue.setText(ConvertUtil.profitConvert(profit.getStationPartTotal() + profit.getPusherPartTotal()) + "万元");

						// The station layout takes the raw total, while the pusher layouts below
						// take text already formatted with the 万元 suffix.
						stationMasterProfitLayout.setValue(profit.getStationPartTotal());
						// Each list adapter gets the same id the second request used; only the
						// from-student list passes true as its last flag.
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

			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtil.show(getContext(), "请求出错");
				pd.dismiss();
			}
		});
	}

	public void refreshData(int year, int month, int day) {
		// The view must already exist, since getData writes to the bound views before requesting;
		// each call opens a new loading dialog and request pair.
		getData(year, month, day);
	}
}
