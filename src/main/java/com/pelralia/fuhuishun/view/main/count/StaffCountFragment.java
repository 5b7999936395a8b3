/*
 * Shows user figures for total, day, month and year, fetched from a user index endpoint every time
 * the fragment resumes, in four TextViews from the student tab layout. onAttach keeps the host
 * activity for the request callback, and onCreateView binds the views that the callback fills. The
 * lifecycle runs onCreateView before onResume, so the views are bound before any request.
 */
package com.pelralia.fuhuishun.view.main.count;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Map;

public class StaffCountFragment extends LazyFragment {

    private Activity mActivity;

    private TextView mTotalCount;
    private TextView mDayCount;
    private TextView mMonthCount;
    private TextView mYearCount;
    private Boolean isLoadData = false;

    public StaffCountFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; any other Context throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only while rootView is null, so a recreated view reuses the earlier
        // layout and only repeats the lookups.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.include_layout_tab_student, container, false);
        }
        mTotalCount = (TextView) rootView.findViewById(R.id.tv_sum);
        mDayCount = (TextView) rootView.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) rootView.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) rootView.findViewById(R.id.tv_year_increase);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on each resume means the figures are fetched again whenever the fragment
        // returns.
        sendRequestObtainActionCount();
    }

    private void sendRequestObtainActionCount() {
        String REQUEST_URL = "http://sandbox.example/api/user/index/queryIndexUser";
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The token is taken from the static field when the request is built, so the current value
        // is sent.
        params.put("token", Myapplication.token);
        RequestHelper.get(REQUEST_URL, params, new VolleyCallback<Map<String, Integer>>(mActivity){
            @Override
            public void onVolleySuccess(Map<String, Integer> map) {
                super.onVolleySuccess(map);
                // A key absent from the response shows as the text "null", since String.valueOf
                // prints a null Integer that way; for example, total 30 shows "30".
                mTotalCount.setText(""+String.valueOf(map.get("total")));
                mDayCount.setText(""+String.valueOf(map.get("day")));
                mMonthCount.setText(""+String.valueOf(map.get("month")));
                mYearCount.setText(""+String.valueOf(map.get("year")));
            }
        });
    }

}
