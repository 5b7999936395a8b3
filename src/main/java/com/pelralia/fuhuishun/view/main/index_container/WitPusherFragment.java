/*
 * Shows the same profit summary and tile grid, using the fragment_city layout and a different id
 * passed to TileItemAdapter.create. Each onResume sends only the profit request, which fills the
 * total, day, month and year fields. No tile badge is ever updated here. Clicks are routed by grid
 * position to six activities.
 */
package com.pelralia.fuhuishun.view.main.index_container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

public class WitPusherFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AdjustGridView wpGridview;
    private TileItemAdapter adapter;
    /**
     * Bound in initView and written by the profit callback, so initView must run before the first
     * resume sends the request.
     */
    private TextView mTotalCount, mDayCount, mMonthCount, mYearCount;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_city,null,false);
        mTotalCount = (TextView) view.findViewById(R.id.tv_sum);
        mDayCount = (TextView) view.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) view.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) view.findViewById(R.id.tv_year_increase);
        wpGridview = (AdjustGridView) view.findViewById(R.id.gv_city_action);
        // The tile order comes from create; onItemClick assumes positions 0 to 5 match it.
        adapter = TileItemAdapter.create(mContext,"580869395427994250c97e6c");
        wpGridview.setAdapter(adapter);
        wpGridview.setOnItemClickListener(this);
        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    //访问网络获取数据
    private void sendRequestObtainProfitCount() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        RequestHelper.get("https://api-sandbox.example/api/profit/index/queryIndexProfit",
                params,
                new VolleyCallback<Map<String,Double>>(getActivity()) {
                    @Override
                    public void onVolleySuccess(Map<String, Double> result) {
                        super.onVolleySuccess(result);
                        // Divides by 10000 and keeps two decimals, e.g. 50000 shows as "5.00";
                        // every key must be present, since a missing one unboxes null.
                        mTotalCount.setText(String.format(Locale.CHINA,"%.2f",result.get("total")/10000.0));
                        mDayCount.setText(String.format(Locale.CHINA,"%.2f",result.get("day")/10000.0));
                        mMonthCount.setText(String.format(Locale.CHINA,"%.2f",result.get("month")/10000.0));
                        mYearCount.setText(String.format(Locale.CHINA,"%.2f",result.get("year")/10000.0));
                    }

                });
    }


    /**
     * Positions differ from the other fragment's grid: here position 4 opens the customer center
     * and 5 opens the profit query. Any position above 5 opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position){
            case 0:
                //活动中心
                ActivityNavigator.startActivity(getActivity(), ActionCenterActivity.class);
                break;
            case 1:
                //课程中心
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;
            case 2:
                //讲师中心
                ActivityNavigator.startActivityWithSerializable(getActivity(), LectureListOrStudentInfoActivity.class, "isLecturer", true);
                break;
            case 3:
                //学员中心
                ActivityNavigator.startActivity(getActivity(), StudentManagerActivity.class);
                break;
            case 4:
                //客户中心
                ActivityNavigator.startActivity(getActivity(), CustomerCenterActivity.class);
                break;
            case 5:
                //收益查询
                ActivityNavigator.startActivity(getActivity(), ProfitQueryActivity.class);
                break;
        }
    }

    /**
     * Each resume refreshes only the profit figures, since this grid shows no badge count.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequestObtainProfitCount();
    }
}
