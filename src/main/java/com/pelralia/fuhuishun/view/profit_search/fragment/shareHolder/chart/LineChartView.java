/*
 * Draws a horizontally scrollable line chart. The y-axis labels and horizontal grid lines stay
 * fixed on the left. A strip of x labels scrolls, with a polyline, dot nodes and a value caption
 * above each dot. Data comes in through setValues into the axis holder. onMeasure then builds and
 * sizes the two label TextViews, and onLayout derives the content rectangle, labels per screen,
 * spacing, row height and scroll bounds. onDraw uses those values, so these steps must run in that
 * order once data is set. Touch handling drags and flings the view's scrollX within the bounds
 * from onLayout, and onDraw offsets the fixed parts by the scroll so only the x strip and curve
 * move.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class LineChartView extends View{
	
	private int horizontalLineColor;	//水平线的颜色
	private float horizontalLineWidth;	//水平线的宽度（粗细）
	
	private int xLabelColor;			//x轴label值的颜色
	private float xLabelTextWidth;		//x轴label值的文字大小
	
	private int yLabelColor;			//y轴label值的颜色
	private float yLabelTextWidth;		//y轴label值的文字大小	
	
	private int curveColor;				//折线的颜色
	private float curveWidth;			//折线的宽度（粗细）
	
	private float xLabelWidth, xLabelHeight;	// label控件宽度和高度
	private float yLabelWidth, yLabelHeight;	
	private RectF tempRt;
	private RectF visibleRect;			// 可视矩形区域(padding之内)
	private RectF contentRect;			// 内容所占区域(label + chart)
	private float paddingX2C, paddingY2C;	// 线条区域和label文字之间的距离
	private float minXLabelPadding;			// x轴label之间的最小间距，用于计算每屏可显示的label个数	
	
	// 实际与配置值
	private int configXLabelCount;		//要配置的每屏x轴label值的个数
	private int xLabelCount;			//x轴的label值的个数
	private int yLabelCount;			//y轴的label值的个数
	private float xLabelPadding;		//x轴的label值之间的距离
	private float configItemHeight;		//要配置的线条区域每个label的单位高度
	private float itemHeight;			//线条区域的每个label单位的高度
	
	private float[] y = {
			115, 50, 90, 100, 140, 60, 115, 70, 90, 100, 140, 60
	};
	private int ptSize;							// 缓冲点数组使用大小
	private int nodeRadius = 10;				// 点节点半径	
	private float[] ptValues;					// 缓冲点对应的坐标数据
	private List<PointF> pts;					// 缓冲点
	private Path curvePath;						// 曲线
	private Path xLabelPath;					// x轴label路径（剪切部分显示部分）
	private Path contentPath;
	private Paint paint;
	private int touchState;						// 触摸状态 0 : 初始 1: 触摸开始 2: 滑动开始
	private VelocityTracker velocityTracker; 	// 速度追踪器
	private Scroller scroller;					// 滑动器
	private int touchX;							//手指触摸的x坐标
	private float prevX;						//上次动画的x坐标
	/**
	 * Scroll bounds set in onLayout: getScrollX stays between -maxRightScrollX and maxLeftScrollX,
	 * so negative scroll reveals labels before the starting index and positive scroll reveals
	 * those after it.
	 */
	private float maxLeftScrollX, maxRightScrollX;
	private int threshold; 						// 滑动检测临界值，大于此值才算滑动
	private int valueTextColor;
	private float valueTextSize;
	/**
	 * Supplies the labels, item values and the two label TextViews that measuring, layout and
	 * drawing all share.
	 */
	private AxisHolder axisHolder;

	private static final int PIXELS_PER_SECOND = 1000;	// 惯性滑动像素
	private static final int TOUCH_STATE_RESTING = 0;
	private static final int TOUCH_STATE_CLICK = 1;
	private static final int TOUCH_STATE_SCROLL = 2;

	public LineChartView(Context context) {
		this(context, null);
	}
	
	public LineChartView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
	
		tempRt = new RectF();
		visibleRect = new RectF();
		contentRect = new RectF();
		curvePath = new Path();
		xLabelPath = new Path();
		contentPath = new Path();
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LineChartView);
		horizontalLineColor = t.getColor(0, Color.GRAY);
		horizontalLineWidth = t.getDimension(1, 1.f);
		
		xLabelColor = t.getColor(2, Color.BLACK);
		xLabelTextWidth = t.getDimension(3, 28.f);
		
		yLabelColor = t.getColor(4, Color.BLACK);
		yLabelTextWidth = t.getDimension(5, 28.f);
		
		curveColor = t.getColor(6, Color.RED);
		curveWidth = t.getDimension(7, 8.f);
		
		paddingX2C = t.getDimension(11, 10.f);
		paddingY2C = t.getDimension(10, 10.f);
		
		configXLabelCount = t.getInteger(9, 5);
		minXLabelPadding = t.getDimension(8, 4.f);
		
		configItemHeight = t.getDimension(12, 50.f);
		
		valueTextColor = t.getColor(13, Color.GRAY);
		valueTextSize = t.getDimension(14, 20.f);
		t.recycle();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		touchState = TOUCH_STATE_RESTING;
		threshold = ViewConfiguration.get(context).getScaledTouchSlop();
		pts = new ArrayList<PointF>();
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		axisHolder = new AxisHolder();
	}
	
	/**
	 * Replaces the data, sizes the value buffer to the x item count and adds one reusable point
	 * per item, then requests a new measure and layout; returns this for chaining.
	 */
	public LineChartView setValues(AxisDataAdapter xAdapter, AxisDataAdapter yAdapter) {
		this.axisHolder.setValues(xAdapter, yAdapter);
		this.ptSize = 0;
		this.ptValues = new float[xAdapter.getCount()];
		for (int i = 0; i < xAdapter.getCount(); i++) {
			pts.add(new PointF());
		}
		requestLayout();
		return this;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!axisHolder.hasAxisData()) return;
		// 获取x轴label显示开始的位置
		int xBeginning = axisHolder.getXBeginning();
		canvas.save();
		
		//画水平线
		float top = contentRect.bottom - (yLabelCount - 1) * itemHeight;
		float left = visibleRect.left;
		float right = contentRect.left;
		// Lines start half a y label height below top so each one lines up with the vertical
		// center of its y label.
		float bottom = top + yLabelHeight * 0.5f;
		// Undoing the scroll offset keeps the grid lines and y labels fixed while the content
		// scrolls under them.
		canvas.translate(getScrollX(), getScrollY());
		paint.setColor(horizontalLineColor);
		paint.setStrokeWidth(horizontalLineWidth);
		for(int i = 0; i < yLabelCount; i++){
			canvas.drawLine(right, bottom, right + contentRect.width(), bottom, paint);
			bottom = bottom + itemHeight;
		}
		
		//画y轴的label值		
		canvas.translate(left, top);
		TextView yLabelView = axisHolder.getYLabelView();
		// Labels are drawn from the last index down, so the highest index sits on the top row and
		// index 0 on the bottom line.
		for (int i = yLabelCount - 1; i >= 0; i--) {
			String text = axisHolder.getYLabelText(i);
			yLabelView.setText(text);
			yLabelView.draw(canvas);
			canvas.translate(0, itemHeight);
		}
		canvas.restore();
		
		canvas.save();
		//在X轴画label值，以及点的值 
		int kBeginning = xBeginning + (int)(getScrollX() / (xLabelWidth + xLabelPadding)) - 3;
		// kBeginning is the first label index drawn: the scroll divided by one label step, minus
		// three spare slots. kEnding covers xLabelCount plus seven slots, so partly visible labels
		// at both edges still draw. For example, scrollX 250 with a step of about 116.7 and
		// xBeginning 0 gives 0 + 2 - 3 = -1, an index that is then skipped.
		bottom = contentRect.bottom + paddingX2C;
		left = contentRect.left + (kBeginning - xBeginning) * (xLabelWidth + xLabelPadding);
		int kEnding = kBeginning + xLabelCount + 6 + 1;
		// The clip keeps x labels inside a strip xLabelCount steps wide, starting at the content's
		// left edge in scrolled canvas coordinates.
		xLabelPath.reset();
		xLabelPath.addRect(contentRect.left + getScrollX(), contentRect.bottom,
				contentRect.left + getScrollX() + xLabelCount * (xLabelWidth + xLabelPadding),
				contentRect.bottom + getHeight(), Path.Direction.CCW);
		canvas.clipPath(xLabelPath);
		// Each slot is a padding gap followed by a label, so the first label's left edge sits one
		// padding past left.
		canvas.translate(left + xLabelPadding, bottom);
		TextView xLabelView = axisHolder.getXLabelView();
		for (int i = kBeginning; i < kEnding; i++) {
			// Out-of-range indices draw nothing but still advance the canvas, which keeps later
			// labels in their slots.
			if(i < axisHolder.getXLabelCount() && i>= 0){
				String text = axisHolder.getXLabelText(i);
				xLabelView.setText(text);
				xLabelView.draw(canvas);
			}
			canvas.translate(xLabelPadding + xLabelWidth, 0);
		}
		canvas.restore();

		canvas.save();
		// 线条区域
		float y0 = axisHolder.getYLabelValue(axisHolder.getYBeginning());
		// y0 is the value of the bottom y label, and values map upward from the bottom grid line,
		// which sits half a label height below contentRect.bottom.
		bottom = contentRect.bottom + yLabelHeight * 0.5f;
		// Starting half a label width left of left, the loop's first step puts x at left +
		// xLabelPadding + xLabelWidth / 2, the center of the label at kBeginning, so each node
		// sits above its label.
		float x = left - xLabelWidth / 2;
		contentPath.reset();
		//剪切内容区域(chart+label)
		contentPath.addRect(contentRect.left + getScrollX(), contentRect.top - yLabelHeight, 
				contentRect.right + getScrollX(), contentRect.bottom + yLabelHeight, Path.Direction.CCW);
		// The clip leaves one y label height of room above and below the content, and hides points
		// scrolled past the left or right edge.
		canvas.clipPath(contentPath);
		// ptSize is rebuilt every frame; pts and ptValues are filled in step so that index i of
		// one matches index i of the other.
		ptSize = 0;
		for (int i = kBeginning; i < kEnding; i++) {
			x = x + xLabelWidth + xLabelPadding;
			if(axisHolder.isItemInRange(i)){
				float value = axisHolder.getYItemValue(i);
				ptValues[ptSize] = value;
				// Example: y0 0, a label value delta of 50 and a value of 115 place the point 2.3
				// row heights above the bottom line; values below y0 land under it.
				float y = bottom - (value - y0) / axisHolder.getYLabelValueDelta() * itemHeight;
				pts.get(ptSize).set(x, y);
				ptSize ++;
			}
		}
		curvePath.reset();
		//曲线少于两个点时，就不用移动画笔画线了
		if (ptSize >= 2) {
			PointF pt = pts.get(0);
			curvePath.moveTo(pt.x, pt.y);
			for(int i = 1; i < ptSize; i++){
				pt = pts.get(i);
				curvePath.lineTo(pt.x, pt.y);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(curveWidth);
		paint.setColor(curveColor);
		canvas.drawPath(curvePath, paint);
		for (int i = 0; i < ptSize; i++) {
			PointF pt = pts.get(i);
			// Nodes are filled using the curve color still set on the paint.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(pt.x, pt.y, nodeRadius, paint);
		}

		paint.setTextSize(valueTextSize);
		paint.setColor(valueTextColor);
		// Captions use the value text size and color, and the stroke width is reset after the
		// thicker curve.
		paint.setStrokeWidth(0);
		//画线条区域点的上面的值
		for(int i=0; i< ptSize; i++){
			PointF pt = pts.get(i);
			String text = ConvertUtil.convert(ptValues[i]);
			Util.getTextBounds(paint, tempRt, text);
			// Each caption is centered on its node horizontally, and its box ends 10 pixels above
			// the node's center.
			float tx = pt.x - tempRt.width() / 2;
			float ty = pt.y - tempRt.height() - 10;
			tempRt.offset(tx, ty);
			// The baseline is chosen so the text is vertically centered in the offset box.
			canvas.drawText(text, tempRt.left, Util.getBaseline(paint, tempRt.top, tempRt.bottom), paint);
		}
		canvas.restore();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (!axisHolder.hasAxisData()) return;
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		visibleRect.set(paddingLeft, paddingTop, getWidth()-paddingRight, getHeight()-paddingBottom);
		// 设置各种Label的值
		if (axisHolder != null) {
			// The label views were measured and laid out in onMeasure, so their widths and heights
			// here equal the measured sizes of the sample texts.
			TextView xLabelView = axisHolder.getXLabelView();
			TextView yLabelView = axisHolder.getYLabelView();
			xLabelWidth = xLabelView.getWidth();
			xLabelHeight = xLabelView.getHeight();
			yLabelWidth = yLabelView.getWidth();
			yLabelHeight = yLabelView.getHeight();

			// The content area starts right of the y label plus paddingY2C and ends above the x
			// label strip plus paddingX2C.
			contentRect.set(visibleRect.left + yLabelView.getMeasuredWidth() + paddingY2C, visibleRect.top,
					visibleRect.right, visibleRect.bottom - paddingX2C - xLabelView.getMeasuredHeight());
			// This counts how many labels fit with at least minXLabelPadding around each one. For
			// example, width 600, label width 100 and padding 4 give 596 / 104, truncated to 5.
			int realCountInContentRect = (int) ((contentRect.width() - minXLabelPadding) / (xLabelWidth + minXLabelPadding));
			//设置每一屏最多显示x轴的数量
			if(configXLabelCount > realCountInContentRect){
				xLabelCount = realCountInContentRect;
			}else{
				xLabelCount = configXLabelCount;
			}
			//设置y轴的数量
			yLabelCount = axisHolder.getYLabelCount();
			// The spare width is split evenly into xLabelCount + 1 gaps: width 600 with 5 labels
			// of 100 gives about 16.7 per gap.
			xLabelPadding = (contentRect.width() - xLabelCount * xLabelWidth) / (xLabelCount + 1);
			// Row height between grid lines: height 400, 5 y labels and 1-pixel lines give (400 -
			// 5) / 4 = 98.75.
			itemHeight = (contentRect.height() - yLabelCount * horizontalLineWidth) / (yLabelCount - 1);
			int xo = axisHolder.getXBeginning();
			int xLabelCountInSource = axisHolder.getXLabelCount();
			// If the starting index leaves fewer than xLabelCount labels after it, the first
			// screen is pulled back to the last full screen.
			int firstIndex = xo + xLabelCount >= xLabelCountInSource ? xLabelCountInSource - xLabelCount : xo;
			// maxRightScrollX lets the user scroll back to index 0, and maxLeftScrollX is the
			// remaining distance to the last full screen. With 12 labels, 5 per screen and a start
			// of 0, these are 0 and 7 steps.
			maxRightScrollX = firstIndex * (xLabelWidth + xLabelPadding);
			maxLeftScrollX = (axisHolder.getXLabelCount() - xLabelCount) * (xLabelWidth + xLabelPadding) -
					maxRightScrollX;
		}
	}
	
	/*
	 * 测量流程：首先设置x轴label值和y轴label值，然后测量这两个值，再测量View控件(在onMeasure之前)
	 * 然后测量x轴label值和y轴label值，对x轴label值和y轴label值宽度高度进行布局。然后布局View控件(在
	 * onLayout之前)，最后自己布局
	 * 绘图流程：一共有6个要绘制的图部件，分别是x轴label、y轴label、水平线、点节点、节点上的值、曲线
	 * 其中水平线、点节点、节点上的值、曲线用更新后的点内容数据进行绘制
	 * x轴label值和y轴label值用已有的数据进行绘制(前面已经计算得到)
	 *
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!axisHolder.hasAxisData()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			//设置x轴label和y轴label视图测量的基本参数，没有它们将无法测量
			//x轴label和y轴label的文字居中
			TextView xLabelView = new TextView(getContext());
			// New label views are made on every measure with the configured pixel text size and
			// color; the x label is centered and the y label is right-aligned.
			xLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xLabelTextWidth);
			xLabelView.setTextColor(xLabelColor);
			xLabelView.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			xLabelView.setLayoutParams(params1);
			TextView yLabelView = new TextView(getContext());
			yLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,yLabelTextWidth);
			yLabelView.setTextColor(yLabelColor);
			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
			yLabelView.setLayoutParams(params2);
			yLabelView.setGravity(Gravity.RIGHT);
			axisHolder.setLabelViews(xLabelView, yLabelView);
			// 测量x轴label和y轴label的宽度和高度
			int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			xLabelView.setText(axisHolder.getXMeasureText());
			xLabelView.measure(wSpec, hSpec);
			yLabelView.setText(axisHolder.getYMeasureText());
			yLabelView.measure(wSpec, hSpec);
			// 对x轴label和y轴label进行布局
			xLabelView.layout(0, 0 , xLabelView.getMeasuredWidth(), xLabelView.getMeasuredHeight());
			// Laying both out at the origin gives them real widths and heights for onLayout, and
			// lets draw() render them at the canvas's current translation.
			yLabelView.layout(0, 0, yLabelView.getMeasuredWidth(), yLabelView.getMeasuredHeight());

			// 如果父布局为明确指定宽高，则使用默认测量
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				// 测量默认高度
				float h = (configItemHeight + horizontalLineWidth) * (axisHolder.getYLabelCount() - 1) +
						horizontalLineWidth;
				// Default height is yCount - 1 rows of configItemHeight plus one line each, one
				// more line, the padding and the x label strip. For example, 5 labels, 50 and 1
				// give 205 before padding and the strip.
				h += getPaddingTop() + getPaddingBottom();
				h += paddingX2C + xLabelView.getHeight();
				// Width takes the parent's size as given.
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) h);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean handled = false;
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops the parent from intercepting, so horizontal drags reach this view.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			startTouch(event);
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_CLICK) {
				// A press becomes a drag only after it moves past the touch slop.
				startScrollIfNeeded(event);
				handled = true;
			}else if (touchState == TOUCH_STATE_SCROLL) {
				velocityTracker.addMovement(event);
				int touchX = (int) event.getX();
				// Finger motion becomes a clamped scroll; moving right gives a negative scroll,
				// which reveals earlier labels.
				scrollBy((int) adjust(touchX - this.touchX), 0);
				this.touchX = touchX;
				handled = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLL) {
				// 手指抬起时还需要加一次速度
				touchX = (int) event.getX();
				velocityTracker.addMovement(event);
				// 计算当前速度
				velocityTracker.computeCurrentVelocity(PIXELS_PER_SECOND);
				int xVelocity = (int) velocityTracker.getXVelocity();
				// 速度阈值
				int velocityThreshold = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
				// Only flings faster than the system minimum start. The scroller's bounds are
				// unlimited because computeScroll clamps each step.
				if (Math.abs(xVelocity) > velocityThreshold) {
					// prevX seeds the fling position, so computeScroll applies only the change
					// since the last frame.
					prevX = touchX;
					scroller.fling(touchX, 0, xVelocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
					invalidate();
				}
			} else if (touchState == TOUCH_STATE_CLICK) {
			}
			endTouch();
			handled = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			handled = true;
			break;
		}
		return handled;
	}
	
	/**
	 * Converts a finger movement into the scrollBy amount that keeps getScrollX between
	 * -maxRightScrollX and maxLeftScrollX. The result is the negated movement unless that would
	 * overshoot, in which case it stops exactly at the bound. For example, scroll 30, movement 50
	 * and maxRightScrollX 0 give tempX -20, so the result is -30, which ends at 0.
	 */
	private float adjust(int scrollX) {
		float f = getScrollX();
		float tempX = f - scrollX;
		float result = 0;
		if (Float.compare(tempX, -maxRightScrollX) < 0) {
			result = -maxRightScrollX - f;
		} else if (Float.compare(tempX, maxLeftScrollX) > 0) {
			result = maxLeftScrollX - f;
		} else {
			result = -scrollX;
		}
		return result;
	}
	
	private boolean startScrollIfNeeded(MotionEvent event) {
		boolean started = false;
		// Dragging is enabled only when the data has more labels than one screen shows. The stored
		// touchX is not reset here, so the first scroll step includes the slop distance.
		if (axisHolder.hasAxisData() && axisHolder.getXLabelCount() > xLabelCount) {
			int touchX = (int) event.getX();
			int deltaX = Math.abs(touchX - this.touchX);
			if (deltaX > threshold) {
				touchState = TOUCH_STATE_SCROLL;
				started = true;
			}
		}
		return started;
	}
	
	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()){
				int sx = scroller.getCurrX();
				// dx is the fling's movement since the previous frame and is passed to adjust like
				// a finger movement. Reaching either bound ends the fling, while the final step is
				// still clamped.
				int dx = (int) (sx - prevX);
				// 设置滑动边界
				if (Float.compare(getScrollX() + dx, maxLeftScrollX) > 0
						|| Float.compare(getScrollX() + dx, -maxRightScrollX) < 0) {
					scroller.forceFinished(true);
				}
				// 存一下前一次x值，下次动画重置
				prevX = sx;
				scrollBy((int) adjust(dx), 0);
			}
		}
	}
	
	private void startTouch(MotionEvent event) {
		// 存下位置
		touchX = (int) event.getX();
		// 初始化滑动状态
		touchState = TOUCH_STATE_CLICK;
		if (!scroller.isFinished()) {
			// A new touch stops any running fling.
			scroller.forceFinished(true);
		}
		// The tracker is created and given the down event only when none exists; endTouch recycles
		// it.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
		}
	}
	
	private void endTouch() {
		// 回收速度监听
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		touchState = TOUCH_STATE_RESTING;
	}

}
