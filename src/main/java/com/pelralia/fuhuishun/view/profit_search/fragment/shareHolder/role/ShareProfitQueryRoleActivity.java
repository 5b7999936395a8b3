/*
 * Shows the total profit of seven roles, both as text rows and as a bar chart. onCreate binds the
 * rows, sends six of them to RolesProfitListActivity with a role id, and makes one request. When
 * the reply has code "100", each entry of its data object is stored in map under its key.
 * setupRespectiveProfitValue then fills the texts and gives the chart two adapters: a category
 * axis of role labels with bar values, and a value axis of six gridlines whose spacing comes from
 * the largest total in units of ten thousand.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.role;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.AxisDataAdapter;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart.BarChartView;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareProfitQueryRoleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel to keys: roles[i] labels the bar whose value is map.get(keys[i]), so both arrays
     * must keep the same length and order.
     */
    public static final String[] roles = {"星河湾总部", "省级公司", "代理人",
            "讲师", "智慧助理", "智慧推手", "落地师"};
    /**
     * Response keys outside "1" to "7" are stored in map but never read by the texts or the chart.
     */
    public static final String[] keys = {"1", "2", "3", "4", "5", "6", "7",};
    private BarChartView barChartView;
    private RelativeLayout rlHeader, rlProvinceManager, rlCityManager,
            rlLecturer, rlAssistant, rlPusher, rlLander;
    private TextView tvHeader, tvProvinceManager, tvCityManager, tvLecturer, tvAssistant,
            tvPusher, tvLander;
    /**
     * Filled from the response and never cleared, so a key that appears twice keeps its last
     * value.
     */
    private Map<String, Double> map = new HashMap<>();
    private String mRoleId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profit_query_role;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvHeader = (TextView) findViewById(R.id.tv_phs_header_profit);
        tvProvinceManager = (TextView) findViewById(R.id.tv_province_manager_profit);
        tvCityManager = (TextView) findViewById(R.id.tv_city_manager_profit);
        tvAssistant = (TextView) findViewById(R.id.tv_assitant_profit);
        tvPusher = (TextView) findViewById(R.id.tv_pusher_profit);
        tvLecturer = (TextView) findViewById(R.id.tv_lecturer_profit);
        tvLander = (TextView) findViewById(R.id.tv_lander_profit);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header_profit);
        rlProvinceManager = (RelativeLayout) findViewById(R.id.rl_province_manager_profit);
        rlCityManager = (RelativeLayout) findViewById(R.id.rl_city_manager_profit);
        rlAssistant = (RelativeLayout) findViewById(R.id.rl_assistant_profit);
        rlPusher = (RelativeLayout) findViewById(R.id.rl_pusher_profit);
        rlLecturer = (RelativeLayout) findViewById(R.id.rl_lecturer_profit);
        rlLander = (RelativeLayout) findViewById(R.id.rl_lander_profit);

        rlHeader.setOnClickListener(this);
        rlProvinceManager.setOnClickListener(this);
        rlCityManager.setOnClickListener(this);
        rlAssistant.setOnClickListener(this);
        rlPusher.setOnClickListener(this);
        rlLecturer.setOnClickListener(this);
        rlLander.setOnClickListener(this);
        barChartView = (BarChartView) findViewById(R.id.profit_query_chart);
        initRespectiveRoleProfitData();
    }

    private void initRespectiveRoleProfitData() {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        RequestHelper.get("https://sandbox.example/api/profit/count/getTotalProfitDetail", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code "100" counts as success; any other code shows the data field as a
                    // toast and leaves the screen unchanged.
                    if (TextUtils.equals(object.optString("code"), "100")) {
                        String data = object.optString("data");
                        // The data field is parsed again as an object; if it is not one, the
                        // JSONException is caught, printed, and nothing is displayed.
                        JSONObject jsonObject = new JSONObject(data);
                        // This local keys hides the static keys array inside this block.
                        Iterator <String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // optDouble yields NaN when a value is missing or not numeric, and
                            // that NaN is stored as is.
                            double profit = jsonObject.optDouble(key);
                            // 将每个角色的收益放到集合中
                            map.put(key, profit);
                        }
                        setupRespectiveProfitValue(map);
                    } else {
                        ToastUtil.show(ShareProfitQueryRoleActivity.this, object.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row sends its role id as the "id" extra, which RolesProfitListActivity switches on;
        // the header row deliberately does nothing.
        switch (v.getId()) {
            case R.id.rl_header_profit:
                // 不跳转
                break;
            case R.id.rl_province_manager_profit:
                ActivityNavigator.startActivityWithSerializable(this, RolesProfitListActivity.class, "id", "2");
                break;
            case R.id.rl_city_manager_profit:
                ActivityNavigator.startActivityWithSerializable(this, RolesProfitListActivity.class, "id", "3");
                break;
            case R.id.rl_lecturer_profit:
                ActivityNavigator.startActivityWithSerializable(this, RolesProfitListActivity.class, "id", "4");
                break;
            case R.id.rl_assistant_profit:
                ActivityNavigator.startActivityWithSerializable(this, RolesProfitListActivity.class, "id", "5");
                break;
            case R.id.rl_pusher_profit:
                ActivityNavigator.startActivityWithSerializable(this, RolesProfitListActivity.class, "id", "6");
                break;
            case R.id.rl_lander_profit:
                ActivityNavigator.startActivityWithSerializable(this, RolesProfitListActivity.class, "id", "7");
                break;
            default:
                break;
        }
    }

    // 设置角色的收益数字
    public void setupRespectiveProfitValue(final Map<String, Double> map) {
        // An empty map leaves the texts and the chart untouched.
        if (map.size() == 0) {
            return;
        }
        // A missing key gives an empty text rather than a zero amount; the assistant row reads "5"
        // and the pusher row reads "6", the same ids their clicks send.
        tvHeader.setText(map.get("1") == null ? "" : ConvertUtil.profitConvert(map.get("1")) + "万元");
        tvProvinceManager.setText(map.get("2") == null ? "" : ConvertUtil.profitConvert(map.get("2")) + "万元");
        tvCityManager.setText(map.get("3") == null ? "" : ConvertUtil.profitConvert(map.get("3")) + "万元");
        tvLecturer.setText(map.get("4") == null ? "" : ConvertUtil.profitConvert(map.get("4")) + "万元");
        tvPusher.setText(map.get("6") == null ? "" : ConvertUtil.profitConvert(map.get("6")) + "万元");
        tvAssistant.setText(map.get("5") == null ? "" : ConvertUtil.profitConvert(map.get("5")) + "万元");
        tvLander.setText(map.get("7") == null ? "" : ConvertUtil.profitConvert(map.get("7")) + "万元");

        // Starts at zero, so negative totals cannot lower the maximum, and a NaN total never wins
        // the greater-than test.
        double maxProfit = 0;
        for (int i = 0; i < keys.length; i++) {
            Double tempProfit = map.get(keys[i]);
            if (tempProfit == null) {
                continue;
            }
            double temp = tempProfit / 10000;
            if (temp > maxProfit) {
                maxProfit = temp;
            }
        }
        // 根据最大收益的数量级取整出纵轴上限，再分成五格
        int length = maxProfit < 1 ? 0 : (int) Math.floor(Math.log10(maxProfit));
        int exp1 = (int) Math.pow(10, length);
        int exp2 = length == 0 ? 1 : (int) Math.pow(10, length - 1);
        int expL = length == 0 ? 10 : (int) (maxProfit / exp1);
        int expR = length == 0 ? (int) (maxProfit / exp1) :
                (int) ((maxProfit - ((int) (maxProfit / exp1)) * exp1) / exp2);
        // expR is the second digit of the maximum; above 5, half a leading unit is added so the
        // top clears the tallest bar.
        int lineDelta = expR > 5 ? (1 + expL) * exp1 + 5 * exp2 : (1 + expL) * exp1;
        // Integer division truncates, so five steps can fall short of the rounded top, for example
        // 11 becomes 2 and the top becomes 10.
        lineDelta = lineDelta / 5;
        // 绘制
        final int finalLineDelta = lineDelta;
        barChartView.setValues(new AxisDataAdapter() {
            @Override
            public int getCount() {
                return roles.length;
            }

            @Override
            public String getLabelText(int index) {
                return roles[index];
            }

            @Override
            public float getLabelValue(int index) {
                // The category axis places labels by index, so label values and their spacing are
                // left at zero.
                return 0;
            }

            @Override
            public float getLabelValueDelta() {
                return 0;
            }

            @Override
            public float getItemValue(int index) {
                Double profit = map.get(keys[index]);
                // Reads the raw map value, not the ten-thousand-unit figure used for the axis, and
                // a missing role draws as 0.
                return ConvertUtil.profitRound(profit == null ? 0 : profit);
            }

            @Override
            public int getItemRangeStart() {
                return 0;
            }

            @Override
            public int getItemRangeEnd() {
                return roles.length;
            }

            @Override
            public int getBeginning() {
                return 0;
            }

            @Override
            public String getCellWidth() {
                // Returns the first role label, the longest of the seven at five characters.
                return "星河湾总部";
            }
        }, new AxisDataAdapter() {

            @Override
            public int getCount() {
                // Six gridlines, from 0 to five steps, matching the division by 5 above.
                return 6;
            }

            @Override
            public String getLabelText(int index) {
                // Label i is i times the step, for example 0, 11, 22, 33, 44 and 55 when the step
                // is 11.
                return Integer.toString(finalLineDelta * index);
            }

            @Override
            public float getLabelValue(int index) {
                return finalLineDelta * index;
            }

            @Override
            public float getLabelValueDelta() {
                return finalLineDelta;
            }

            @Override
            public float getItemValue(int index) {
                return 0;
            }

            @Override
            public int getItemRangeStart() {
                return 0;
            }

            @Override
            public int getItemRangeEnd() {
                return 6;
            }

            @Override
            public int getBeginning() {
                return 0;
            }

            @Override
            public String getCellWidth() {
                // Returns the text of the top label, five times the step.
                return Integer.toString(finalLineDelta * 5);
            }
        });

    }
}
