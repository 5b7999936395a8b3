/*
 * A tab strip for a ViewPager: a row of TextView tabs with a bar under the current tab that slides
 * as pages scroll. setTabItemTitles builds the tabs and must come before setViewPager, which binds
 * click handlers only to tabs that already exist. Pager events move the bar and recolor the
 * selected tab, then go on to an optional PageChangeListener. Tab taps go to an optional
 * TabClickListener and then switch the page. Layout assumes four tabs, each a quarter of the
 * strip's width.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
	private int tabWidth;
	/**
	 * The bar height is 3 dp, converted with the system display metrics.
	 */
	private int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, Resources.getSystem().getDisplayMetrics());
	private int normalTextColor = 0xff999999;
	private int selectedTextColor = 0xffe83828;
	private int indicatorOffset = 0;
	/**
	 * Paints the bar in the selected-text color, which the constructor sets.
	 */
	private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private Rect indicatorRect;
	private List<CharSequence> tabTitles;
	private ViewPager viewPager;
	public TabClickListener tabClickListener;
	private PageChangeListener pageChangeListener;
	
	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		indicatorPaint.setColor(selectedTextColor);
		indicatorPaint.setStrokeCap(Paint.Cap.SQUARE);
		indicatorRect = new Rect();
	}
	public ViewPagerIndicator(Context context) {
		this(context, null);
	}
	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Tab width is recomputed on every draw, so it is 0 until the first draw, and offsets set
		// before then place the bar at the left edge. The bar is drawn before the children so tab
		// text sits on top of it.
		tabWidth = getWidth() / 4;
		indicatorRect.set(indicatorOffset, getHeight() - indicatorHeight, indicatorOffset + tabWidth, getHeight());
		canvas.drawRect(indicatorRect, indicatorPaint);
		super.dispatchDraw(canvas);
	}
	public void setIndicatorOffset(int position, float positionOffset) {
		// This is the bar's left edge in pixels. With tabWidth 270, page 1 and offset 0.5 it is
		// 405, halfway between the second and third tabs.
		indicatorOffset = (int) (tabWidth * (position + positionOffset));
		invalidate();
	}
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(pageChangeListener != null) {
					pageChangeListener.onPageSelected3(position);
				}
				setSelectedTextColor(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				setIndicatorOffset(position, positionOffset);
				if(pageChangeListener != null) {
					pageChangeListener.onPageScrolled3(position, positionOffset, positionOffsetPixels);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				if(pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged3(state);
				}
			}
		});
		// Starts on the first page and colors the first tab directly rather than relying on the
		// listener.
		viewPager.setCurrentItem(0);
		setSelectedTextColor(0);
		bindTabClickListeners();
	}
	public void setTabTitleAt(int index, CharSequence title) {
		View child = getChildAt(index);
		if(child instanceof TextView) {
			((TextView) child).setText(title);
		}
	}
	public void setTabTitle(CharSequence...titles) {
		// Titles beyond the number of tabs are skipped because getChildAt returns null there; no
		// tabs are created.
		for(int i = 0; i < titles.length; ++ i) {
			View child = getChildAt(i);
			if(child instanceof TextView) {
				((TextView) child).setText(titles[i]);
			}
		}
	}
	public void setTabItemTitles(List<CharSequence> titles) {
		// A null or empty list leaves the current tabs as they are; otherwise all children are
		// replaced.
		if(titles != null && titles.size() > 0) {
			removeAllViews();
			this.tabTitles = titles;
			for(CharSequence title:tabTitles) {
				TextView tabView = createTab(title);
				addView(tabView);
			}
		}
	}
	private TextView createTab(CharSequence title) {
		TextView tab = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Width is a quarter of the strip's current width, so it is 0 if titles are set before the
		// strip is laid out.
		params.width = getWidth() / 4;
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(normalTextColor);
		tab.setText(title);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		tab.setLayoutParams(params);
		return tab;
	}
	private void setSelectedTextColor(int position) {
		int childCount = getChildCount();
		for(int i = 0; i < childCount; ++ i) {
			View child = getChildAt(i);
			if(child instanceof TextView) {
				if(i == position) {
					((TextView) child).setTextColor(selectedTextColor);
				}else {
					((TextView) child).setTextColor(normalTextColor);
				}
			}
		}
	}
	private void bindTabClickListeners() {
		for(int index = 0; index < getChildCount(); ++ index) {
			final View tab = getChildAt(index);
			final int position = index;
			// Each handler captures its own index. The page switch it makes triggers
			// onPageSelected, which recolors the tabs.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tabClickListener != null) {
						tabClickListener.onTabClick(position, tab);
					}
					viewPager.setCurrentItem(position);
				}
			});
		}
	}
	public void setOnTabClickListener(TabClickListener listener) {
		this.tabClickListener = listener;
	}
	public void setOnPageChangeListener(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}
	public interface TabClickListener {
		void onTabClick(int position, View titleView);
	}
	public interface PageChangeListener {
		void onPageScrolled3(int position, float positionOffset, int positionOffsetPixels);
		void onPageSelected3(int position);
		void onPageScrollStateChanged3(int state);
	}
}
