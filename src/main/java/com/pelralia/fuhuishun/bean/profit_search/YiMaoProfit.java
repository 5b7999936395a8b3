/*
 * Parses a JSON response into three int totals; parse builds a fresh bean on every call and fills
 * it only when "code" is "100" and a "data" object exists.
 */
package com.pelralia.fuhuishun.bean.profit_search;

import org.json.JSONException;
import org.json.JSONObject;

public class YiMaoProfit {

    /**
     * Taken from the response as is; it is not computed from jxsTotal and qxjTotal.
     */
    private int total;
    private int jxsTotal;
    private int qxjTotal;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getJxsTotal() {
        return jxsTotal;
    }

    public void setJxsTotal(int jxsTotal) {
        this.jxsTotal = jxsTotal;
    }

    public int getQxjTotal() {
        return qxjTotal;
    }

    public void setQxjTotal(int qxjTotal) {
        this.qxjTotal = qxjTotal;
    }

    public static YiMaoProfit parse(String json){
        YiMaoProfit bean = new YiMaoProfit();
        try {
            JSONObject mainJsonObject = new JSONObject(json);

           String codeStr =  mainJsonObject.optString("code");

            // Comparing against the literal keeps this null-free; optString already gives "" for a
            // missing code, which skips parsing.
            if ("100".equals(codeStr)) {

                // A missing "data" object gives null here, and the totals then stay 0.
                JSONObject dataJSONObject = mainJsonObject.optJSONObject("data");

                if (dataJSONObject != null) {
                    bean.setTotal(dataJSONObject.optInt("total"));
                    bean.setJxsTotal(dataJSONObject.optInt("jxsTotal"));
                    bean.setQxjTotal(dataJSONObject.optInt("qxjTotal"));
                }
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so the bean is then returned with
            // all three totals at 0.
            e.printStackTrace();
        }
        return bean;
    }
}
