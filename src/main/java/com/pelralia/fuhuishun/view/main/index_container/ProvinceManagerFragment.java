/*
 * Builds this role's home screen from the same head layout as the other index fragments: four
 * profit figures above a tile grid. initView looks up the text views and the grid, and attaches a
 * tile adapter created with an id string. Each onResume fetches the profit totals and writes them
 * into the text views when the reply arrives. Tile clicks open screens by grid position. Compared
 * with the lecturer variant, position 4 opens a staff screen and position 7 opens a manager profit
 * query.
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
import com.pelralia.fuhuishun.view.customer_center.activity.ProvinceManagerStationStaffActivity;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherManagerActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;
import java.util.Map;

public class ProvinceManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Host activity, captured on attach. It is used as the adapter context and as the owner of the
     * request callback.
     */
    private MainActivity parent;
    private AdjustGridView gridView;
    private TileItemAdapter adapter;
    private TextView mTotalCount, mDayCount, mMonthCount, mYearCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any activity other than MainActivity fails here with ClassCastException.
        parent = (MainActivity) context;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // The layout is shared with the other index fragments, so the view ids below must stay the
        // same across all of them.
        View v = inflater.inflate(R.layout.fragment_head, null, false);
        mTotalCount = (TextView) v.findViewById(R.id.tv_sum);
        mDayCount = (TextView) v.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) v.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) v.findViewById(R.id.tv_year_increase);
        gridView = (AdjustGridView) v.findViewById(R.id.gv_action);
        // The id string is passed to TileItemAdapter unchanged. The positions handled in
        // onItemClick must match the tile order the adapter produces for it.
        adapter = TileItemAdapter.create(parent, "57eb688da459971ec8371f00");
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return v;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Sends the same profit query as the other index fragments. The token is read from
     * Myapplication at the moment of the call, so a changed session is picked up on the next
     * resume.
     */
    private void sendRequestObtainProfitCount(){
        HttpParams p = new HttpParams();
        p.put("accessKey", "YOUR_ACCESS_KEY");
        p.put("token", Myapplication.token);
        RequestHelper.get("https://server.example/api/profit/index/queryIndexProfit", p, new VolleyCallback<Map<String, Double>>(parent){
            @Override
            public void onVolleySuccess(Map<String, Double> map) {
                super.onVolleySuccess(map);
                // Values are scaled down by 10000 and formatted to two places: 98765.0 becomes
                // 9.8765, shown as 9.88. Locale.CHINA fixes the decimal separator as a dot. A
                // missing key would fail when its Double is unboxed.
                mTotalCount.setText(String.format(Locale.CHINA, "%.2f", map.get("total")/10000));
                mDayCount.setText(String.format(Locale.CHINA, "%.2f", map.get("day")/10000));
                mMonthCount.setText(String.format(Locale.CHINA, "%.2f", map.get("month")/10000));
                mYearCount.setText(String.format(Locale.CHINA, "%.2f", map.get("year")/10000));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tile positions 0 to 7 each open one screen. Any other position is ignored. The
        // isLecturer extra lets positions 2 and 3 share one list activity.
        switch (position){
            case 0:
                //活动管理
                ActivityNavigator.startActivity(getActivity(), ActionCenterActivity.class);
                break;
            case 1:
                //课程管理
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;
            case 2:
                //讲师管理
                ActivityNavigator.startActivityWithSerializable(getActivity(), LectureListOrStudentInfoActivity.class, "isLecturer", true);
                break;
            case 3:
                //学员管理
                ActivityNavigator.startActivityWithSerializable(getActivity(), LectureListOrStudentInfoActivity.class, "isLecturer", false);
                break;
            case 4:
                //员工管理
                ActivityNavigator.startActivity(getActivity(), ProvinceManagerStationStaffActivity.class);
                break;
            case 5:
                //代收管理
                ActivityNavigator.startActivity(getActivity(), GatherManagerActivity.class);
                break;
            case 6:
                //公司信息
                ActivityNavigator.startActivity(getActivity(), CompanyInfoActivity.class);
                break;
            case 7:
                //收益查询
                ActivityNavigator.startActivity(getActivity(), ManagerProfitQueryActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on resume keeps the totals current after returning from any screen opened from
        // the grid.
        sendRequestObtainProfitCount();
    }
}
