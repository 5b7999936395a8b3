/*
 * Turns a profit-query JSON response into a total plus two lists of profit entries, one for
 * district managers and one for first-level dealers. parse is the entry point: it checks the
 * response code, reads the top-level total, then walks the arrays under keys "1" and "2" of the
 * data object. It builds one Item per element with the same field mapping for both lists. Callers
 * get null when the code is not 100 or when the JSON cannot be read, so a non-null result always
 * has both lists set, possibly empty.
 */
package com.pelralia.fuhuishun.bean.profit_search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiMaoProfitOld {

    /**
     * Read from the top-level total field, not from the data object; stays 0 when that field is
     * absent.
     */
    private int total;
    //一级经销商的奖金
    private List<Item> dealerProfits;
    //地区经理的奖金
    private List<Item> districtProfits;

    public List<Item> getDealerProfits() {
        return dealerProfits;
    }

    public void setDealerProfits(List<Item> dealerProfits) {
        this.dealerProfits = dealerProfits;
    }

    public List<Item> getDistrictProfits() {
        return districtProfits;
    }

    public void setDistrictProfits(List<Item> districtProfits) {
        this.districtProfits = districtProfits;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null for a non-100 code and also when any JSONException is thrown, for example when
     * data is missing or not an object, or when an array element is not an object; the exception
     * is only printed.
     */
    public static YiMaoProfitOld parse(String json){
        YiMaoProfitOld profitOld;
        try {
            profitOld = new YiMaoProfitOld();
            JSONObject object = new JSONObject(json);
            // optString also turns a numeric code into its text, so both 100 and "100" pass the
            // check; a missing code fails it and leads to null.
            String code = object.optString("code");
            // code = 100 请求返回成功
            if ("100".equals(code)){
                profitOld.setTotal(object.optInt("total"));
                JSONObject dataObject = object.getJSONObject("data");
                // 地区经理的数据
                List<Item> items = new ArrayList<>();
                // Key "1" holds the district manager entries; optJSONArray gives null when the key
                // is absent or not an array, and the list then stays empty instead of null.
                JSONArray districtProfitArray = dataObject.optJSONArray("1");
                if (districtProfitArray != null){
                    for (int i = 0; i < districtProfitArray.length(); i++){
                        Item item = new Item();
                        JSONObject jsonObject = districtProfitArray.getJSONObject(i);
                        item.setId(jsonObject.optString("id"));
                        item.setUser(jsonObject.optString("user"));
                        // The opt getters fall back to defaults on missing fields: an empty string
                        // for text, 0 for int and long, and NaN for profit.
                        item.setProfit(jsonObject.optDouble("profit"));
                        item.setCreateTime(jsonObject.optLong("createTime"));
                        item.setSource(jsonObject.optString("source"));
                        item.setType(jsonObject.optInt("type"));
                        item.setTimestamp(jsonObject.optLong("timestamp"));
                        items.add(item);
                    }
                }
                profitOld.setDistrictProfits(items);
                // 一级经销商的数据
                List<Item> items2 = new ArrayList<>();
                // Key "2" holds the first-level dealer entries, read with the same mapping as
                // above.
                JSONArray dealerProfitArray = dataObject.optJSONArray("2");
                if (dealerProfitArray != null){
                    for (int i = 0; i < dealerProfitArray.length(); i++){
                        Item item = new Item();
                        JSONObject jsonObject = dealerProfitArray.getJSONObject(i);
                        item.setId(jsonObject.optString("id"));
                        item.setUser(jsonObject.optString("user"));
                        item.setProfit(jsonObject.optDouble("profit"));
                        item.setCreateTime(jsonObject.optLong("createTime"));
                        item.setSource(jsonObject.optString("source"));
                        item.setType(jsonObject.optInt("type"));
                        item.setTimestamp(jsonObject.optLong("timestamp"));
                        items2.add(item);
                    }
                }
                profitOld.setDealerProfits(items2);
            }else {
                return null;
            }
        } catch (JSONException e) {
            profitOld = null;
            e.printStackTrace();
        }
        return profitOld;
    }


    /**
     * One profit record; createTime and timestamp keep the raw longs from the JSON with no unit
     * conversion.
     */
    public static class Item{
        private String id;
        private long createTime;
        private String user;
        private double profit;
        private String source;
        private int type;
        private long timestamp;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
