package com.pelralia.fuhuishun.bean.profit_search;

/**
 * Pusher profit is yiMao plus the "avg" and "data" totals.
 */
public class PusherProfit {


    public int yiMao;

    public DataBean dataBean;

    public DataBean avgBean;

    public int getTotal(){
        // beans stay null when the response code was not "100"
        int total = yiMao;
        if (avgBean != null){
            total = total + avgBean.getTotal();
        }
        if (dataBean != null){
            total = total + dataBean.getTotal();
        }
        return total;
    }
}
