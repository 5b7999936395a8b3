/*
 * Shows a user's overall profit. refreshData fetches one result, writes its total into a header
 * text in units of ten thousand, and replaces the single entry of the expandable list. When the
 * page becomes visible with no data yet, it calls the registered listener with item 0 instead of
 * requesting data itself, so the owner decides what to load.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.AchieveData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemClickListener;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.staff_center.adapter.AchieveAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class StaffTotalAchieve extends LazyFragment {

    private Context mContext;
    private ExpandableListView listView;
    private AchieveAdapter mAdapter;
    private List<AchieveData> achieveDatas = new ArrayList<AchieveData>();
    /**
     * Set by the owner through setListener. If it stays null, the first-visible load is skipped
     * and the list stays empty until refreshData is called some other way.
     */
    private ItemClickListener onAdapterClickListener;
    private TextView year_tv_country_profit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_total_achieve, null);
            listView = (ExpandableListView)rootView.findViewById(R.id.expand_profit);
            mAdapter = new AchieveAdapter(mContext, achieveDatas);
            listView.setAdapter(mAdapter);
            // The header text is looked up in the same one-time inflation, so it exists before any
            // refresh callback writes to it.
            year_tv_country_profit = (TextView) rootView.findViewById(R.id.year_tv_country_profit);
        }
        return rootView;
    }

    public void setListener(ItemClickListener listener) {
        this.onAdapterClickListener = listener;
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only a visible event with an empty list triggers the callback. Once refreshData has
        // stored a result, later visible events do nothing here.
        if (isVisible && achieveDatas.size() == 0)
            if (onAdapterClickListener != null)
            onAdapterClickListener.onItemClick(0);
    }

    public void refreshData(String userId, String accessKey){
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", userId);//用户角色
        params.put("userId", accessKey);//用户id
        // The callback writes to year_tv_country_profit and mAdapter, so onCreateView must have
        // run before this request completes.
        RequestHelper.get("http://api.example/api/profit/getProfitByUserId"
                        ,ApiParams.getInstance().buildRoleUserParams(userId,accessKey)
                , new VolleyCallback<AchieveData>(mContext) {
                    @Override
                    public void onVolleySuccess(AchieveData result) {
                        super.onVolleySuccess(result);
                        if (achieveDatas != null) {
                            achieveDatas.clear();
                            // The total is divided by 10000.0 and printed with two decimals and
                            // the 万元 unit. For example, a total of 1234567 shows as 123.46 万元.
                            // Dividing by a double keeps the fraction.
                            year_tv_country_profit.setText(String.format("%.2f 万元", result.getTotal()/10000.0));
                            achieveDatas.add(result);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
