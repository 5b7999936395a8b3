package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * Shows one uploaded attendance photo full screen (opened from AttendanceItemDetailActivity with
 * the file name; the image is read-only and loaded from the upload path). Tapping the image or
 * the back arrow closes it.
 */
public class SingleImageLookActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_image_look;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String filename = intent.getStringExtra("filename");
        findViewById(R.id.back).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        // The image and the back arrow share this listener, so tapping either closes the screen.
        imageView.setOnClickListener(this);
        // The file name is appended as is; a missing extra makes the path end in "null". The
        // placeholder shows while loading and again on any load error.
        Glide.with(this).load("http://sandbox.example/UploadedFile/" + filename)
                .placeholder(R.drawable.news_default_s)
                .error(R.drawable.news_default_s)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
