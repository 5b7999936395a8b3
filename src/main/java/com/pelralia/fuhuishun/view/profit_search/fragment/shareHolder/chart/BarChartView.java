/*
 * Draws a horizontally scrollable bar chart whose y labels stay fixed on the left while x labels,
 * bar backgrounds, bars and value texts move with the view's scrollX. setValues passes the two
 * adapters to the axis holder and calls requestLayout. onMeasure then builds two TextViews used as
 * label stamps, onLayout derives the content rectangle, label spacing, row height and scroll
 * limits from them, and onDraw reads those fields. Touch handling moves between resting, click and
 * scroll states, drags through scrollBy clamped by adjust, and on a fast release starts a Scroller
 * fling that computeScroll replays. Nothing is laid out or drawn until the holder reports axis
 * data.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class BarChartView extends View {

	/**
	 * Unit passed to computeCurrentVelocity, so velocities come out in pixels per second.
	 */
	private static final int PIXELS_PER_SECOND = 1000;

	/**
	 * Touch states: resting after up or cancel, click from down until the slop is passed, scroll
	 * while dragging.
	 */
	private static final int TOUCH_STATE_RESTING = 0;

	private static final int TOUCH_STATE_CLICK = 1;

	private static final int TOUCH_STATE_SCROLL = 2;

	//坐标轴的颜色
	private int axisLineColor;

	//坐标轴的粗细
	private float axisLineWidth;

	//x坐标自定义显示的总个数
	private int configXLabelCount;

	//x坐标标签间的最小间距
	private float minXLabelPadding;

	//x坐标自定义显示的字体颜色
	private int xLabelColor;

	//x坐标自定义显示的字体大小
	private float xLabelTextWidth;

	//y坐标自定义显示的字体颜色
	private int yLabelColor;

	//y坐标自定义显示的字体大小
	private float yLabelTextWidth;

	//y柱状图的背景颜色
	private int barBackgroundColor;

	//柱状图的颜色
	private int barColor;

	//柱状图的宽度
	private float barWidth;

	//x坐标轴与x坐标标签间距
	private float paddingX2C;

	//y坐标轴与y坐标标签间距
	private float paddingY2C;

	//y坐标标签的高度
	private float yLabelHeight;

	//x坐标标签的宽度
	private float xLabelWidth;

	//x坐标标签间的间距
	private float xLabelPadding;

	//x坐标标签的高度
	private float xLabelHeight;

	//x坐标可见标签的个数
	private int xLabelCount;

	//y坐标标签的宽度
	private float yLabelWidth;

	//y坐标标签的总个数
	private int yLabelCount;

	//内容路径
	private Path contentPath;

	//x坐标标签路径
	private Path xLabelPath;

	private float[] y = {115, 70, 90, 100, 140, 60, 115, 70, 90, 100, 140, 60};

	//上下两个值的间距
	private float itemHeight;

	/**
	 * Row height used only by onMeasure to size a wrap-content view; the drawn row height is
	 * itemHeight from onLayout.
	 */
	private float configItemHeight;

	// 向左滑动的宽度
	private float maxLeftScrollX;

	//向右滑动的宽度
	private float maxRightScrollX;

	//内容区域
	private RectF contentRect;

	/**
	 * View bounds minus padding, set in onLayout.
	 */
	private RectF visibleRect;

	/**
	 * Reused text bounds box for each value label in onDraw.
	 */
	private RectF tempRt;

	/**
	 * Number of leading entries of pts and ptValues filled by the current onDraw pass; pts may
	 * hold more points than this.
	 */
	private int ptSize;

	/**
	 * Values matching pts index by index, read back when drawing the value texts.
	 */
	private float[] ptValues;

	//柱顶中心点的集合
	private List<PointF> pts;

	//x坐标滚动scroller
	private Scroller scroller;

	//坐标轴数据
	private AxisHolder axisHolder;

	//画笔
	private Paint paint;

	//触碰的状态：滑动、静止和点击
	private int touchState;

	/**
	 * Set on ACTION_DOWN and cleared in endTouch; onDraw uses it with pressedPos to pick the bar
	 * paint style.
	 */
	private boolean pressed;

	/**
	 * Index of the pressed item found by onDraw's hit test, -1 until one is found.
	 */
	private int pressedPos;

	//线性速率
	private VelocityTracker velocityTracker;

	//触摸滑动阈值
	private int threshold;

	//x上一个值
	private float prevX;

	//x当前值
	private int touchX;

	/**
	 * ACTION_DOWN coordinates as reported by the event.
	 */
	private float pressedX;

	private float pressedY;

	//字体颜色
	private int valueTextColor;

	//字体大小
	private float valueTextSize;

	public BarChartView(Context context) {
		this(context, null);
	}

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 初始化画笔
	 *
	 * @param context
	 * @param attrs   属性配置文件
	 */
	private void init(Context context, AttributeSet attrs) {
		tempRt = new RectF();
		visibleRect = new RectF();
		contentRect = new RectF();
		xLabelPath = new Path();
		contentPath = new Path();

		//写了一个配置文件，进行配置当前的自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);

		// Attributes are read by index into R.styleable.BarChartView, so these indexes follow that
		// array's order; each second argument is the fallback.
		axisLineColor = a.getColor(0, 0xFF888888);
		axisLineWidth = a.getDimension(1, 1f);

		xLabelColor = a.getColor(2, Color.BLACK);
		xLabelTextWidth = a.getDimension(3, 10);
		yLabelColor = a.getColor(4, Color.BLACK);
		yLabelTextWidth = a.getDimension(5, 10);

		barBackgroundColor = a.getColor(7, 0xFF888888);
		barColor = a.getColor(6, Color.RED);
		barWidth = a.getDimension(8, 30);

		paddingX2C = a.getDimension(12, 10);
		paddingY2C = a.getDimension(11, 10);

		configXLabelCount = a.getInteger(10, 5);
		minXLabelPadding = a.getDimension(9, 16);

		configItemHeight = a.getDimension(13, 50);

		valueTextColor = a.getColor(14, Color.BLACK);
		valueTextSize = a.getDimension(15, 28);

		// The TypedArray must not be read after recycle, so every attribute is fetched above.
		a.recycle();

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		touchState = TOUCH_STATE_RESTING;
		// Distance a finger must move horizontally before a click becomes a scroll.
		threshold = ViewConfiguration.get(context).getScaledTouchSlop();
		pts = new ArrayList<>();
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());

		axisHolder = new AxisHolder();
	}

	/**
	 * 设置数据来源（坐标轴数据）
	 *
	 * @param xAdapter   x坐标值
	 * @param yAdapter   y坐标值
	 * @return BarChartView
	 */
	public BarChartView setValues(AxisDataAdapter xAdapter, AxisDataAdapter yAdapter) {
		axisHolder.setValues(xAdapter, yAdapter);

		// ptValues is sized by the x item count and pts grows by that many points; onDraw refills
		// both from index 0 on every pass.
		ptSize = 0;//实时计数
		//ptValues储存y坐标值
		ptValues = new float[xAdapter.getCount()];
		//为每一个数据项创建一个点
		for(int i = 0; i < xAdapter.getCount(); i++) {
			pts.add(new PointF());
		}

		// Triggers onMeasure, which creates the label views, and onLayout, which derives all
		// geometry used by onDraw.
		requestLayout();
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Without data onLayout also returns early, so the geometry fields would not be set.
		if(!axisHolder.hasAxisData()) {
			return;
		}

		int xBeginning = axisHolder.getXBeginning();

		//画布的保存（save），平移（translate），恢复（restore）的方式
		//来分别绘制两个不同方向的坐标刻度值
		//y轴坐标刻度值的绘制
		canvas.save();
		// The canvas arrives shifted by -scrollX; translating back keeps the axes and y labels
		// fixed on screen.
		canvas.translate(getScrollX(), getScrollY());

		// Because itemHeight is contentRect.height() / (yLabelCount - 1), this lands on
		// contentRect.top, e.g. bottom 500, itemHeight 100, 5 labels gives 100.
		float top = contentRect.bottom - itemHeight * (yLabelCount - 1);
		float left = visibleRect.left;
		float parallelLineLeft = contentRect.left;

		//画坐标轴
		float axisTopY = top + 0.5f * yLabelHeight;
		float axisBottomY = contentRect.bottom + 0.5f * yLabelHeight;
		paint.setColor(axisLineColor);
		paint.setStrokeWidth(axisLineWidth);
		canvas.drawLine(parallelLineLeft, axisTopY, parallelLineLeft, axisBottomY, paint);
		canvas.drawLine(parallelLineLeft, axisBottomY, parallelLineLeft + contentRect.width(), axisBottomY, paint);

		// 画y坐标标签
		canvas.translate(left, top);
		TextView yMeasureTextView = axisHolder.getYLabelView();
		// The highest index is drawn at the top, then each row steps down one itemHeight.
		for(int i = yLabelCount - 1; i >= 0; i--) {
			yMeasureTextView.setText(axisHolder.getYLabelText(i));
			yMeasureTextView.draw(canvas);
			canvas.translate(0, itemHeight);
		}
		canvas.restore();

		// 画x坐标标签
		canvas.save();
		// scrollX滑动的宽度
		int first = (int) (getScrollX() / (xLabelWidth + xLabelPadding)) + xBeginning -3 ;
		float labelCenterX = contentRect.left + (first - xBeginning) * (xLabelWidth + xLabelPadding);
		float labelCenterY = contentRect.bottom + paddingX2C ;
		int count = first + xLabelCount + 6 + 1;

		xLabelPath.reset();
		// Clips labels to a strip xLabelCount slots wide below the content area, shifted by
		// scrollX so it stays put on screen while labels move under it.
		xLabelPath.addRect(contentRect.left + getScrollX(), contentRect.bottom, contentRect.left + getScrollX() + xLabelCount * (xLabelWidth + xLabelPadding), contentRect.bottom + getHeight(), Direction.CCW);
		canvas.clipPath(xLabelPath);

		// Starts one xLabelPadding in, since the padding is spread over xLabelCount + 1 gaps
		// including the leading one.
		canvas.translate(labelCenterX + xLabelPadding, labelCenterY);
		TextView xMeasureTextView = axisHolder.getXLabelView();
		for(int i = first; i < count; i++) {
			if(i < axisHolder.getXLabelCount() && i >= 0) {
				xMeasureTextView.setText(axisHolder.getXLabelText(i));
				xMeasureTextView.draw(canvas);
			}
			// Translates even for skipped indexes so each label keeps the slot matching its index.
			canvas.translate(xLabelPadding + xLabelWidth, 0);
		}
		canvas.restore();

		//内容区域裁剪路径
		canvas.save();
		contentPath.reset();
		// Clips bars to the content area extended by one y label height above and below, which
		// covers the half-label offset of the bar baseline.
		contentPath.addRect(contentRect.left + getScrollX(), contentRect.top - yLabelHeight, contentRect.right + getScrollX(), contentRect.bottom + yLabelHeight, Direction.CCW);
		canvas.clipPath(contentPath);

		// 计算柱顶的点
		float minValue = axisHolder.getYLabelValue(axisHolder.getYBeginning());
		// y坐标底部坐标进行偏移后的y坐标值
		float heightY = contentRect.bottom + 0.5f * yLabelHeight;
		// Starts half a label left because the loop adds one slot before each use; the first
		// center becomes labelCenterX + xLabelPadding + xLabelWidth / 2, the center of the
		// matching x label.
		float centerX = labelCenterX - xLabelWidth / 2f;
		ptSize = 0;
		for(int i = first; i < count; i++) {
			centerX += xLabelWidth + xLabelPadding;
			if(axisHolder.isItemInRange(i)) {
				float value = axisHolder.getYItemValue(i);
				ptValues[ptSize] = value;
				//在这个直角坐标系统中，y轴的方向以向下为正方向，即向下的方向是y值增大的方向；
				//x轴滑动的范围内的y坐标值确定
				float centerY = heightY - (value - minValue) / axisHolder.getYLabelValueDelta() * itemHeight;
				pts.get(ptSize).set(centerX, centerY);
				ptSize++;

				// Records the first in-range item whose bar spans pressedX horizontally and passes
				// the pressedY test; the -1 check keeps it to one match per press.
				if(pressed && pressedPos == -1 && pressedX > centerX - barWidth / 2 && pressedX < centerX + barWidth / 2 && pressedY > minValue && pressedY < value) {
					pressedPos = i;
				}
			}
		}

		// 画背景
		paint.setStyle(Paint.Style.FILL);
		float backLeft = 0;
		// Same as axisTopY, so each background column spans the full axis height.
		float backTop = contentRect.bottom - itemHeight * (yLabelCount - 1) + 0.5f * yLabelHeight;
		float backRight = 0;
		float backBottom = heightY;
		for(int i = 0; i < ptSize; i++) {
			PointF point = pts.get(i);
			paint.setColor(barBackgroundColor);
			backLeft = point.x - barWidth / 2f;

			backRight = point.x + barWidth / 2f;

			canvas.drawRect(backLeft, backTop, backRight, backBottom, paint);
		}

		// 画柱状图
		if(pressed && pressedPos != -1) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1f);
		} else {
			paint.setStyle(Paint.Style.FILL);
		}

		// Bars run from the computed top down to heightY, reusing backBottom from the background
		// pass.
		for(int i = 0; i < ptSize; i++) {
			PointF point = pts.get(i);
			paint.setColor(barColor);
			backLeft = point.x - barWidth / 2f;
			backTop = point.y;
			backRight = point.x + barWidth / 2f;
			canvas.drawRect(backLeft, backTop, backRight, backBottom, paint);
		}

		// 画点的值
		paint.setTextSize(valueTextSize);
		paint.setColor(valueTextColor);
		// Zero stroke width is a hairline, so text is not thickened by the previous stroke.
		paint.setStrokeWidth(0);
		for(int i = 0; i < ptSize; i++) {
			PointF point = pts.get(i);
			String text = ConvertUtil.convert(ptValues[i]);
			Util.getTextBounds(paint, tempRt, text);
			float left2 = point.x - tempRt.width() / 2f;
			// Centers the value over the bar and places it 4 px above the bar top.
			float top2 = point.y - tempRt.height() - 4;
			tempRt.offset(left2, top2);
			canvas.drawText(text, tempRt.left, Util.getBaseline(paint, tempRt.top, tempRt.bottom), paint);
		}
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The label views used below only exist after onMeasure ran with data.
		if(!axisHolder.hasAxisData()) {
			return;
		}

		super.onLayout(changed, left, top, right, bottom);
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		visibleRect.set(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);

		if(axisHolder != null) {
			//得到x,y坐标轴的数据
			TextView measureTextViewX = axisHolder.getXLabelView();
			TextView measureTextViewY = axisHolder.getYLabelView();

			// Uses the sizes given by the layout call in onMeasure.
			xLabelWidth = measureTextViewX.getWidth();
			xLabelHeight = measureTextViewX.getHeight();
			yLabelWidth = measureTextViewY.getWidth();
			yLabelHeight = measureTextViewY.getHeight();

			// Left edge leaves room for the y label width and its gap; bottom leaves room for the
			// x label height and its gap.
			contentRect.set(visibleRect.left + measureTextViewY.getMeasuredWidth() + paddingY2C, visibleRect.top, visibleRect.right, visibleRect.bottom - paddingX2C - measureTextViewX.getMeasuredHeight());

			// Labels that fit with at least minXLabelPadding around each; e.g. width 400, label
			// 60, padding 16 gives 384 / 76 = 5.
			int maxCount = (int) ((contentRect.width() - minXLabelPadding) / (xLabelWidth + minXLabelPadding));
			if(configXLabelCount > maxCount) {
				xLabelCount = maxCount;
			} else {
				xLabelCount = configXLabelCount;
			}

			yLabelCount = axisHolder.getYLabelCount();

			//确定x轴标签间的间距
			xLabelPadding = (contentRect.width() - xLabelCount * xLabelWidth) / (xLabelCount + 1);
			// Assumes at least two y labels, since rows are the gaps between them.
			itemHeight = contentRect.height() / (yLabelCount - 1);


			int xBeginning = axisHolder.getXBeginning();
			// Shadows the field: this local is the total item count, this.xLabelCount the visible
			// count.
			int xLabelCount = axisHolder.getXLabelCount();

			// Keeps the last page full; e.g. 12 items, 5 visible, beginning 10 becomes 7.
			if(xBeginning + this.xLabelCount >= xLabelCount) {
				xBeginning = xLabelCount - this.xLabelCount;
			}
			// 向右可滑动的距离
			maxRightScrollX = xBeginning * (xLabelWidth + xLabelPadding);
			// 向左可滑动的距离
			maxLeftScrollX = (xLabelCount - this.xLabelCount) * (xLabelWidth + xLabelPadding) - maxRightScrollX;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!axisHolder.hasAxisData()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// New stamp views are built on every measure pass with data and handed to the axis
			// holder.
			TextView measureTextViewX = new TextView(getContext());
			measureTextViewX.setTextSize(TypedValue.COMPLEX_UNIT_PX, xLabelTextWidth);
			measureTextViewX.setTextColor(xLabelColor);
			measureTextViewX.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			measureTextViewX.setGravity(Gravity.CENTER);
			
			TextView measureTextViewY = new TextView(getContext());
			measureTextViewY.setTextSize(TypedValue.COMPLEX_UNIT_PX, yLabelTextWidth);
			measureTextViewY.setTextColor(yLabelColor);
			measureTextViewY.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			measureTextViewY.setGravity(Gravity.RIGHT);
			
			axisHolder.setLabelViews(measureTextViewX, measureTextViewY);

			// 以UNSPECIFIED模式测量并布局标签TextView
			int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			measureTextViewX.setText(axisHolder.getXMeasureText());
			measureTextViewX.measure(widthMeasureSpec2, heightMeasureSpec2);
			measureTextViewY.setText(axisHolder.getYMeasureText());
			measureTextViewY.measure(widthMeasureSpec2, heightMeasureSpec2);
			// Laying them out gives getWidth and getHeight the values onLayout and onDraw read.
			measureTextViewX.layout(0, 0, measureTextViewX.getMeasuredWidth(), measureTextViewX.getMeasuredHeight());
			measureTextViewY.layout(0, 0, measureTextViewY.getMeasuredWidth(), measureTextViewY.getMeasuredHeight());

			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			if(heightMode == MeasureSpec.EXACTLY) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				// Rows times configItemHeight plus axis width and padding; e.g. 5 labels at 50
				// give 200 px plus extras, then the x label height and gap are added.
				float height = configItemHeight * (axisHolder.getYLabelCount() - 1) + axisLineWidth + (getPaddingTop() + getPaddingBottom());
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (measureTextViewX.getHeight() + paddingX2C + height), MeasureSpec.EXACTLY);
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 左右滚动时不让父控件拦截事件
				if(getParent() != null) {
					// Keeps a scrolling parent from taking the horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				startTouch(event);
				handled = true;
				break;
			case MotionEvent.ACTION_UP:
				if(touchState == TOUCH_STATE_SCROLL) {
					touchX = (int) event.getX();
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(PIXELS_PER_SECOND);
					//通过velocityTracker.getXVelocity()获取速度
					//getXvelocity()与getYvelocity()之前必须要调用computeCurrentVelocity()
					int velocity = (int) velocityTracker.getXVelocity();
					int minimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
					if(Math.abs(velocity) > minimumFlingVelocity) {
						prevX = touchX;
						// The fling has no x bounds; computeScroll applies the limits, and prevX
						// tracks the Scroller's x so only differences are applied.
						scroller.fling(touchX, 0, velocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
						// Invalidating makes the framework call computeScroll during the next
						// draw.
						invalidate();
					}
				} else if(touchState == TOUCH_STATE_CLICK) {
				}
				endTouch();
				handled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchState == TOUCH_STATE_CLICK) {
					startScrollIfNeeded(event);
					handled = true;
				} else if(touchState == TOUCH_STATE_SCROLL) {
					velocityTracker.addMovement(event);
					int x = (int) event.getX();
					// Positive when the finger moves right; adjust negates it so content follows
					// the finger.
					int deltaX = x - touchX;
					scrollBy((int) adjust(deltaX), 0);
					touchX = x;
					handled = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				endTouch();
				handled = true;
				break;
		}

		return handled;
	}

	/**
	 * Returns the scroll step -deltaX clamped so scrollX stays within [-maxRightScrollX,
	 * maxLeftScrollX]; e.g. scrollX 100, maxLeftScrollX 150, deltaX -80 gives distance 180, so 50
	 * is returned.
	 */
	private float adjust(int deltaX) {
		float scrollX = getScrollX();
		float distance = scrollX - deltaX;
		// 右滑动超过可滑动的极限时,只能滑到极限值
		// 左滑动超过可滑动的极限时,只能滑到极限值
		return distance < -maxRightScrollX ? -maxRightScrollX - scrollX : (distance > maxLeftScrollX ? (maxLeftScrollX - scrollX) : -deltaX);

	}

	/**
	 * Scrolling starts only when items exceed the visible count and the finger has moved past the
	 * touch slop.
	 */
	private boolean startScrollIfNeeded(MotionEvent event) {
		if(axisHolder.hasAxisData()) {
			if(axisHolder.getXLabelCount() > xLabelCount && Math.abs((int) event.getX() - touchX) > threshold) {
				touchState = TOUCH_STATE_SCROLL;
				return true;
			}
		}
		return false;
	}

	//惯性滚动
	@Override
	public void computeScroll() {
		// scrollBy invalidates the view, so this repeats each frame until the Scroller finishes.
		if(!scroller.isFinished()) {
			if(scroller.computeScrollOffset()) {
				int currX = scroller.getCurrX();
				int deltaX = (int) (currX - prevX);
				//left不能超过最左边，right不能超过最右边
				if(Float.compare(getScrollX() + deltaX, maxLeftScrollX) > 0 || Float.compare(getScrollX() + deltaX, -maxRightScrollX) < 0) {
					scroller.forceFinished(true);
				}
				prevX = currX;
				scrollBy((int) adjust(deltaX), 0);
			}
		}
	}

	private void startTouch(MotionEvent event) {
		touchX = (int) event.getX();
		touchState = TOUCH_STATE_CLICK;
		if(!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
		// A tracker is obtained only when none exists; endTouch releases it.
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
		}
		pressed = true;
		// Cleared so onDraw's hit test can record the item under this new press.
		pressedPos = -1;
		pressedX = event.getX();
		pressedY = event.getY();
	}

	private void endTouch() {
		if(velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		touchState = TOUCH_STATE_RESTING;
		pressed = false;
	}

}
