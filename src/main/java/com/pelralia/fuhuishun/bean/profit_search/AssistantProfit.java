/*
 * Combines two profit sources, each parsed from its own JSON response; getTotal adds the totals of
 * whichever parsed beans exist, so an unset source counts as 0.
 */
package com.pelralia.fuhuishun.bean.profit_search;

public class AssistantProfit {
    public YiMaoProfit yiMaoProfit;
    public DataBean fhsProfit;

    public int getTotal(){
        int total = 0;
        if (fhsProfit != null){
            total = total + fhsProfit.getTotal();
        }
        if (yiMaoProfit != null){
            total = total + yiMaoProfit.getTotal();
        }
        return total;
    }

    public void obtainFhsProfit(String json){
        fhsProfit = DataBean.parseData(json, false);
    }

    public void obtainYiMaoProfit(String json){
        yiMaoProfit = YiMaoProfit.parse(json);
    }

}
