package com.baoyz.swipemenulistview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * List item that holds a content view and a menu view revealed by a horizontal swipe.
 */
public class e extends FrameLayout {

  /**
   * Fixed ID given to the content view only when it has none of its own.
   */
  private static final int CONTENT_VIEW_ID = 1;
  /**
   * a must be 1 or -1, since it is compared with Math.signum; with the default 0 the views never
   * shift.
   */
  private static final int RIGHT_DIRECTION = 1;
  private int a;

  private static final int STATE_CLOSE = 0;
  private static final int STATE_OPEN = 1;

  private int d;
  private int e_3 = STATE_CLOSE;
  private GestureDetectorCompat f;
  private GestureDetector.OnGestureListener g;
  private boolean h;
  /**
   * Minimum horizontal travel of a fling, 15 dp.
   */
  private int i = b(15);
  /**
   * Negative, so only flings moving toward negative x faster than 500 dp per second set h.
   */
  private int j = -b(500);
  private ScrollerCompat k;
  private ScrollerCompat l;
  private int m;
  private Interpolator o;
  private Interpolator p;
  private View b;

  private f c;

  private int n;

  public e(View contentView, f menuView,
    Interpolator closeInterpolator, Interpolator openInterpolator) {
    super(contentView.getContext());
    this.o = closeInterpolator;
    this.p = openInterpolator;
    this.b = contentView;
    this.c = menuView;
    this.c.setLayout(this);
    e();
  }

  public int getPosition() {
    return n;
  }

  public void setPosition(int position) {
    this.n = position;
    c.setPosition(position);
  }

  public void setSwipeDirection(int swipeDirection) {
    this.a = swipeDirection;
  }

  // Sets up the gesture detector and scrollers, then adds the content and menu views.
  private void e() {
    this.setLayoutParams(new AbsListView.LayoutParams(
      AbsListView.LayoutParams.MATCH_PARENT,
      AbsListView.LayoutParams.WRAP_CONTENT));
    g = new GestureDetector.SimpleOnGestureListener() {
      // Clears the fling flag at the start of every gesture.
      @Override public boolean onDown(MotionEvent e) {
        h = false;
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {
        if (Math.abs(e1.getX() - e2.getX()) > i && velocityX < j) {
          h = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
      }
    };
    f = new GestureDetectorCompat(getContext(), g);

    if (o != null) {
      l =
        ScrollerCompat.create(getContext(), o);
    } else {
      l = ScrollerCompat
        .create(getContext());
    }
    if (p != null) {
      k =
        ScrollerCompat.create(getContext(), p);
    } else {
      k =
        ScrollerCompat.create(getContext());
    }
    LayoutParams params = new LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    b.setLayoutParams(params);
    if (b.getId() < 1) {
      b.setId(CONTENT_VIEW_ID);
    }

    c.setId(2);
    c.setLayoutParams(new LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));

    addView(b);
    addView(c);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  // Moves the views with the finger; returns false when the touch ends by closing the menu.
  public boolean a(MotionEvent event) {
    f.onTouchEvent(event);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        d = (int) event.getX();
        h = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Positive when the finger has moved toward negative x since the down event.
        int dis = (int) (d - event.getX());

        // When open, the drag continues from the fully open offset instead of from zero.
        if(e_3 == STATE_OPEN) {
          dis += a * c.getWidth();
        }
          a(dis);

        break;
      case MotionEvent.ACTION_UP:
        // Ends open only if there was a fling or a drag past half the menu width, and the drag
        // went the menu's way.
        if (h || Math.abs(d - event.getX()) > (c.getWidth() / 2)) {
          if(Math.signum(d - event.getX()) == a) {
            c();
            break;
          }
        }
        b();
        // False tells the caller the item closed.
        return false;
    }
    return true;
  }

  // Whether the menu is open.
  public boolean a() {
    return e_3 == STATE_OPEN;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  // Lays out both views shifted by the given offset, limited to the menu width.
  private void a(int dis) {
    // Offsets against the swipe direction become 0, and larger ones are capped. With a menu width
    // of 200 and a = 1, 250 becomes 200 and -30 becomes 0.
    if(Math.signum(dis) != a) {
      dis = 0;
    }else if(Math.abs(dis) > c.getWidth()) {
      dis = c.getWidth() * a;
    }

    // The menu follows the content edge on the side it is revealed from.
    b.layout(-dis, b.getTop(),
      b.getWidth() - dis, getMeasuredHeight());
    if (a == RIGHT_DIRECTION) {
      c.layout(b.getWidth() - dis, c.getTop(),
        b.getWidth() + c.getWidth() - dis, c.getBottom());
    } else {
      c.layout(-c.getWidth() - dis, c.getTop(),
        - dis, c.getBottom());
    }
  }

  @Override public void computeScroll() {
    if (e_3 == STATE_OPEN) {
      if (k.computeScrollOffset()) {
        int x = k.getCurrX();

        a(a * x);
        postInvalidate();
      }
    } else {
      if (l.computeScrollOffset()) {
        // The close scroller runs from 0 up to the menu width, so the offset shrinks from m. With
        // m = 200 it goes 200, 150, … 0.
        int offset = m - l.getCurrX();
        a(a * offset);
        postInvalidate();
      }
    }
  }

  // Starts the animation that closes the menu.
  public void b() {
    e_3 = STATE_CLOSE;
    if (a == RIGHT_DIRECTION) {
      // Content shift when closing starts; a fully open 200-wide menu gives 200.
      m = -b.getLeft();
      l.startScroll(0, 0,
        c.getWidth(), 0, 350);
    } else {
      m = c.getRight();
      l.startScroll(0, 0,
        c.getWidth(), 0, 350);
    }
    postInvalidate();
  }

  // Starts the animation that opens the menu.
  public void c() {
    e_3 = STATE_OPEN;
    if (a == RIGHT_DIRECTION) {
      // Starts at the current shift and runs one menu width further; a(int) caps the overshoot. A
      // start of 80 ends at 280, shown as 200.
      k.startScroll(-b.getLeft(), 0,
        c.getWidth(), 0, 350);
    } else {
      k.startScroll(b.getLeft(), 0,
        c.getWidth(), 0, 350);
    }
    postInvalidate();
  }

  // Stops the close animation and closes an open menu at once.
  public void d() {
    if (l.computeScrollOffset()) {
      l.abortAnimation();
    }
    if (e_3 == STATE_OPEN) {
      e_3 = STATE_CLOSE;
      // Lays both views out at rest.
      a(0);
    }
  }

  public View getContentView() {
    return b;
  }

  public f getMenuView() {
    return c;
  }

  // Converts dp to pixels.
  private int b(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
      getContext().getResources().getDisplayMetrics());
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Menu gets its natural width and exactly the item's height.
    c.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
      MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Menu starts just outside the item, on the side it will slide in from.
    b.layout(0, 0, getMeasuredWidth(),
      b.getMeasuredHeight());
    if (a == RIGHT_DIRECTION) {
      c.layout(getMeasuredWidth(), 0,
        getMeasuredWidth() + c.getMeasuredWidth(), b.getMeasuredHeight());
    } else {
      c.layout(-c.getMeasuredWidth(), 0,
        0, b.getMeasuredHeight());
    }
  }

  public void setMenuHeight(int measuredHeight) {
    Log.i("swipe", "pos = " + n + ", height = " + measuredHeight);
    LayoutParams params = (LayoutParams) c.getLayoutParams();
    if (params.height != measuredHeight) {
      params.height = measuredHeight;
      // Setting the params again makes the menu lay out with the new height.
      c.setLayoutParams(c.getLayoutParams());
    }
  }
}
