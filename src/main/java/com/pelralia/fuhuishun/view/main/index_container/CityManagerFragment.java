/*
 * Shows a dashboard of four profit figures and a grid of tiles that open other screens. onAttach
 * keeps the hosting MainActivity. initView inflates the layout, binds the four TextViews and fills
 * the grid with the adapter TileItemAdapter.create builds from that activity and a fixed id
 * string. onResume re-requests the profit map on every resume, so the figures refresh after
 * returning from a launched screen. A grid click maps the tile's position to a target activity, so
 * the tile order in the adapter must match the switch in onItemClick.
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
import com.pelralia.fuhuishun.view.company_info.activity.CompanyInfoActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

public class CityManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AdjustGridView gvCity;
    private TileItemAdapter adapter;

    private TextView mTotalCount;
    private TextView mDayCount;
    private TextView mMonthCount;
    private TextView mYearCount;
    /**
     * Host activity, set in onAttach. It is passed to the adapter and to the request callback, so
     * it must be set before initView and onResume use it.
     */
    private MainActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        parent = (MainActivity) context;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // A null root with attachToRoot false returns the layout's root view unattached, with its
        // layout params not resolved against any parent.
        View view = inflater.inflate(R.layout.fragment_city, null, false);
        mTotalCount = (TextView) view.findViewById(R.id.tv_sum);
        mDayCount = (TextView) view.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) view.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) view.findViewById(R.id.tv_year_increase);

        gvCity = (AdjustGridView) view.findViewById(R.id.gv_city_action);
        adapter = TileItemAdapter.create(parent, "57eb817bb88360a0c320ec5b");
        gvCity.setAdapter(adapter);
        gvCity.setOnItemClickListener(this);
        return view;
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
                ActivityNavigator.startActivity(getActivity(), CompanyInfoActivity.class);
                break;

            case 5:
                ActivityNavigator.startActivity(getActivity(), ManagerProfitQueryActivity.class);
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

    /**
     * 更新fragment的内容
     */
    private void sendRequestObtainProfitCount() {

        HttpParams rxParams = new HttpParams();
        rxParams.put("accessKey", "YOUR_ACCESS_KEY");
        rxParams.put("token", Myapplication.token);
        // Sends the accessKey and the app-wide token from Myapplication. The callback is typed to
        // a map from metric name to Double and is built with the host activity.
        RequestHelper.get("https://server.example/api/profit/index/queryIndexProfit", rxParams, new VolleyCallback<Map<String, Double>>(parent) {
            @Override
            public void onVolleySuccess(Map<String, Double> result) {
                super.onVolleySuccess(result);
                // Each value is divided by 10000 and shown to two decimals. For example, a total
                // of 123456.0 becomes 12.3456 and shows as 12.35. Locale.CHINA keeps the period as
                // the decimal separator. If a key is absent, get returns null and unboxing it
                // throws NullPointerException.
                mTotalCount.setText(String.format(Locale.CHINA, "%.2f", result.get("total") / 10000));
                mDayCount.setText(String.format(Locale.CHINA, "%.2f", result.get("day") / 10000));
                mMonthCount.setText(String.format(Locale.CHINA, "%.2f", result.get("month") / 10000));
                mYearCount.setText(String.format(Locale.CHINA, "%.2f", result.get("year") / 10000));
            }
        });
    }
}
