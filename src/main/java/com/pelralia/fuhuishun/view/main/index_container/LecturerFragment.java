/*
 * Shows the lecturer dashboard: four profit figures and a grid of six tiles that launch other
 * screens. onAttach records the MainActivity host, which the tile adapter and the request callback
 * both take. initView inflates fragment_city, binds the figures and fills the grid from
 * TileItemAdapter.create with a fixed id string. onResume refetches the profit map each time the
 * fragment resumes, so the figures update after returning from a tile's screen. onItemClick
 * converts a tile position into the activity to open, matching the adapter's order.
 */
package com.pelralia.fuhuishun.view.main.index_container;

import android.content.Context;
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
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.ScheduleManagerActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

public class LecturerFragment extends BaseFragment
        implements AdapterView.OnItemClickListener
{
    private AdjustGridView leGridview;
    private TileItemAdapter adapter;

    private TextView mTotalCount;
    private TextView mDayCount;
    private TextView mMonthCount;
    private TextView mYearCount;
    /**
     * Set in onAttach and needed by initView and the request callback, so it must be non-null
     * before either runs.
     */
    private MainActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than MainActivity makes this cast throw ClassCastException.
        parent = (MainActivity) context;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Reuses the city layout and its gv_city_action grid. A null root with attachToRoot false
        // returns the unattached root view.
        View view = inflater.inflate(R.layout.fragment_city, null, false);
        mTotalCount = (TextView) view.findViewById(R.id.tv_sum);
        mDayCount = (TextView) view.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) view.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) view.findViewById(R.id.tv_year_increase);

        leGridview = (AdjustGridView) view.findViewById(R.id.gv_city_action);
        adapter = TileItemAdapter.create(parent, "57e6264d0afee9c2de98f2e5");
        leGridview.setAdapter(adapter);
        leGridview.setOnItemClickListener(this);
        return  view;
    }

    private void sendRequestObtainProfitCount() {
        HttpParams rxParams = new HttpParams();
        rxParams.put("accessKey", "YOUR_ACCESS_KEY");
        rxParams.put("token", Myapplication.token);
        // Sends the accessKey and the app-wide token from Myapplication to the shared index-profit
        // endpoint. The result is a map from metric name to Double.
        RequestHelper.get("https://server.example/api/profit/index/queryIndexProfit", rxParams, new VolleyCallback<Map<String, Double>>(parent) {
            @Override
            public void onVolleySuccess(Map<String, Double> result) {
                super.onVolleySuccess(result);
                // Shown in units of ten thousand with two decimals. For example, a month value of
                // 87654.0 gives 8.7654, shown as 8.77. A missing key returns null, and unboxing it
                // throws NullPointerException.
                mTotalCount.setText(String.format(Locale.CHINA, "%.2f", result.get("total") / 10000));
                mDayCount.setText(String.format(Locale.CHINA, "%.2f", result.get("day") / 10000));
                mMonthCount.setText(String.format(Locale.CHINA, "%.2f", result.get("month") / 10000));
                mYearCount.setText(String.format(Locale.CHINA, "%.2f", result.get("year") / 10000));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                ActivityNavigator.startActivity(getActivity(), ActionCenterActivity.class);
                break;

            case 1:
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;

            case 2:
                ActivityNavigator.startActivityWithSerializable(
                        getActivity(), LectureListOrStudentInfoActivity.class, "isLecturer", true);

                break;

            case 3:
                ActivityNavigator.startActivityWithSerializable(
                        getActivity(), LectureListOrStudentInfoActivity.class, "isLecturer", false);
                break;

            case 4:
                ActivityNavigator.startActivity(getActivity(), ScheduleManagerActivity.class);
                break;

            case 5:
                ActivityNavigator.startActivity(getActivity(), ProfitQueryActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendRequestObtainProfitCount();
    }
}
