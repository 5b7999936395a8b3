/*
 * Shows a profit summary above a grid of feature tiles. initView inflates fragment_head, binds the
 * four count views and the grid, and installs a TileItemAdapter from TileItemAdapter.create. Every
 * onResume sends two GET requests. The first fills the total, day, month and year fields with the
 * returned values divided by 10000. The second reads a number and passes it to the adapter as the
 * CUSTOM_CENTER tile's badge. Clicks go to activities by grid position only.
 */
package com.pelralia.fuhuishun.view.main.index_container;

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
import com.pelralia.fuhuishun.view.contract_manager.activity.ContractManageActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.myself.activity.AboutActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WitAssistantFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AdjustGridView asGridView;
    private TileItemAdapter adapter;
    /**
     * Written only by the profit callback, which relies on initView having bound them before
     * onResume sends the request.
     */
    private TextView mTotalCount, mDayCount, mMonthCount, mYearCount;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_head,null,false);//获取fragment布局
        mTotalCount = (TextView) view.findViewById(R.id.tv_sum);
        mDayCount = (TextView) view.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) view.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) view.findViewById(R.id.tv_year_increase);
        asGridView = (AdjustGridView) view.findViewById(R.id.gv_action);

        // The tile order comes from whatever create returns; onItemClick assumes positions 0 to 7
        // match that order.
        adapter = TileItemAdapter.create(mContext,"57e6265c0afee9c2de98f2e6");
        asGridView.setAdapter(adapter);
        asGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Both requests run on every resume, so the figures and the badge are refreshed after the user
     * comes back from an opened activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequestObtainProfitCount();
        getCount();
    }

    //访问网路获取收益数据

    private void sendRequestObtainProfitCount() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The session token is read at request time, so the request carries whatever token the
        // application holds when the fragment resumes.
        params.put("token", Myapplication.token);
        RequestHelper.get("https://api-sandbox.example/api/profit/index/queryIndexProfit",
                params,
                new VolleyCallback<Map<String,Double>>(getActivity()) {
                    @Override
                    public void onVolleySuccess(Map<String, Double> result) {
                        super.onVolleySuccess(result);
                        // Each value is divided by 10000 and shown with two decimals, e.g. 123456
                        // becomes "12.35". All four keys must be present, because a missing key
                        // unboxes null.
                        mTotalCount.setText(String.format(Locale.CHINA,"%.2f",result.get("total")/10000.0d));
                        mDayCount.setText(String.format(Locale.CHINA,"%.2f",result.get("day")/10000.0d));
                        mMonthCount.setText(String.format(Locale.CHINA,"%.2f",result.get("month")/10000.0d));
                        mYearCount.setText(String.format(Locale.CHINA,"%.2f",result.get("year")/10000.0d));
                    }

                });
    }

    /**
     * The choice is made by position, not by the clicked tile's type. Position 3 opens
     * StudentManagerActivity, and a position above 7 opens nothing.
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
                ActivityNavigator.startActivity(getActivity(), StudentManagerActivity.class);
                break;
            case 4:
                //合同管理
                ActivityNavigator.startActivity(getActivity(), ContractManageActivity.class);
                break;
            case 5:
                //客户中心
                ActivityNavigator.startActivity(getActivity(), CustomerCenterActivity.class);
                break;
            case 6:
                //收益查询
                ActivityNavigator.startActivity(getActivity(), ProfitQueryActivity.class);
                break;
            case 7:
                //关于
                ActivityNavigator.startActivity(getActivity(), AboutActivity.class);
                break;
        }
    }

    /**
     * Parses the raw response text itself. optLong yields 0 when "data" is missing or not a
     * number, which hides the badge; a body that is not JSON is only logged, and the badge keeps
     * its old count.
     */
    private void getCount() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        RequestHelper.get("https://api-sandbox.example/api/customer/getNotClickNumbers",
                params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String tr) {
                        try {
                            JSONObject jsonObject = new JSONObject(tr);
                            long tip = jsonObject.optLong("data");
                            // Only the CUSTOM_CENTER tile gets this count, and the grid redraws
                            // only if it differs from the one shown.
                            adapter.updateTip(Tile.CUSTOM_CENTER, tip);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
