/*
 * Names the keys for profit requests: COOKIE is sent as a header name, while USER_ID, ACCESS_KEY,
 * DATE_TYPE and DATE_STR are request parameters.
 */
package com.pelralia.fuhuishun.view.profit_search.utils;

public class ProfitConstants {

    //收益查询接口的参数
    public final static String USER_ID = "userId";
    public final static String COOKIE = "cookie";
    public final static String ACCESS_KEY = "accessKey";
    public final static String DATE_TYPE = "dateType";
    public final static String DATE_STR = "dateStr";
    public final static String ROLE = "role";
}
