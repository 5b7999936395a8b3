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
public class SwipeMenuLayout extends FrameLayout {

  /**
   * Fixed ID given to the content view only when it has none of its own.
   */
  private static final int CONTENT_VIEW_ID = 1;
  /**
   * mSwipeDirection must be 1 or -1, since it is compared with Math.signum; with the default 0 the
   * views never shift.
   */
  private static final int RIGHT_DIRECTION = 1;
  private int mSwipeDirection;

  private static final int STATE_CLOSE = 0;
  private static final int STATE_OPEN = 1;

  private int mDownX;
  /**
   * Set when an animation starts, not when it ends; computeScroll picks the open or close scroller
   * by this value, and onSwipe offsets drags from it.
   */
  private int state = STATE_CLOSE;
  private GestureDetectorCompat mGestureDetector;
  private GestureDetector.OnGestureListener mGestureListener;
  private boolean isFling;
  /**
   * Minimum horizontal travel of a fling, 15 dp.
   */
  private int MIN_FLING = dp2px(15);
  /**
   * Negative, so only flings moving toward negative x faster than 500 dp per second set isFling.
   */
  private int MAX_VELOCITYX = -dp2px(500);
  private ScrollerCompat mOpenScroller;
  private ScrollerCompat mCloseScroller;
  /**
   * Content shift when the close animation began; computeScroll subtracts the close scroller's
   * progress from it.
   */
  private int mBaseX;
  private Interpolator mCloseInterpolator;
  private Interpolator mOpenInterpolator;
  private View mContentView;

  private SwipeMenuView mMenuView;

  private int position;

