/*
 * Shows a centered progress dialog, whose icon animation comes from progress_white_drawable, that
 * touches outside the dialog do not close.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;

public class LoadingDialog extends Dialog {
    private Context context;
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Must be called before show, because onWindowFocusChanged looks up the icon in this layout;
     * returns this so calls can be chained.
     */
    public LoadingDialog setupView(){
        setContentView(R.layout.dialog_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView iconIV = (ImageView) findViewById(R.id.dialog_progress_iv);
        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_white_drawable);
        iconIV.setAnimation(mAnimation);
    }

}
