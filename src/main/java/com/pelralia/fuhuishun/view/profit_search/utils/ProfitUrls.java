/*
 * Lists the profit-query endpoint addresses; both pusher fragments call
 * INDIVIDUAL_PROFIT_QUERY_FOR_PUSHER with dateType and dateStr.
 */
package com.pelralia.fuhuishun.view.profit_search.utils;

public interface ProfitUrls {

    /**
     * 个人收益查询
     */
    String INDIVIDUAL_PROFIT_QUERY = "https://profit-sandbox.example/api/profit/getProfitByUserId";

    /**
     * 个人收益查询（地推）
     * dateType:（月:month年:year） dateStr: 月日期：2017-1 年日期：2017
     */
    String INDIVIDUAL_PROFIT_QUERY_FOR_PUSHER = "https://profit-sandbox.example/api/profit/getHandProfit";

    /**
     * All four endpoints share one host, so moving to another server means editing each constant.
     */
    String ROLE_PROFIT_QUERY_FOR_SIMPLE = "https://profit-sandbox.example/api/profit/getSelfProfit";

    /**
     * 翼猫订单个人收益
     */
    String YIMAO_PROFIT_QUERY = "https://profit-sandbox.example/api/profit/getYMProfitByUserId";

}
