/*
 * Its one public entry point is setImagesUrl, which copies the list, rebuilds the dots, installs a
 * fresh pager adapter and restarts playback. All of these read the shared imageUrls list. Playback
 * is a self-posting handler message guarded by the playing flag: startAutoPlay posts the first
 * message, each handled message turns one page and posts the next, and stopAutoPlay clears the
 * flag and the queue. Touches and detaching from the window drive those two calls, and a
 * page-change listener keeps the enabled dot on the current page.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelralia.fuhuishun.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages of images loaded from URLs over a bar of dot indicators. With more than one
 * image it turns to the next page every five seconds, wrapping from the last to the first; a touch
 * pauses it until the finger lifts. Attributes of the FlyBanner styleable, read by index: 0 dots
 * visible (default true), 1 dots position (0 centre, 1 left, 2 right), 2 dot bar background.
 */
public class FlyBanner extends RelativeLayout {

    /**
     * The position passed is the page index, which is also the index into the list given to
     * setImagesUrl.
     */
    public interface BannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One code is used both to post and to remove, so stopAutoPlay cancels only the banner's own
     * page turns.
     */
    private static final int WHAT_AUTO_PLAY = 1000;
    private static final int INTERVAL_MS = 5000;

    private int pointDrawableRes = R.drawable.selector_bgabanner_point;
    private boolean pointsVisible;
    private int pointsPosition;
    private Drawable barBackground;

    private ViewPager viewPager;
    private LinearLayout pointsLayout;
    private final List<String> imageUrls = new ArrayList<>();
    private BannerItemClickListener itemClickListener;
    /**
     * True from startAutoPlay until stopAutoPlay, so a second start cannot queue a second message
     * and double the speed.
     */
    private boolean playing;

    /**
     * At most one page-turn message is pending: each handled message posts exactly one successor,
     * and only while more than one image remains.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = imageUrls.size();
            if (count > 1) {
                // Wraps by modulo: with three images the pages go 0, 1, 2 and then 0 again.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                // When the count falls to one or none, no successor is posted and the loop ends.
                sendEmptyMessageDelayed(WHAT_AUTO_PLAY, INTERVAL_MS);
            }
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlyBanner);
        pointsVisible = ta.getBoolean(0, true);
        pointsPosition = ta.getInt(1, 0);
        barBackground = ta.getDrawable(2);
        ta.recycle();
        // Runs after the attributes are read, because the layout depends on the visibility,
        // position and background values.
        setLayout(context);
    }

    private void setLayout(Context context) {
        float density = getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The dot bar lies over the bottom of the images, transparent unless a background is set.
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setBackgroundDrawable(barBackground != null ? barBackground : new ColorDrawable(Color.TRANSPARENT));
        // The bar is 32dp high and pinned to the bottom edge over the pager.
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (32 * density));
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, bottomParams);

        pointsLayout = new LinearLayout(context);
        pointsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointsParams.addRule(CENTER_VERTICAL);
        if (pointsPosition == 1) {
            pointsParams.addRule(ALIGN_PARENT_LEFT);
        } else if (pointsPosition == 2) {
            pointsParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            pointsParams.addRule(CENTER_HORIZONTAL);
        }
        bottomLayout.addView(pointsLayout, pointsParams);
        pointsLayout.setVisibility(pointsVisible ? VISIBLE : GONE);

        // Pages selected by a swipe or by the timer both pass through here, so the dots follow
        // either way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /**
     * Replaces the images and starts from the first one.
     */
    public void setImagesUrl(List<String> urls) {
        // Clears playing as well, so the startAutoPlay call at the end can post again; it also
        // stops an old message from turning the pager while it is rebuilt.
        stopAutoPlay();
        imageUrls.clear();
        // A null list is treated as empty: no dots, no pages and no playback.
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        // Dots are built before the selection below, so selectPoint(0) has views to enable.
        buildPoints();
        // A new adapter makes the pager drop the old pages and create pages from the new list.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(0, false);
        // Called directly so the dots are correct without relying on a page-change callback.
        selectPoint(0);
        startAutoPlay();
    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * One dot per image; a single image gets none.
     */
    private void buildPoints() {
        pointsLayout.removeAllViews();
        // Covers the empty list too.
        if (imageUrls.size() <= 1) {
            return;
        }
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setImageResource(pointDrawableRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 4dp on each side puts 8dp between neighbouring dots.
            params.setMargins(margin, 0, margin, 0);
            pointsLayout.addView(point, params);
        }
    }

    /**
     * The selector drawable shows the enabled dot as the current one.
     */
    private void selectPoint(int position) {
        // Exactly one dot is enabled when the position is in range; with no dots the loop does
        // nothing.
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            pointsLayout.getChildAt(i).setEnabled(i == position);
        }
    }

    public void startAutoPlay() {
        if (!playing && imageUrls.size() > 1) {
            playing = true;
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, INTERVAL_MS);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeMessages(WHAT_AUTO_PLAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger going down and the last one lifting matter; other pointer actions
        // fall through.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Posts a fresh full interval, so the next turn comes five seconds after the lift.
                startAutoPlay();
                break;
        }
        // Touches still reach the pager and the images, so swiping and clicking keep working while
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the delayed page turns so a banner that is gone is not kept alive by them.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from the shared list, so the count follows any change to it.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The captured position is the page's index, which is reported to the listener.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // The default image shows while the URL loads and also replaces it if loading fails.
            Glide.with(getContext())
                    .load(imageUrls.get(position))
                    .placeholder(R.drawable.news_default_s)
                    .error(R.drawable.news_default_s)
                    .centerCrop()
                    .into(imageView);
            // The view must be in the container before it is returned, or the pager has nothing to
            // show.
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
