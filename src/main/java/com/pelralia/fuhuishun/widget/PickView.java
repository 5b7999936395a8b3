/*
 * An image carousel: a ViewPager above a bottom strip of indicator dots, where each page shows its
 * image merged with a QR code and share text. setImages or setImagesUrl store the list and call
 * refresh, which rebuilds the dots, installs a new adapter and sizes qrBitmaps with null slots.
 * When a page's image loads, generateShareImage encodes the share link into a QR file off the main
 * thread and caches it in qrCodeBitmap. It then draws the composite and, on the main thread, shows
 * it and stores it for getCurrentBitmap. setShareInfo sets the link fields that the generator
 * reads.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.utils.QrCodeUtils;
import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PickView extends RelativeLayout {

    /**
     * Background of the dot strip, taken from attribute index 2. setLayout replaces a missing
     * value with a fully transparent color.
     */
    private Drawable background;

    private boolean autoPlay = false;
    private boolean paused = false;// 是否已开始自动轮播
    private int currentPosition;// 当前在数据集合中所处的位置
    private int intervalMs = 5000;// 滚动间隔时间 默认毫秒

    /**
     * 0 centers the dots, 1 aligns them left, 2 aligns them right; any other value adds no rule.
     */
    private int pointsPosition;// pointsLayout位置

    private int pointDrawableRes = R.drawable.selector_bgabanner_point;// pointDrawable资源id
    private boolean pointsVisible = true;// 是否显示点指示器


    private LinearLayout pointsLayout;// 点指示器
    private RelativeLayout.LayoutParams pointsParams;// 点指示器位置参数
    private ViewPager viewPager;
    private List<String> imageUrls;// 图片URL集合
    private List<Integer> imageResIds;// 图片资源ID集合

    private OnItemClickListener onItemClickListener;
    private ImagePagerAdapter pagerAdapter;// 图片适配器



    /**
     * The only message code the handler posts. stopAutoPlay cancels pending messages by this code.
     */
    private static final int WHAT_AUTO_PLAY = 1000;

    // 是否使用传入图片Url或ID的标志
    private boolean useUrls;
    // 是否只有一条轮播数据
    private boolean singleImage;

    // 轮播内容的url
    private String shareUrl;

    // 分享的详情轮播id
    private String broadcastId;
    private String userId;
    private String userName;
    private String title;

    /**
     * One slot per image, holding the composed share bitmap for that page once it is ready, and
     * null until then.
     */
    private List<Bitmap> qrBitmaps;

    /**
     * System metrics rather than the context's, used to scale the share text and its offsets.
     */
    private DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public PickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public PickView(Context context) {
        this(context, null);
    }

    public PickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 of the FlyBanner styleable are read by position.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlyBanner);
        pointsVisible = ta.getBoolean(0, true);
        pointsPosition = ta.getInt(1, 0);
        background = ta.getDrawable(2);
        ta.recycle();

        // The user id is captured once here and used in the share link. The share text reads the
        // name again when it draws.
        LoginUser loginUser = LoginUser.getInstance();
        userId = loginUser.getId();
        userName = loginUser.getRealName();
        setLayout(context);
    }

    /**
     * 布局加载
     */
    private void setLayout(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (background == null) {
            background = new ColorDrawable(Color.parseColor("#00aaaaaa"));
        }

        RelativeLayout bottomLayout = new RelativeLayout(context);
        // This id is what lets the ViewPager be placed ABOVE the strip.
        bottomLayout.setId(R.id.pickview_point_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bottomLayout.setBackground(background);
        } else {
            bottomLayout.setBackgroundDrawable(background);
        }
        bottomLayout.setPadding(0, 10, 0, 10);
        // The strip is 42dp high, for example 126px at density 3.
        int height = (int) (42 * Resources.getSystem().getDisplayMetrics().density);
        RelativeLayout.LayoutParams bottomLayouttParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        bottomLayouttParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, bottomLayouttParams);

        pointsLayout = new LinearLayout(context);
        pointsLayout.setOrientation(LinearLayout.HORIZONTAL); // 默认横向
        pointsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(pointsLayout, pointsParams);
        if (pointsLayout != null) {
            if (pointsVisible)
                pointsLayout.setVisibility(VISIBLE);
            else
                pointsLayout.setVisibility(GONE);
        }

        if (pointsPosition == 0) {
            pointsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (pointsPosition == 1) {
            pointsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (pointsPosition == 2) {
            pointsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        viewPager = new ViewPager(context);
        RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager fills the space above the dot strip.
        viewpagerParams.addRule(ABOVE, R.id.pickview_point_id);
        addView(viewPager, viewpagerParams);

    }

    /**
     * Each message moves to currentPosition plus one, then queues the next message after
     * intervalMs, which is 5000 ms by default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentPosition++;
            viewPager.setCurrentItem(currentPosition);// 切换一张图显示
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, intervalMs);
        }
    };

    /**
     * 适配器数据更新
     * 设置显示图片的集合
     */
    public void setImages(List<Integer> imagesResIds) {
        // The list is kept by reference, not copied. An empty list counts as a single image, so it
        // gets no dots and no autoplay.
        useUrls = false;
        this.imageResIds = imagesResIds;
        // singleImage is recomputed for every new list.
        singleImage = imagesResIds.size() <= 1;
        refresh();
    }

    public void setImagesUrl(List<String> imagesUrls) {
        useUrls = true;
        this.imageUrls = imagesUrls;
        singleImage = imagesUrls.size() <= 1;
        refresh();
    }

    /**
     * 设置点的布局是否可见
     */
    public void setPointsIsVisible(boolean flag) {
        if (pointsLayout != null)
            if (flag)
                pointsLayout.setVisibility(VISIBLE);
            else
                pointsLayout.setVisibility(GONE);
    }

    /**
     * 设置点的位置
     */
    public void setPoinstPosition(int position) {
        // 0==居中
        // 1==局左
        // 2==居右
        if (position == 0) {
            // Earlier rules are not cleared, so each call adds to the rules already set.
            pointsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (position == 1) {
            pointsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (position == 2) {
            pointsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    private void refresh() {
        if (!singleImage) {
            buildPoints();
        }
        // Each call installs a fresh adapter and then jumps to page 0 without animation.
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0, false);
        if (!singleImage) {
            // 设置自动播放
            startAutoPlay();
        }

        // The slots are filled with null up to the image count, so set(position, ...) in the share
        // callback finds an index for every page.
        int imageNum = useUrls ? imageUrls.size() : imageResIds.size();
        qrBitmaps = new ArrayList<>();

        for (int i = 0; i < imageNum; i++) {
            qrBitmaps.add(i, null);
        }
    }

    public void setShareInfo(String broadcastId, String url, String title) {
        this.broadcastId = broadcastId;
        this.title = title;
        this.shareUrl = url;
        // Clearing the cached code under the lock the generator holds forces the next page load to
        // encode a new code for the new link.
        synchronized (this) {
            qrCodeBitmap = null;
        }
    }

    private Bitmap qrCodeBitmap = null;

    /**
     * 生成分享的轮播图
     */
    private void generateShareImage(final Bitmap bitmap, final int width, final int height,
                                    final ImageView view, final int position) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(rx.Subscriber<? super Bitmap> subscriber) {
                // The link is built when the observable runs, so it uses the share fields as they
                // are at that moment.
                String url = "http://app.example/web/live/login?broadcastId=" + broadcastId + "&sharePerson=" + userId + "&url=" + shareUrl;

                // The lock on the view lets only one generator read or write qrCodeBitmap at a
                // time. The first call encodes the code, and later calls reuse the cached bitmap,
                // even for other pages.
                synchronized (PickView.this) {
                if (qrCodeBitmap == null) {
                    // The code is written to a fixed file in app-specific external pictures
                    // storage, and any earlier file is deleted first.
                    File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "qrcode.jpg");
                    String filePath = file.getAbsolutePath();
                    if (file.exists()) {
                        file.delete();
                    }

                    boolean flag = false;

                    try {
                        // Both dimensions are the size computed in instantiateItem, so the code is
                        // square.
                        flag = QrCodeUtils.encodeQrCode(url, width, height, null, filePath);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    if (!flag) {
                        subscriber.onError(new Throwable("二维码生成失败"));
                    }

                    try {

                        // The file is decoded back into a bitmap so it can be cached and reused.
                        Bitmap qrCode = BitmapFactory.decodeFile(filePath);

                        qrCodeBitmap = qrCode;

                        subscriber.onNext(qrCode);

                    } catch (Exception e) {
                        com.apkfuns.logutils.LogUtils.d(e);
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onNext(qrCodeBitmap);
                }
                }
            }
        }).concatMap(new rx.functions.Func1<Bitmap, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(Bitmap qrCode) {
                // The composite takes this view's size inside the padding at mapping time, not the
                // size of the source bitmap.
                int w = getWidth() - getPaddingLeft()
                        - getPaddingRight(), h = getHeight()
                        - getPaddingTop() - getPaddingBottom();
                Bitmap shareBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
                Canvas canvas = new Canvas(shareBitmap);
                // The code's top edge sits 42dp plus its own height above the bottom. For example,
                // h 900 at density 3 with a 400px code gives 900 - 126 - 400 = 374.
                float qrCodeTop = h - 42 * displayMetrics.density - qrCode.getHeight();

                // 先画原图
                canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), null);

                // 画二维码
                canvas.drawBitmap(qrCode, w / 2f - qrCode.getWidth() / 2f, qrCodeTop, null);

                //下面是在画布上写字
                //画布中画文字要先设置画笔
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(Color.WHITE);
                //线条宽度
                mPaint.setStrokeWidth(1f);
                //字体大小
                mPaint.setTextSize(14f * displayMetrics.scaledDensity);


                //使画笔为空心还是实心
                mPaint.setStyle(Paint.Style.FILL);


                // The invitation line, with the current user's name read at draw time, is centered
                // 88.5dp above the code. The title goes 55.5dp above it at a larger size, and the
                // prompt goes 15dp below the code. measureText supplies the width used to center
                // each string on w/2.
                String draw = String.format("%s 诚邀您观看", LoginUser.getInstance().getRealName());
                canvas.drawText(draw, w / 2f - mPaint.measureText(draw) / 2, qrCodeTop - 88.5f * displayMetrics.density, mPaint);

                mPaint.setTextSize(23f * displayMetrics.scaledDensity);
                float titleWidth = mPaint.measureText(title);
                canvas.drawText(title, w / 2f - titleWidth / 2, qrCodeTop - 55.5f * displayMetrics.density, mPaint);


                mPaint.setTextSize(14f * displayMetrics.scaledDensity);

                float warningWidth = mPaint.measureText("扫码观看");
                canvas.drawText("扫码观看", w / 2f - warningWidth / 2, qrCodeTop + qrCode.getHeight() + 15 * displayMetrics.density, mPaint);


                return Observable.just(shareBitmap);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                com.apkfuns.logutils.LogUtils.d(e);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                display(bitmap);
            }

            private void display(Bitmap shareBitmap) {
                // The composite is stored at the page index so getCurrentBitmap can return it for
                // the visible page.
                qrBitmaps.set(position, shareBitmap);

                view.setImageBitmap(shareBitmap);
            }

        });
    }

    /**
     * Removes the old dots, adds one ImageView per image using the selector drawable, then marks
     * dot 0. Selection is shown through the enabled state alone.
     */
    private void buildPoints() {
        // 设置轮播点
        pointsLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        int count = useUrls ? imageUrls.size() : imageResIds.size();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            point.setLayoutParams(params);
            point.setImageResource(pointDrawableRes);
            pointsLayout.addView(point);
        }
        selectPoint(0);
    }

    /**
     * 设置点状态
     */
    private void selectPoint(int tempPosition) {
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            View view = pointsLayout.getChildAt(i);
            view.setEnabled(false);
        }
        // tempPosition must be a valid dot index, because getChildAt returns null otherwise.
        pointsLayout.getChildAt(tempPosition).setEnabled(true);
    }

    // ViewPager页面改变时的监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (useUrls) {
                // For pages below the count plus 2, the position is kept as is: with 3 images,
                // page 2 gives 2.
                currentPosition = position % (imageUrls.size() + 2);
            } else {
                currentPosition = position % (imageResIds.size() + 2);
            }
            // The dot index is the page index.
            selectPoint(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Touch pauses and resumes playback only when autoPlay is on and there is more than one
        // image. The event is passed on in every case.
        if (autoPlay && !singleImage) {
            // 根据点击屏幕的事件处理自动轮播的开关
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        // paused is true while a message is pending, so a second start cannot queue a duplicate.
        if (autoPlay && !paused) {
            paused = true;
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, intervalMs);
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {
        // Clears the flag and drops the pending message, so the next startAutoPlay can queue
        // again.
        if (autoPlay && paused) {
            paused = false;
            handler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * Pages map one to one onto the current list. Each page is a new ImageView created on demand
     * and removed again in destroyItem.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // In single mode the list holds at most one image, so at most one page is shown.
            return useUrls ? imageUrls.size()
                    : imageResIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            // The captured index is the qrBitmaps slot for this page.
            final int currentposition = position;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            String url = "http://app.example/web/live/login?broadcastId=" + broadcastId + "&sharePerson=" + userId + "&url=" + shareUrl;


            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The QR side is five ninths of the width inside the padding; for example, a width of
            // 1080 with no padding gives 600.
            final int size = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * 5 / 9f);

            // The loaded bitmap, from either a URL string or a resource id, is not shown directly.
            // It goes to generateShareImage, and the composite is set on this ImageView when it is
            // ready.
            Glide.with(getContext()).load(useUrls ? imageUrls.get(position)
                    : imageResIds.get(position)).asBitmap()
                    .placeholder(R.drawable.news_default_s)
                    .error(R.drawable.news_default_s)
                    .centerCrop().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource,
                                            com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    display(resource);
                }

                private void display(final Bitmap resource) {
                    generateShareImage(resource, size, size, imageView, currentposition);
                }
            });

            container.addView(imageView);
            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    /**
     * Returns the composite for the visible page, or null if it is not built yet. An index error
     * is logged and also returns null.
     */
    public Bitmap getCurrentBitmap() {

        com.apkfuns.logutils.LogUtils.d(viewPager.getCurrentItem());
        try {
            return qrBitmaps.get(viewPager.getCurrentItem());
        } catch (Exception e) {
            com.apkfuns.logutils.LogUtils.d(e);
            return null;
        }
    }

    public int getCurrentPositon() {
        return viewPager.getCurrentItem();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * The same share link that generateShareImage encodes, built from the current fields.
     */
    public String getUrl() {
        return "http://app.example/web/live/login?broadcastId=" + broadcastId + "&sharePerson=" + userId + "&url=" + shareUrl;
    }
}
