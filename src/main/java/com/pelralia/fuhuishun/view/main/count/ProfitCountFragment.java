/*
 * Shows profit figures for total, day, month and year, fetched as doubles from a profit index
 * endpoint on each resume, scaled down by 10000 and printed with two decimals. onAttach stores the
 * host activity for the callback, and onCreateView binds the four TextViews the callback writes
 * to. onCreateView precedes onResume, so the views exist when the request goes out.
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

import java.util.Locale;
import java.util.Map;

public class ProfitCountFragment extends LazyFragment {

    private Activity mActivity;

    private TextView mTotalCount;
    private TextView mDayCount;
    private TextView mMonthCount;
    private TextView mYearCount;
    private Boolean isLoadData = false;

    public ProfitCountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView persists across view recreation, so the layout is inflated once and only the
        // lookups repeat.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.include_layout_tab_vp, container, false);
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

    private void sendRequestObtainActionCount() {
        String REQUEST_URL = "http://sandbox.example/api/profit/index/queryIndexCountProfit";
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        // The callback expects Double values, unlike the Integer maps used by the other count
        // tabs, because the profit figures are divided and shown with decimals.
        RequestHelper.get(REQUEST_URL, params, new VolleyCallback<Map<String, Double>>(mActivity){
            @Override
            public void onVolleySuccess(Map<String, Double> map) {
                super.onVolleySuccess(map);
                isLoadData = true;
                final String priceString = "%.2f"; // 保留两位小数
                // Locale.CHINA gives a period as the decimal separator whatever the device locale,
                // and %.2f rounds half up; for example, total 123456.0 becomes 12.3456 and shows
                // "12.35". A missing key returns null, and unboxing it for the division throws
                // NullPointerException.
                mTotalCount.setText(String.format(Locale.CHINA, priceString, map.get("total")/10000));
                mDayCount.setText(String.format(Locale.CHINA, priceString, map.get("day")/10000));
                mMonthCount.setText(String.format(Locale.CHINA, priceString, map.get("month")/10000));
                mYearCount.setText(String.format(Locale.CHINA, priceString, map.get("year")/10000));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so the profit figures refresh whenever the fragment
        // comes back to the foreground.
        sendRequestObtainActionCount();
    }
}
