/*
 * Shows one attendance record: the remark text passed in the launching intent and an image that
 * Glide loads from the server's uploaded-file path, using the filename extra. Tapping the image
 * opens SingleImageLookActivity with the same filename and both of its flags set to false. The
 * back button closes the screen.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.bumptech.glide.Glide;

public class AttendanceItemDetailActivity extends BaseActivity implements View.OnClickListener {

    private String mFilename;
    private String mRemark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_item_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Both extras are read once and kept in fields, so the click handler passes on the same
        // filename that was used to load the image.
        mFilename = intent.getStringExtra("filename");
        mRemark = intent.getStringExtra("remark");
        findViewById(R.id.back).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.remark);
        textView.setText(mRemark);
        // The filename is appended to the base path as it is; a missing extra becomes the text
        // "null" in the URL. The same default drawable is shown while loading and if the load
        // fails.
        Glide.with(this).load("http://sandbox.example/UploadedFile/" + mFilename)
                .error(R.drawable.news_default_s)
                .placeholder(R.drawable.news_default_s)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.image:
                intent = new Intent(this, SingleImageLookActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("filename", mFilename);
                intent.putExtra("canDelete", false);
                intent.putExtra("fromFile", false);
                startActivity(intent);
                break;
        }
    }
}
