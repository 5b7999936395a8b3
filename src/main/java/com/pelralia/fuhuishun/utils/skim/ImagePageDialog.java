/*
 * Shows a list of images in a full-screen dialog with a swipeable pager, starting at a given
 * index, and lets the user delete the image on screen. The constructor builds the dialog, layout
 * and pager at once, so show() can be called right after it. The list passed in is the same object
 * the pager reads and the delete button removes from, so the caller's list shrinks too. The
 * callback hands that list back when the dialog closes through the back button, the back key or
 * deleting the last image, and it is read only at those moments, so it must be set before then.
 */
package com.pelralia.fuhuishun.utils.skim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.utils.CacheDirectory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

/**
 * 查看图片
 */
public class ImagePageDialog {
    /**
     * Shared with the caller, since the constructor stores the passed reference and delete removes
     * from it in place.
     */
    private List<ImageSource> sources;
    private Activity activity;
    private ViewPager viewPager;
    private ImageView backButton, deleteButton;
    private Dialog dialog;
    private int startPosition;
    /**
     * Index of the page on screen, updated by onPageSelected; the delete button removes this
     * index.
     */
    private int currentPosition;
    private ImagePagerAdapter adapter;
    private ListCallback callback;
    /**
     * 是否需要隐藏删除按钮
     */
    private boolean hideDelete = false;

    public ImagePageDialog(Activity activity, List<ImageSource> imgs, int startposition, boolean hideDelete) {
        sources = imgs;
        this.activity = activity;
        startPosition = startposition;
        currentPosition = startPosition;
        this.hideDelete = hideDelete;
        initDialog();
    }

    public void show() {
        dialog.show();
    }

    public void setListCallback(ListCallback callback) {
        this.callback = callback;
    }

    private void initDialog() {
        // The system back key goes through FullScreenDialog, which reports the list through this
        // listener, matching what the back button below does.
        dialog = new FullScreenDialog(activity, R.style.fullDialog, new BackListener() {
            @Override
            public void onBack() {
                if (callback != null) {
                    callback.setList(sources);
                }
            }
        });
        RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(activity, R.layout.view_dialogpager_img, null);
        viewPager = findView(layout, R.id.view_pager);
        backButton = findView(layout, R.id.iv_back);
        deleteButton = findView(layout, R.id.iv_delete);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.setList(sources);
                }
                dialog.dismiss();
            }
        });
        deleteButton.setVisibility(hideDelete ? View.GONE : View.VISIBLE);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list only closes the dialog after handing the list back. Otherwise the
                // current item is removed, and the dialog closes once nothing is left or the pager
                // is refreshed. Example: three images with index 1 on screen; delete leaves two,
                // and the pager redraws.
                if (sources.size() == 0) {
                    if (callback != null) {
                        callback.setList(sources);
                    }
                    dialog.dismiss();
                } else {
                    sources.remove(currentPosition);
                    if (sources.size() == 0) {
                        if (callback != null) {
                            callback.setList(sources);
                        }
                        dialog.dismiss();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // initPager runs after setContentView, so the pager belongs to the dialog layout before
        // its adapter and start item are set.
        dialog.setContentView(layout);
        initPager();
    }

    private void initPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //记录滑动结束时图片的位置
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new ImagePagerAdapter();
        // Keeps up to two built pages on each side of the current one, so nearby images are
        // already loaded when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // currentPosition already holds startPosition from the constructor, so delete removes the
        // right item even before any swipe.
        viewPager.setCurrentItem(startPosition);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return sources != null && sources.size() > 0 ? sources.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page, so
            // after a delete the pages move to their new indices instead of still showing the
            // removed image.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView)
                    LayoutInflater.from(activity).inflate(R.layout.item_image_pager, null);
            ImageSource source = sources.get(position);
            String url;
            // getFrom picks the loader. With 1 the text is a name, read from the cache directory
            // if that file exists and otherwise fetched from the server by that name. With 2 it is
            // a local file path. With 3 it is a drawable resource id kept as text. Any other value
            // leaves the page with no image.
            switch (source.getFrom()) {
                case 1:
                    //来自后台的图片，本地已缓存时直接读取缓存文件
                    url = source.getUrl();
                    File file = new File(new CacheDirectory().getDirectory().getAbsolutePath() + File.separator + url);
                    if (file.exists()) {
                        // Each branch decodes to a Bitmap and passes it to the zoomable view
                        // through showBitmap, because the view takes an image source rather than a
                        // Glide target.
                        Glide.with((Activity) activity).load(file).asBitmap().placeholder(R.drawable.news_default_s).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                showBitmap(resource,glideAnimation);
                            }

                            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> target) {
                                imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
                            }
                        });
                    } else {

                        Glide.with((Activity) activity).load("http://images.example/UploadedFile/"+url).asBitmap().placeholder(R.drawable.news_default_s).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                showBitmap(resource,glideAnimation);
                            }

                            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> target) {
                                imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
                            }
                        });
                    }
                    break;
                case 2:
                    url = source.getUrl();
                    //使用url解析文件
                    File cameraFile = new File(url);
                    Glide.with((Activity) activity).load(cameraFile).asBitmap().placeholder(R.drawable.news_default_s).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            showBitmap(resource,glideAnimation);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> target) {
                            imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
                        }
                    });
                    break;
                case 3:
                    // parseInt throws NumberFormatException if the stored text is not a decimal
                    // integer.
                    int resId = Integer.parseInt(source.getUrl());
                    Glide.with((Activity) activity).load(resId).asBitmap().placeholder(R.drawable.news_default_s).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            showBitmap(resource,glideAnimation);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> target) {
                            imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
                        }
                    });
                    break;
            }

            // The same view is added to the container and returned as the page key, which
            // isViewFromObject then matches by identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BackListener {
        public void onBack();
    }

    class FullScreenDialog extends Dialog {
        private BackListener backListener;

        public FullScreenDialog(Context context, int themeResId, BackListener listener) {
            super(context, themeResId);
            this.backListener = listener;
        }

        @Override
        public void onBackPressed() {
            // The listener runs before super.onBackPressed, so the list is handed back before the
            // dialog is dismissed.
            if (backListener != null)
                backListener.onBack();
            super.onBackPressed();
        }
    }

    public interface ListCallback {
        void setList(List<ImageSource> sourceList);
    }

    /**
     * Generic lookup that lets callers assign the result to a concrete view type without writing a
     * cast; a ClassCastException caught here is logged and rethrown.
     */
    public static final <E extends View> E findView(View container, int id) {
        try {
            return (E) container.findViewById(id);
        } catch (ClassCastException e) {
            Log.e("ImagPageUtil", "Could not cast View to concrete class \n" + e.getMessage());
            throw e;
        }
    }
}
