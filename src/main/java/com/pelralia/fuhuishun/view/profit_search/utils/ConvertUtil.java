/*
 * Scales raw profit amounts into 万 by dividing by 10000; the string forms print two decimals under
 * Locale.CHINA, so 123456 becomes 12.35.
 */
package com.pelralia.fuhuishun.view.profit_search.utils;

import java.util.Locale;

public class ConvertUtil {

    //用于换算金额，换成“万元”显示
    public static String profitConvert(double profit){
        return String.format(Locale.CHINA, "%.2f", profit / 10000);
    }

    public static String profitConvert(float profit){
        return String.format(Locale.CHINA, "%.2f", profit / 10000);
    }

    public static float profitRound(double profit){
        // E.g. 25000 returns 2.5.
        return (float)((profit / 10000) * 100) / 100;
    }



    public static String convert(float profit){
        return String.format(Locale.CHINA, "%.2f", profit);
    }

}
