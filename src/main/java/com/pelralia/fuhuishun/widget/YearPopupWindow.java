/*
 * A full-width popup holding a grid inflated from its layout. The caller supplies the grid's
 * adapter and item-click listener through setters that store them and apply them to the grid.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.pelralia.fuhuishun.R;

public class YearPopupWindow extends PopupWindow {
	private GridView gridView;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	
	public YearPopupWindow(Context context) {
		this(context, null);
	}
	public YearPopupWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public YearPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = LayoutInflater.from(context).inflate(R.layout.year_pup_item, null, false);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Making the popup focusable and outside-touchable, with a background drawable that is
		// fully transparent here, lets a tap outside or the back key dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setTouchable(true);
		gridView = (GridView) view.findViewById(R.id.gv_year);
		// Both fields are still null at this point, so the grid starts with no adapter and no
		// listener until the setters are called.
		setAdapter(adapter);
		setItemClickListener(itemClickListener);
	}
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
		if(gridView != null) {
			gridView.setOnItemClickListener(listener);
		}
	}
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if(gridView != null) {
			gridView.setAdapter(adapter);
		}
	}
}
