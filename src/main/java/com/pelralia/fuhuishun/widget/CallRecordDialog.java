/*
 * Shows a bottom-anchored dialog with a cancel row and two action rows, sized to four fifths of
 * the screen width and a fixed 170 dp height. Cancel only closes it. Either action row first
 * passes the tapped view to the listener set through setOnDialogClickListener, so the caller can
 * tell the rows apart by view id, and then closes the dialog.
 */
package com.pelralia.fuhuishun.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelralia.fuhuishun.R;

/**
 * 通话记录底部弹框
 */

public class CallRecordDialog extends Dialog implements View.OnClickListener{

    private View.OnClickListener clickListener;

    public CallRecordDialog(Context context, String phoneNumber) {
        super(context, R.style.dialog_callrecord);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_callrecord, null);
        setContentView(view);
        // Size goes through the window attributes after setContentView. For example, a 1080 px
        // wide screen at density 3 gives 864 × 510 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int width = dm.widthPixels * 4 / 5;
        int height = (int) (170 * dm.density);
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_callrecord_anim);
        // These lookups work because the content view is already set, and each of the three rows
        // routes to onClick below.
        findViewById(R.id.tv_callrecord_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_callrecord_dialog_assist).setOnClickListener(this);
        findViewById(R.id.tv_callrecord_dialog_zsb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_callrecord_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_callrecord_dialog_assist:
                // The listener is optional; without one, the action rows just dismiss.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tv_callrecord_dialog_zsb:
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnDialogClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }
}
