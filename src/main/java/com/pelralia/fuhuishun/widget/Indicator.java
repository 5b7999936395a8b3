/*
 * A row of child tabs with a colored bar drawn under the current tab, moved by a ViewPager's
 * scrolling. setViewPager adds a page listener that moves the bar through updatePosition and
 * forwards each event to an optional listener of this class's own interface. onFinishInflate
 * counts the children, onLayout splits the width equally among them, and dispatchDraw paints the
 * bar plus a grey line at the bottom edge.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.pelralia.fuhuishun.R;

public class Indicator extends LinearLayout {
	
	private final static String TAG = Indicator.class.getSimpleName();
	
	/**
	 * The number of tabs, taken from the children present after inflation. Children added later
	 * are not counted.
	 */
	private int tabCount;
	private int itemWidth;
	private int height;
	
	private int color;
	
	/**
	 * Left edge of the bar in pixels, set by updatePosition and read by dispatchDraw.
	 */
	private int indicatorX;
    private int indicatorHeight;
    
    private int edgePadding;
    
    private Paint paint;
    
    private OnPageChangeListener pageChangeListener;
    
    private ViewPager viewPager;
    
    private Rect indicatorRect = new Rect();
	
	public Indicator(Context context){
        super(context);
        init(context, null);
    }

    public Indicator(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        setBackgroundColor(Color.TRANSPARENT);
        edgePadding = dpToPx(context, indicatorHeight);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator, 0, 0);
        color = a.getColor(0, 0xff);
        a.recycle();
        //Indicator's height
        indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, Resources.getSystem().getDisplayMetrics());
        paint = new Paint();
        color = Color.parseColor("#FF0000");
        paint.setColor(color);
        paint.setAntiAlias(true);
        setWillNotDraw(false);  //Need to call the overwrite dispatchDraw()
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        // This only runs for views inflated from XML. An Indicator built in code keeps tabCount at
        // 0 and draws a zero-width bar.
        tabCount = getChildCount();
    }   

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        // When there are no children, tabCount is 0 and the underline gets no width.
        itemWidth = tabCount > 0 ? getWidth() / tabCount : 0;
        height = getHeight();
    }

    public void updatePosition(int position, float positionOffset){
        // The bar follows the pager's fractional scroll. With tabs 200px wide, position 1 and
        // offset 0.25 put the bar at (1 + 0.25) * 200 = 250.
        indicatorX = (int)((position + positionOffset) * itemWidth);
        //Mark only the tab at the current position as activated
        for(int i=0; i<getChildCount(); i++){
            getChildAt(i).setActivated(i == position);
        }
        // Redraws so that dispatchDraw uses the new indicatorX.
        invalidate();
    }
    
    public void setOnPageChangeListener ( OnPageChangeListener listener ) {
        this.pageChangeListener = listener;
    }
    
    public void setViewPager (ViewPager viewPager) {
        this.viewPager = viewPager;
        // Adds a listener; any other listeners already on the pager stay in place.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected2(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only scrolling moves the bar. Page selection and scroll-state changes are just
                // forwarded.
                updatePosition(position, positionOffset);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged2(state);
                }
            }
        });
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas){
        // Drawn after the children, so the bar and line sit on top of the tabs.
        super.dispatchDraw(canvas);
        paint.setColor(color);
        // The bar is one tab wide and covers the bottom indicatorHeight pixels of the view.
        indicatorRect.set(
                indicatorX,
                height - indicatorHeight,
                indicatorX + itemWidth,
                height
                );
        canvas.drawRect(indicatorRect, paint);
        paint.setColor(Color.parseColor("#BBBFC4"));
        // The grey line uses the same paint, recolored, and runs across the full width at y =
        // height.
        canvas.drawLine(0, height, getWidth(), height, paint);
    }

    /**
     * Mirrors ViewPager.OnPageChangeListener with suffixed method names. Calls arrive from the
     * listener added in setViewPager.
     */
    public static interface OnPageChangeListener {
        public void onPageScrollStateChanged2(int state);
        public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);
        public void onPageSelected2(int position);
    }
    
    public static int dpToPx(Context context, float dp){
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
