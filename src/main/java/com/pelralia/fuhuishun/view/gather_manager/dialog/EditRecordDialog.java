/*
 * Dialog for adding or editing a contact record with a begin time, an end time and content text.
 * The constructor builds the view and computes a size cap of 80% by 60% of the display. onCreate
 * shrinks the height to the measured content, and show(record, listener) loads a record into the
 * fields before showing. On confirm the fields are validated, copied into one reused Record and
 * passed to the listener. The context must be an AppCompatActivity, because the constructor casts
 * it.
 */
package com.pelralia.fuhuishun.view.gather_manager.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Record;
import com.pelralia.fuhuishun.utils.DateTimePickers;
import com.pelralia.fuhuishun.utils.ToastUtil;

import java.util.Calendar;

/**
 * 添加（修改）接触记录对话框
 */

public class EditRecordDialog extends AppCompatDialog implements View.OnClickListener{

    /**
     * Fraction of the display width used as the dialog width; for example, a 1080 px wide display
     * gives 864 px.
     */
    private static final float W_RATIO = 0.8f;

    /**
     * Upper bound on the dialog height as a fraction of the display height; for example, 1920 px
     * gives at most 1152 px.
     */
    private static final float H_RATIO = 0.6f;

    private AppCompatActivity mActivity;

    private int mWidth;

    private int mHeight;

    private TextView mBegin, mEnd;

    private EditText mContent;

    /**
     * Formatted current time, used as the lower bound for the begin time. It is set in the
     * constructor and refreshed each time the begin field is tapped.
     */
    private String mCurrentDate;

    /**
     * One record instance reused across every show. show copies the incoming fields into it, and
     * confirm passes this same object to the listener each time.
     */
    private Record mRecord;

    public interface OnConfirmListener{
         void onConfirm(Record record);
    }

    private OnConfirmListener mOnConfirmListener;

    public EditRecordDialog(Context context) {
        super(context);

        mCurrentDate = DateTimePickers.formatDateTime(Calendar.getInstance().getTime());
        // Throws ClassCastException when the context is not an AppCompatActivity. The activity is
        // needed to open the date-time picker.
        mActivity = (AppCompatActivity) context;
        mRecord = new Record();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set in the constructor so that the findViewById calls below, and
        // show, work before the dialog is first shown.
        setContentView(R.layout.dialog_edit_record);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mWidth = (int) (metrics.widthPixels * W_RATIO);
        mHeight = (int) (metrics.heightPixels * H_RATIO);

        mBegin = (TextView) findViewById(R.id.begin);
        mEnd = (TextView) findViewById(R.id.end);
        mContent = (EditText) findViewById(R.id.content);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        mBegin.setOnClickListener(this);
        mEnd.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = findViewById(R.id.root);
        // Measures the root with both sizes as upper bounds. The window keeps the full capped
        // width but takes the measured height when that is smaller, so short content does not
        // leave blank space below it.
        root.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.AT_MOST));
        int measureHeight = root.getMeasuredHeight();
        if (measureHeight < mHeight) mHeight = measureHeight;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.dimAmount = 0.4f;
            params.width = mWidth;
            params.height = mHeight;
            window.setAttributes(params);
            // A transparent background and zero decor padding leave only the layout's own drawing
            // visible at the computed size.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Copies the id, times and content from record into the internal record. With null, the
     * internal record keeps its previous values, so a reused dialog shows what was last loaded or
     * confirmed.
     */
    public void show(Record record, OnConfirmListener listener) {
        mOnConfirmListener = listener;
        if (record != null) {
            mRecord.setId(record.getId());
            mRecord.setBeginTime(record.getBeginTime());
            mRecord.setEndTime(record.getEndTime());
            mRecord.setContent(record.getContent());
        }
        mBegin.setText(mRecord.getBeginTime());
        mEnd.setText(mRecord.getEndTime());
        mContent.setText(mRecord.getContent());
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.begin:
                mCurrentDate = DateTimePickers.formatDateTime(Calendar.getInstance().getTime());
                // The picked value is read back from this text view when confirm is pressed.
                DateTimePickers.showDateTimePicker(mActivity, mBegin);
                break;
            case R.id.end:
                DateTimePickers.showDateTimePicker(mActivity, mEnd);
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String begin = mBegin.getText().toString();
                String end = mEnd.getText().toString();
                String content = mContent.getText().toString();
                // When a check fails, a toast is shown and the dialog stays open. On success the
                // dialog is dismissed even if no listener is set, in which case the record is left
                // unchanged.
                if (checkRecordNotNull(begin, end,content)) {
                    if (mOnConfirmListener != null) {
                        mRecord.setBeginTime(begin);
                        mRecord.setEndTime(end);
                        mRecord.setContent(content);
                        mOnConfirmListener.onConfirm(mRecord);
                    }
                    dismiss();
                }
                break;
        }
    }

    /**
     * Checks run in this order: begin is set, begin is not before mCurrentDate, end is set,
     * content is set, begin is not after end. The first failure shows its toast and returns false.
     * Times are compared with String.compareTo on the displayed text, so ordering follows the
     * characters of the formatted strings.
     */
    private boolean checkRecordNotNull(String begin, String end, String content) {
        if (TextUtils.isEmpty(begin)) {
            ToastUtil.show(getContext(), "请选择开始时间");
            return false;
        } else if (mCurrentDate.compareTo(begin) > 0) {
            ToastUtil.show(getContext(), "开始时间不能先于申请当日时间!");
            return false;
        }else if (TextUtils.isEmpty(end)) {
            ToastUtil.show(getContext(), "请选择结束时间");
            return false;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), "请填写碰撞会的详情!");
            return false;
        } else if (begin.compareTo(end) > 0) {
            ToastUtil.show(getContext(), "结束时间不能先于开始时间!");
            return false;
        }
        return true;
    }

}
