/*
 * Shows one period's headquarters profit and its split into three parts. onCreate binds the views
 * and reads the period type and TimeProfit from the intent extras. onPostCreate then requests the
 * profit detail for the date built from them. A "100" response fills map from the "data" object,
 * and setRespectiveRoleProfitData shows the period total from the extras plus the three amounts
 * from map.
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

public class ProfitQueryHeaderDetailsActivity extends BaseActivity {
    private TextView mTvHeaderTimeName;
    private TextView mTvHeaderTimeCount;
    private TextView mTvCampaginCount;
    private TextView mTvProvinceCount;
    private TextView mTvCityCount;
    /**
     * retrieveExtras fills only the TimeProfit for the type in mType; the others stay null.
     */
    private TimeProfit mMonthProfit;
    private TimeProfit mDayProfit;
    private TimeProfit mYearProfit;
    private String mYear;
    private String mMonth;
    private String mType;

    /**
     * Holds the response amounts keyed by the field names of "data"; because the map is a field,
     * entries remain across calls.
     */
    private Map<String, Double> map = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profit_country_query_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvHeaderTimeName = (TextView) findViewById(R.id.tv_header_time);
        mTvHeaderTimeCount = (TextView) findViewById(R.id.tv_header_count);
        mTvCampaginCount = (TextView) findViewById(R.id.tv_campaign_profit_count);
        mTvProvinceCount = (TextView) findViewById(R.id.tv_province_profit_count);
        mTvCityCount = (TextView) findViewById(R.id.tv_city_profit_count);

        retrieveExtras();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate follows onCreate, so mType and the period values exist by the time the
        // parameters are built.
        initProfitDetialDatas();
    }

    private void retrieveExtras() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mType = mBundle.getString("type");
            // The parent year, and for "day" also the parent month, are kept so the request date
            // and the heading can be rebuilt in full.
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
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        // The "year" type sends the TimeProfit time alone as dateStr; "month" adds the year in
        // front and "day" adds the year and month, joined with hyphens: Y, Y-M, Y-M-D.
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
        // Uses the same parameters as the country totals request but calls the getProfitDetail
        // path.
        RequestHelper.get("https://api.example/api/profit/count/getProfitDetail", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.optString("code");
                    // Any other code shows the "data" string in a toast instead of filling the
                    // views.
                    if (TextUtils.equals(code, "100")) {
                        String data = object.optString("data");
                        JSONObject object1 = new JSONObject(data);
                        Iterator<String> iterator = object1.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optDouble returns a non-numeric value as NaN, and it is stored that
                            // way.
                            double value = object1.optDouble(key);
                            map.put(key, value);
                        }
                        setRespectiveRoleProfitData(map);
                    } else {
                        ToastUtil.show(ProfitQueryHeaderDetailsActivity.this, object.optString("data"));
                    }

                } catch (JSONException e) {
                    // Reached when the body or its "data" value is not a valid JSON object; the
                    // views keep their current text.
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
            // The heading and the total use the TimeProfit from the extras, converted by
            // ConvertUtil.profitConvert and suffixed with 万元; the response does not change them.
            case "year":
                mTvHeaderTimeName.setText(mYearProfit.getTime() + "年总收益");
                mTvHeaderTimeCount.setText(ConvertUtil.profitConvert(mYearProfit.getProfit()) + "万元");
                break;
            case "month":
                mTvHeaderTimeName.setText(mYear + "年" + mMonthProfit.getTime() + "月总收益");
                mTvHeaderTimeCount.setText(ConvertUtil.profitConvert(mMonthProfit.getProfit()) + "万元");
                break;
            case "day":
                // With year Y, month M and day time D, the heading reads "Y年M月D日总收益".
                mTvHeaderTimeName.setText(mYear + "年" + mMonth + "月" + mDayProfit.getTime() + "日总收益");
                mTvHeaderTimeCount.setText(ConvertUtil.profitConvert(mDayProfit.getProfit()) + "万元");
                break;

        }

        // Keys "general", "generalProvince" and "generalCity" fill the campaign, province and city
        // views. A missing key sets its view to "", and an empty map leaves all three untouched.
        if (map.size() != 0) {
            mTvCampaginCount.setText(map.get("general") == null ? "" : ConvertUtil.profitConvert(map.get("general")) + "万元");
            mTvProvinceCount.setText(map.get("generalProvince") == null ? "" : ConvertUtil.profitConvert(map.get("generalProvince")) + "万元");
            mTvCityCount.setText(map.get("generalCity") == null ? "" : ConvertUtil.profitConvert(map.get("generalCity")) + "万元");
        }


    }
}
