/*
 * Builds the headquarters dashboard: four profit totals and a grid of eight tiles, each opening a
 * management screen. onAttach keeps the MainActivity host, which is used for both the adapter and
 * the request callback. initView inflates fragment_head, binds the figures and fills the grid from
 * TileItemAdapter.create with a fixed id string. onResume refetches the totals from a count-profit
 * endpoint, which differs from the one the other dashboards use. onItemClick starts a target by
 * tile position, in some cases through ActivityNavigator and in others through a plain Intent
 * built on mContext.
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
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.company_info.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.ContractManageActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.material_manager.activity.MaterialsManagerActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

/**
 * 总部
 */
public class HeaderFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    private AdjustGridView gvHead;
    private TileItemAdapter headAdapter;

    private TextView mTotalCount;
    private TextView mDayCount;
    private TextView mMonthCount;
    private TextView mYearCount;
    /**
     * The host activity stored in onAttach. The adapter and the VolleyCallback both receive it, so
     * it has to be set before initView or onResume run.
     */
    private MainActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a MainActivity.
        parent = (MainActivity) context;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_head, null, false);
        mTotalCount = (TextView) view.findViewById(R.id.tv_sum);
        mDayCount = (TextView) view.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) view.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) view.findViewById(R.id.tv_year_increase);
        gvHead = (AdjustGridView) view.findViewById(R.id.gv_action);
        // The grid shows whatever the adapter builds for this fixed id string. The switch in
        // onItemClick assumes that tile order.
        headAdapter = TileItemAdapter.create(parent, "57e626240afee9c2de98f2e3");
        gvHead.setAdapter(headAdapter);
        gvHead.setOnItemClickListener(this);
        return view;
    }

    /**
     * 获取收入数据
     */
    private void sendRequestObtainProfitCount() {
        HttpParams rxParams = new HttpParams();
        rxParams.put("accessKey", "YOUR_ACCESS_KEY");
        rxParams.put("token", Myapplication.token);
        // Unlike the other dashboards, this calls queryIndexCountProfit. It still sends the
        // accessKey and the token from Myapplication and expects a map from name to Double.
        RequestHelper.get("https://server.example/api/profit/index/queryIndexCountProfit", rxParams, new VolleyCallback<Map<String, Double>>(parent) {
            @Override
            public void onVolleySuccess(Map<String, Double> result) {
                super.onVolleySuccess(result);
                // Values are divided by 10000 and formatted with two decimals. For example,
                // 2500000.0 gives 250.0 and shows as 250.00. A key missing from the map yields
                // null, and unboxing it throws NullPointerException.
                mTotalCount.setText(String.format(Locale.CHINA, "%.2f", result.get("total") / 10000));
                mDayCount.setText(String.format(Locale.CHINA, "%.2f", result.get("day") / 10000));
                mMonthCount.setText(String.format(Locale.CHINA, "%.2f", result.get("month") / 10000));
                mYearCount.setText(String.format(Locale.CHINA, "%.2f", result.get("year") / 10000));

            }
        });
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // One Intent is created per click and filled only by cases 2, 3 and 5. The other cases go
        // through ActivityNavigator and leave it unused.
        Intent intent = new Intent();
        switch (position) {
            case 0:
                // Passes the serializable extra module with the value action, which none of the
                // other dashboards send to this screen.
                ActivityNavigator.startActivityWithSerializable(getActivity(), ActionCenterActivity.class, "module", "action");
                break;

            case 1:
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;

            case 2:
                intent.setClass(mContext, StaffActivity.class);
                startActivity(intent);
                break;

            case 3:
                intent.setClass(mContext, LectureListOrStudentInfoActivity.class);
                // Sets isLecturer to false as a plain boolean extra, where the other fragments
                // pass the same key through ActivityNavigator.
                intent.putExtra("isLecturer", false);
                startActivity(intent);
                break;

            case 4:
                ActivityNavigator.startActivity(getActivity(), ContractManageActivity.class);
                break;

            case 5:
                intent.setClass(mContext, MaterialsManagerActivity.class);
                startActivity(intent);
                break;

            case 6:
                ActivityNavigator.startActivity(getActivity(), CompanyInfoActivity.class);
                break;

            case 7:
                ActivityNavigator.startActivity(getActivity(), ProfitQueryActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the request on every resume, so the totals reload after any screen opened from
        // the grid closes.
        sendRequestObtainProfitCount();
    }

}
