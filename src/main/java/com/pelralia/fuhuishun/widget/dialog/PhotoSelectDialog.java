/*
 * Shows a dialog at the bottom of the screen with take-photo, pick-photo and cancel options, and
 * reports the tapped option to OnPhotoOptionListener as an index. The constructor inflates the
 * content first. It then pins the window to the bottom, sets the animation style, clears the
 * background and stretches the width to the full screen width.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Called for every option without a null check, so a listener must be supplied.
     */
    private OnPhotoOptionListener listener;

    public PhotoSelectDialog(Context context, OnPhotoOptionListener listener) {
        super(context, R.style.photoDialog);
        this.context = context;
        this.listener = listener;

        initView();

//        设置window属性
        getWindow().setGravity(Gravity.BOTTOM);
//        设置弹出动画
        getWindow().setWindowAnimations(R.style.photoDialogAnimation);
//        设置对话框大小
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is changed; the height stays as the window already had it.
        params.width = dm.widthPixels;
        getWindow().setAttributes(params);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_select_photo, null, false);
        TextView takePhotoButton = (TextView) view.findViewById(R.id.btn_take_photo);
        TextView pickPhotoButton = (TextView) view.findViewById(R.id.btn_pick_photo);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(view);
    }

    public interface OnPhotoOptionListener {
        /**
         * Receives 0 for take photo, 1 for pick photo and 2 for cancel. The dialog never dismisses
         * itself, even on cancel.
         */
        void onItemClick(int index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_take_photo:
                listener.onItemClick(0);
                break;
            case R.id.btn_pick_photo:
                listener.onItemClick(1);
                break;
            case R.id.tv_cancel:
                listener.onItemClick(2);
        }
    }
}
