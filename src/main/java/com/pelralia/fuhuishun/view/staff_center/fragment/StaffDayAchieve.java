/*
 * Shows a day-statistics result in an expandable list. The view and the adapter are built once
 * over achieveDatas. refreshData fetches the figures for a user, an option, a year and a month,
 * then replaces the list's single entry in place and notifies the adapter, rather than swapping in
 * a new adapter.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.AchieveData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.staff_center.adapter.AchieveAdapter;

import java.util.ArrayList;
import java.util.List;

public class StaffDayAchieve extends LazyFragment {
    private Context mContext;
    private ExpandableListView listView;
    private AchieveAdapter mAdapter;
    private List<AchieveData> achieveDatas = new ArrayList<AchieveData>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only while rootView is still null, so the adapter and its backing list are
        // created once and reused by every later refresh.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_total_achieve, null);
            listView = (ExpandableListView)rootView.findViewById(R.id.expand_profit);
            mAdapter = new AchieveAdapter(mContext, achieveDatas);
            listView.setAdapter(mAdapter);
        }
        return rootView;
    }

    /**
     * onAttach must have run before this, because mContext goes to the callback, and onCreateView
     * must have run, because the success path calls mAdapter. opt, year and month are passed
     * unchanged to buildDayStatParams.
     */
    public void refreshData(String userId, String accessKey, int opt, int year, int month){
        RequestHelper.get("http://api.example/api/profit/getProfitByUserId"
                        , ApiParams.getInstance().buildDayStatParams(userId, accessKey, opt, year, month)
                , new VolleyCallback<AchieveData>(mContext) {
                    @Override
                    public void onVolleySuccess(AchieveData result) {
                        super.onVolleySuccess(result);
                        if (achieveDatas != null) {
                            // Clearing before adding keeps the list at exactly one entry, so each
                            // refresh replaces the previous day's figures instead of appending to
                            // them.
                            achieveDatas.clear();
                            achieveDatas.add(result);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
