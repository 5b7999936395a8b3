/*
 * Shows one image, chosen by imageName, in a zoomable SubsamplingScaleImageView. The constructor
 * inflates the layout, makes the back button dismiss the dialog, and starts a Glide bitmap load.
 * The load reads from the app cache directory when a file of that name exists there, and otherwise
 * from the server upload path built from the same name. In both cases the decoded bitmap is handed
 * to the view in onResourceReady.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.CacheDirectory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;

import java.io.File;

public class ImagePreviewDialog extends Dialog {
    private Context context;
    /**
     * Used both as the file name in the cache directory and as the last segment of the remote
     * path.
     */
    private String imageName;

    public ImagePreviewDialog(Context context, int theme, String imageName) {
        super(context, theme);
        this.context = context;
        this.imageName = imageName;
        initView();
        setupListeners();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_img, null);
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.imageView);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cache is checked once, at construction; a file written later is not picked up by
        // this dialog.
        File file = new File(new CacheDirectory().getCacheDir().getAbsolutePath() + File.separator + imageName);
        if (file.exists()) {
            // asBitmap is needed because the target casts the resource to Bitmap before passing it
            // to ImageSource.bitmap.
            Glide.with(context)
                    .load(file)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.news_default_s)
                    .into(new SimpleTarget(){
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImage(ImageSource.bitmap(resource));
                        }
                    });
        } else {
            // Same request as above, but from the network; DiskCacheStrategy.SOURCE keeps the
            // downloaded original in Glide's disk cache.
            Glide.with(context)
                    .load("http://sandbox-server.example/UploadedFile/" + imageName)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.news_default_s)
                    .into(new SimpleTarget(){
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImage(ImageSource.bitmap(resource));
                        }
                    });
        }
        setContentView(view);
    }

    private void setupListeners() {
    }
}
