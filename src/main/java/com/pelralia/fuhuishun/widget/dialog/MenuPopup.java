/*
 * Wraps a ListView in a full-width PopupWindow with a transparent background that closes when the
 * user touches outside it. setAdapter and setOnItemClickListener each store their value and
 * forward it to the list view whenever that view exists.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelralia.fuhuishun.R;

public class MenuPopup extends PopupWindow {


    private MenuAdapter adapter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;

    public MenuPopup(Context context){
        this(context,null);
    }
    public MenuPopup(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public MenuPopup(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_layout, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and having a background drawable together let a touch
        // outside dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);// 背景色设为透明
        setBackgroundDrawable(dw);
        setTouchable(true);

        // The list view must be found before the setters run, because each setter forwards its
        // value to it only when it is non-null.
        listView = (ListView) view.findViewById(R.id.lv_menu);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if(null != listView){
            listView.setOnItemClickListener(itemClickListener);
        }
    }


    public void setAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
        if(null != listView) {
            listView.setAdapter(adapter);
        }
    }

}
