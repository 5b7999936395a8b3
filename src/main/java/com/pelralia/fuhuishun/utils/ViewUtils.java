/*
 * Small view helpers: one turns a dp size into whole pixels for a given context, and the other
 * recolours and bolds one text view in a list while clearing the rest.
 */
package com.pelralia.fuhuishun.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

public class ViewUtils {
    /**
     * param context : 上下文内容
     * dp : dp值
     * 将dp值转化成px值
     * return  返回px值
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 高亮选中文本视图
     * @param viewList
     * @param selectPosition
     */
    public static void highlightSelectedText(List<TextView> viewList,int selectPosition){
        // An index outside the list leaves every view plain.
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setTextColor(i == selectPosition ? Color.parseColor("#EF3828") : Color.parseColor("#999999"));
            viewList.get(i).getPaint().setFakeBoldText(i == selectPosition);
        }
    }
}
