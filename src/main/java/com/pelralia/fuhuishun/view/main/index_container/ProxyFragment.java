/*
 * Agent home screen: profit figures above a tile grid, plus an unread count shown on one tile.
 * initView builds the grid and keeps its adapter in a field so that a later network reply can
 * update it. Each onResume fires two independent requests. One fills the four profit figures, and
 * the other reads a count and passes it to the adapter for the customer-centre tile. Tile clicks
 * open screens by position, some through an Intent built here and some through ActivityNavigator.
 */
package com.pelralia.fuhuishun.view.main.index_container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Tile;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.company_info.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StationStaffActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 代理商中心
 */
public class ProxyFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Host activity, set on attach. It is the adapter context and the owner of the profit
     * callback.
     */
    private MainActivity parent;
    private AdjustGridView gvHead;
    private TextView mTotalCount, mDayCount, mMonthCount, mYearCount;

    /**
     * Kept as a field so the count request's callback can reach the adapter after the grid has
     * been built.
     */
    private TileItemAdapter headAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or the cast throws when the fragment is attached.
        parent = (MainActivity) context;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_head, null, false);
        mTotalCount = (TextView) v.findViewById(R.id.tv_sum);
        mDayCount = (TextView) v.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) v.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) v.findViewById(R.id.tv_year_increase);
        gvHead = (AdjustGridView) v.findViewById(R.id.gv_action);
        // The adapter receives an id string. Click positions below depend on the tile order it
        // lays out.
        headAdapter = TileItemAdapter.create(parent, "5865fd370cf238ea86a8b9ce");
        gvHead.setAdapter(headAdapter);
        gvHead.setOnItemClickListener(this);
        return v;
    }

    /**
     * Fetches the index profit totals with the access key and the current session token.
     */
    private void sendRequestObtainProfitCount(){
        HttpParams p = new HttpParams();
        p.put("accessKey", "YOUR_ACCESS_KEY");
        p.put("token", Myapplication.token);
        RequestHelper.get("https://server.example/api/profit/index/queryIndexProfit", p, new VolleyCallback<Map<String, Double>>(parent){
            @Override
            public void onVolleySuccess(Map<String, Double> map) {
                super.onVolleySuccess(map);
                // Dividing by 10000 and keeping two decimals turns a day value of 5000.0 into 0.5,
                // shown as 0.50. Every key must exist in the reply, because each value is unboxed
                // before the division.
                mTotalCount.setText(String.format(Locale.CHINA, "%.2f", map.get("total")/10000));
                mDayCount.setText(String.format(Locale.CHINA, "%.2f", map.get("day")/10000));
                mMonthCount.setText(String.format(Locale.CHINA, "%.2f", map.get("month")/10000));
                mYearCount.setText(String.format(Locale.CHINA, "%.2f", map.get("year")/10000));
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        sendRequestObtainProfitCount();
        // The two requests go out one after the other but finish independently. Neither waits for
        // the other, and their replies may arrive in either order.
        queryCount();
    }

    /**
     * Reads the count from the raw response body, using a plain HttpCallback instead of the typed
     * VolleyCallback used for the profit request.
     */
    private void queryCount() {
        HttpParams p = new HttpParams();
        p.put("accessKey", "YOUR_ACCESS_KEY");
        p.put("token", Myapplication.token);
        RequestHelper.get("https://server.example/api/customer/getNotClickNumbers", p, new com.kymjs.rxvolley.client.HttpCallback() {
            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jo = new JSONObject(str);
                    // optLong returns 0 when data is missing or not numeric, so such a reply
                    // passes 0 to the adapter instead of throwing.
                    long count = jo.optLong("data");
                    headAdapter.updateTip(Tile.CUSTOM_CENTER, count);
                } catch (JSONException e) {
                    // Reached only when the body is not a JSON object. The error is printed,
                    // updateTip is not called, and the tile keeps its previous count.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new Intent is created for each click. Cases that go through ActivityNavigator leave it
        // unused.
        Intent intent = new Intent();
        switch (position){
            case 0:
                intent.setClass(mContext, ActionCenterActivity.class);
                startActivity(intent);
                break;
            case 1:
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;
            case 2:
                intent.setClass(mContext, LectureListOrStudentInfoActivity.class);
                // The true flag picks the lecturer list. Students are handled at position 3 by a
                // separate screen rather than by this flag.
                intent.putExtra("isLecturer", true);
                startActivity(intent);
                break;
            case 3:
                // Replaces the empty Intent with one built from getContext() and the target class.
                intent = new Intent(getContext(), StudentManagerActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(mContext, StationStaffActivity.class);
                startActivity(intent);
                break;
            case 5:
                ActivityNavigator.startActivity(getActivity(), CustomerCenterActivity.class);
                break;
            case 6:
                ActivityNavigator.startActivity(getActivity(), CompanyInfoActivity.class);
                break;
            case 7:
                ActivityNavigator.startActivity(getActivity(), ProfitQueryActivity.class);
                break;
        }
    }

}
