/*
 * Shows one period's total profit and how it splits across role categories. onCreate binds the
 * text views and reads the intent extras, which give the period type ("year", "month" or "day")
 * and the TimeProfit for that period. onPostCreate then sends a GET request whose dateStr is built
 * from those extras. On a "100" response code, the numeric fields of the "data" object are copied
 * into map, and setRespectiveRoleProfitData writes the period total from the extra and each role's
 * amount from map.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.TimeProfit;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfitQueryCountryDetailsActivity extends BaseActivity {
    private TextView mTvTimeName;
    private TextView mTvTimeCount;
    private TextView mTvHeaderCount;
    private TextView mTvProvinceCount;
    private TextView mTvCityCount;
    private TextView mTvLecturerCount;
    private TextView mTvPusherCount;
    private TextView mTvAssistantCount;
    private TextView mTvLanderCount;


    /**
     * retrieveExtras sets only the TimeProfit that matches mType; the other two stay null.
     */
    private TimeProfit mYearProfit;
    private TimeProfit mMonthProfit;
    private TimeProfit mDayProfit;

    /**
     * mYear and mMonth hold the enclosing year and month for month and day periods, read as
     * strings from the extras.
     */
    private String mYear;
    private String mMonth;
    private String mType;

    /**
     * Maps each key of the response's "data" object to its amount; because it is a field, entries
     * stay across requests.
     */
    private Map<String, Double> map = new HashMap<>();


    @Override
    public int getLayoutResId() {
        return R.layout.activity_profit_query_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvTimeName = (TextView) findViewById(R.id.tv_toal_time);
        mTvTimeCount = (TextView) findViewById(R.id.tv_total_count);
        mTvHeaderCount = (TextView) findViewById(R.id.tv_header_count);
        mTvProvinceCount = (TextView) findViewById(R.id.tv_province_count);
        mTvCityCount = (TextView) findViewById(R.id.tv_city_count);
        mTvLecturerCount = (TextView) findViewById(R.id.tv_lecturer_count);
        mTvPusherCount = (TextView) findViewById(R.id.tv_pusher_count);
        mTvAssistantCount = (TextView) findViewById(R.id.tv_assistant_count);
        mTvLanderCount = (TextView) findViewById(R.id.tv_lander_count);

        retrieveExtras();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mType and the period extras are already set when the request
        // parameters are built.
        initProfitDetialDatas();
    }

    private void retrieveExtras() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mType = mBundle.getString("type");
            // "month" also needs the parent year, and "day" needs the parent year and month,
            // because the request and the heading rebuild the full date from them.
            switch (mType) {
                case "year":
                    mYearProfit = mBundle.getParcelable("year");
                    break;

                case "month":
                    mYear = mBundle.getString("year");
                    mMonthProfit = mBundle.getParcelable("month");
                    break;

                case "day":
                    mYear = mBundle.getString("year");
                    mMonth = mBundle.getString("month");
                    mDayProfit = mBundle.getParcelable("day");
                    break;
            }

        }
    }

    private void initProfitDetialDatas() {
        HttpParams params = new HttpParams();
        // The token goes as a request parameter and the cookie as an HTTP header, both taken from
        // the application-wide values.
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // dateStr joins the parts with hyphens: "year" sends the TimeProfit time alone (Y),
        // "month" sends Y-M and "day" sends Y-M-D.
        switch (mType) {
            case "year":
                params.put("dateStr", mYearProfit.getTime());
                params.put("dateType", "year");
                break;

            case "month":
                params.put("dateStr", mYear + "-" + mMonthProfit.getTime());
                params.put("dateType", "month");
                break;

            case "day":
                params.put("dateStr", mYear + "-" + mMonth + "-" + mDayProfit.getTime());
                params.put("dateType", "day");
                break;
        }
        RequestHelper.get("https://api.example/api/profit/count/getTotalProfitDetail", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.optString("code");
                    // Only code "100" counts as success; any other code shows the "data" string as
                    // a toast and leaves the views unchanged.
                    if (TextUtils.equals(code, "100")) {
                        String data = object.optString("data");
                        JSONObject object1 = new JSONObject(data);
                        Iterator<String> iterator = object1.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optDouble returns NaN for a value that is not a number, so such a
                            // key is stored as NaN rather than skipped.
                            double value = object1.optDouble(key);
                            map.put(key, value);
                        }
                        setRespectiveRoleProfitData(map);
                    } else {
                        ToastUtil.show(ProfitQueryCountryDetailsActivity.this, object.optString("data"));
                    }

                } catch (JSONException e) {
                    // Reached when the body, or a "data" value that is not a JSON object, fails to
                    // parse; nothing is displayed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 各个角色收益
     */
    private void setRespectiveRoleProfitData(Map<String, Double> map) {

        //年、月、日 总收益
        switch (mType) {
            // The heading and the total come from the TimeProfit in the extras, not from the
            // response; the amount goes through ConvertUtil.profitConvert and gets the 万元 suffix.
            case "year":
                mTvTimeName.setText(mYearProfit.getTime() + "年总收益");
                mTvTimeCount.setText(ConvertUtil.profitConvert(mYearProfit.getProfit()) + "万元");
                break;
            case "month":
                // With year Y and month time M, the heading reads "Y年M月总收益".
                mTvTimeName.setText(mYear + "年" + mMonthProfit.getTime() + "月总收益");
                mTvTimeCount.setText(ConvertUtil.profitConvert(mMonthProfit.getProfit()) + "万元");
                break;
            case "day":
                mTvTimeName.setText(mYear + "年" + mMonth + "月" + mDayProfit.getTime() + "日总收益");
                mTvTimeCount.setText(ConvertUtil.profitConvert(mDayProfit.getProfit()) + "万元");
                break;

        }

        // An empty map leaves every role view with its layout text. Otherwise keys "1" to "7" fill
        // the header, province, city, lecturer, assistant, pusher and lander views in that order,
        // and a missing key sets its view to "".
        if (map.size() != 0) {
            // Example: data {"1": 2.5} fills only the header view, with profitConvert(2.5) plus
            // 万元, and sets the other six role views to "".
            mTvHeaderCount.setText(map.get("1") == null ? "" : ConvertUtil.profitConvert(map.get("1")) + "万元");
            mTvProvinceCount.setText(map.get("2") == null ? "" : ConvertUtil.profitConvert(map.get("2")) + "万元");
            mTvCityCount.setText(map.get("3") == null ? "" : ConvertUtil.profitConvert(map.get("3")) + "万元");
            mTvLecturerCount.setText(map.get("4") == null ? "" : ConvertUtil.profitConvert(map.get("4")) + "万元");
            mTvAssistantCount.setText(map.get("5") == null ? "" : ConvertUtil.profitConvert(map.get("5")) + "万元");
            mTvPusherCount.setText(map.get("6") == null ? "" : ConvertUtil.profitConvert(map.get("6")) + "万元");
            mTvLanderCount.setText(map.get("7") == null ? "" : ConvertUtil.profitConvert(map.get("7")) + "万元");
        }


    }
}