  public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
    Interpolator closeInterpolator, Interpolator openInterpolator) {
    super(contentView.getContext());
    this.mCloseInterpolator = closeInterpolator;
    this.mOpenInterpolator = openInterpolator;
    this.mContentView = contentView;
    this.mMenuView = menuView;
    this.mMenuView.setLayout(this);
    init();
  }

  public int getPosition() {
    return position;
  }

  /**
   * The menu view always carries the same position as this item.
   */
  public void setPosition(int position) {
    this.position = position;
    mMenuView.setPosition(position);
  }

  public void setSwipeDirection(int swipeDirection) {
    this.mSwipeDirection = swipeDirection;
  }

  // Sets up the gesture detector and scrollers, then adds the content and menu views.
  private void init() {
    this.setLayoutParams(new AbsListView.LayoutParams(
      AbsListView.LayoutParams.MATCH_PARENT,
      AbsListView.LayoutParams.WRAP_CONTENT));
    mGestureListener = new GestureDetector.SimpleOnGestureListener() {
      // Clears the fling flag at the start of every gesture.
      @Override public boolean onDown(MotionEvent e) {
        isFling = false;
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {
        if (Math.abs(e1.getX() - e2.getX()) > MIN_FLING && velocityX < MAX_VELOCITYX) {
          isFling = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
      }
    };
    mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);

    if (mCloseInterpolator != null) {
      mCloseScroller =
        ScrollerCompat.create(getContext(), mCloseInterpolator);
    } else {
      mCloseScroller = ScrollerCompat
        .create(getContext());
    }
    if (mOpenInterpolator != null) {
      mOpenScroller =
        ScrollerCompat.create(getContext(), mOpenInterpolator);
    } else {
      mOpenScroller =
        ScrollerCompat.create(getContext());
    }
    LayoutParams params = new LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    mContentView.setLayoutParams(params);
    // Any ID below 1 counts as none, including View.NO_ID (-1), so a content view with its own
    // positive ID keeps it.
    if (mContentView.getId() < 1) {
      mContentView.setId(CONTENT_VIEW_ID);
    }

    mMenuView.setId(2);
    mMenuView.setLayoutParams(new LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));

    // Added after the content so the menu is drawn above it where they overlap.
    addView(mContentView);
    addView(mMenuView);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  // Moves the views with the finger; returns false when the touch ends by closing the menu.
  public boolean onSwipe(MotionEvent event) {
    // Every event goes here first, so onDown clears isFling and onFling can set it before the
    // ACTION_UP branch reads it.
    mGestureDetector.onTouchEvent(event);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownX = (int) event.getX();
        isFling = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Positive when the finger has moved toward negative x since the down event.
        int dis = (int) (mDownX - event.getX());

        // When open, the drag continues from the fully open offset instead of from zero.
        if(state == STATE_OPEN) {
          // Example: an open 200-wide menu with mSwipeDirection = 1, and the finger moved 30 px
          // toward positive x, gives dis = -30 + 200 = 170.
          dis += mSwipeDirection * mMenuView.getWidth();
        }
          swipe(dis);

        break;
      case MotionEvent.ACTION_UP:
        // Ends open only if there was a fling or a drag past half the menu width, and the drag
        // went the menu's way.
        if (isFling || Math.abs(mDownX - event.getX()) > (mMenuView.getWidth() / 2)) {
          // Math.signum gives 0 when there was no travel, which matches neither direction, so the
          // menu closes.
          if(Math.signum(mDownX - event.getX()) == mSwipeDirection) {
            smoothOpenMenu();
            break;
          }
        }
        smoothCloseMenu();
        // False tells the caller the item closed.
        return false;
    }
    // Also reached after an ACTION_UP that opened the menu, and for other actions such as
    // ACTION_CANCEL, which leave the views where they are.
    return true;
  }

  // Whether the menu is open.
  public boolean isOpen() {
    return state == STATE_OPEN;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  // Lays out both views shifted by the given offset, limited to the menu width.
  private void swipe(int dis) {
    // Offsets against the swipe direction become 0, and larger ones are capped. With a menu width
    // of 200 and mSwipeDirection = 1, 250 becomes 200 and -30 becomes 0.
    if(Math.signum(dis) != mSwipeDirection) {
      dis = 0;
    }else if(Math.abs(dis) > mMenuView.getWidth()) {
      dis = mMenuView.getWidth() * mSwipeDirection;
    }

    // The menu follows the content edge on the side it is revealed from.
    mContentView.layout(-dis, mContentView.getTop(),
      mContentView.getWidth() - dis, getMeasuredHeight());
    // Direction 1 keeps the menu right of the content; -1 keeps it on the left.
    if (mSwipeDirection == RIGHT_DIRECTION) {
      mMenuView.layout(mContentView.getWidth() - dis, mMenuView.getTop(),
        mContentView.getWidth() + mMenuView.getWidth() - dis, mMenuView.getBottom());
    } else {
      mMenuView.layout(-mMenuView.getWidth() - dis, mMenuView.getTop(),
        - dis, mMenuView.getBottom());
    }
  }

  /**
   * Runs on each redraw; postInvalidate asks for the next frame until the active scroller
   * finishes.
   */
  @Override public void computeScroll() {
    if (state == STATE_OPEN) {
      if (mOpenScroller.computeScrollOffset()) {
        int x = mOpenScroller.getCurrX();

        swipe(mSwipeDirection * x);
        postInvalidate();
      }
    } else {
      if (mCloseScroller.computeScrollOffset()) {
        // The close scroller runs from 0 up to the menu width, so the offset shrinks from mBaseX.
        // With mBaseX = 200 it goes 200, 150, … 0.
        int offset = mBaseX - mCloseScroller.getCurrX();
        swipe(mSwipeDirection * offset);
        postInvalidate();
      }
    }
  }

  // Starts the animation that closes the menu.
  public void smoothCloseMenu() {
    state = STATE_CLOSE;
    if (mSwipeDirection == RIGHT_DIRECTION) {
      // Content shift when closing starts; a fully open 200-wide menu gives 200.
      mBaseX = -mContentView.getLeft();
      // Always a full menu width over 350 ms. From a partly open start of 80 the offset reaches 0
      // early, and swipe(int) turns the negative remainder into 0.
      mCloseScroller.startScroll(0, 0,
        mMenuView.getWidth(), 0, 350);
    } else {
      // The menu's right edge equals -dis, so a fully open 200-wide menu (dis = -200) gives 200,
      // as in the other branch.
      mBaseX = mMenuView.getRight();
      mCloseScroller.startScroll(0, 0,
        mMenuView.getWidth(), 0, 350);
    }
    postInvalidate();
  }

  // Starts the animation that opens the menu.
  public void smoothOpenMenu() {
    state = STATE_OPEN;
    if (mSwipeDirection == RIGHT_DIRECTION) {
      // Starts at the current shift and runs one menu width further; swipe(int) caps the overshoot. A
      // start of 80 ends at 280, shown as 200.
      mOpenScroller.startScroll(-mContentView.getLeft(), 0,
        mMenuView.getWidth(), 0, 350);
    } else {
      // Content left is positive on this side, since dis is negative; computeScroll multiplies by
      // -1 to restore the sign.
      mOpenScroller.startScroll(mContentView.getLeft(), 0,
        mMenuView.getWidth(), 0, 350);
    }
    postInvalidate();
  }

  // Stops the close animation and closes an open menu at once.
  public void closeMenu() {
    // computeScrollOffset is true while the close animation still runs.
    if (mCloseScroller.computeScrollOffset()) {
      mCloseScroller.abortAnimation();
    }
    if (state == STATE_OPEN) {
      state = STATE_CLOSE;
      // Lays both views out at rest.
      swipe(0);
    }
  }

  public View getContentView() {
    return mContentView;
  }

  public SwipeMenuView getMenuView() {
    return mMenuView;
  }

  // Converts dp to pixels.
  private int dp2px(int dp) {
    // Field initialisers call this; they run after the FrameLayout constructor has set the
    // context. The result is truncated: 15 dp at density 1.5 gives 22 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
      getContext().getResources().getDisplayMetrics());
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // super.onMeasure has already measured the menu with the other children; this replaces that
    // result.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Menu gets its natural width and exactly the item's height.
    mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
      MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Menu starts just outside the item, on the side it will slide in from.
    mContentView.layout(0, 0, getMeasuredWidth(),
      mContentView.getMeasuredHeight());
    if (mSwipeDirection == RIGHT_DIRECTION) {
      mMenuView.layout(getMeasuredWidth(), 0,
        getMeasuredWidth() + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    } else {
      mMenuView.layout(-mMenuView.getMeasuredWidth(), 0,
        0, mContentView.getMeasuredHeight());
    }
  }

  public void setMenuHeight(int measuredHeight) {
    Log.i("swipe", "pos = " + position + ", height = " + measuredHeight);
    // init gave the menu FrameLayout params, which this cast expects.
    LayoutParams params = (LayoutParams) mMenuView.getLayoutParams();
    if (params.height != measuredHeight) {
      params.height = measuredHeight;
      // Setting the params again makes the menu lay out with the new height.
      mMenuView.setLayoutParams(mMenuView.getLayoutParams());
    }
  }
}
