package com.pelralia.fuhuishun.engines_and_services.net;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows a request error in a dialog; a title string resource may be given, 0 for none.
 */
public class ErrorDialogHelper {

    public static void showError(AppCompatActivity activity, int titleRes, String message) {
        // With a null listener, the button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null);
        // 0 is never a valid resource id, so it stands for no title.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.show();
    }
}
