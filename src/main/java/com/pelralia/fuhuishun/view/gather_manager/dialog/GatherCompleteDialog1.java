/*
 * Plain Dialog that lists records and reports whether the user agreed or refused. The constructor
 * builds the whole view and the adapter from the given list, and records a size cap of 80% by 60%
 * of the display. onCreate then measures the list and the button at that width and shrinks the
 * window height to fit the content when it is under the cap. Both buttons route to onClick, which
 * passes the dialog and the choice to the listener without dismissing the dialog.
 */
package com.pelralia.fuhuishun.view.gather_manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Record;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.gather_manager.adapter.GatherLanderHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义汇款完成记录列表列表展示对话框
 */
public class GatherCompleteDialog1 extends Dialog implements View.OnClickListener{

    private static final float W_RATIO = 0.8f;
    private static final float H_RATIO = 0.6f;

    private int mWidth;
    private int mHeight;

    private View mFrame;

    private RecyclerView mRecyclerView;
    private Button mRefuse;
    private Button mAgree;

    /**
     * Called for either button; agreed is true only for the positive button. The dialog is passed
     * in so that the listener can dismiss it.
     */
    public interface OnChoiceListener {
        void onChoice(Dialog dialog, boolean agreed);
    }

    private OnChoiceListener mOnChoiceListener;

    public GatherCompleteDialog1(Context context, List<Record> list, OnChoiceListener listener) {
        super(context);
        mOnChoiceListener = listener;
        // Null is treated as an empty list, so the adapter always receives a list.
        if (list == null) list = new ArrayList<>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set in the constructor so that the views found below exist before
        // onCreate measures them.
        setContentView(R.layout.dialog_complete_gather1);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mWidth = (int) (metrics.widthPixels * W_RATIO);
        mHeight = (int) (metrics.heightPixels * H_RATIO);
        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_complete_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context));
        mRecyclerView.setAdapter(new GatherLanderHistoryAdapter(context, list));

        mAgree = (Button) findViewById(R.id.btn_apply_positive);
        mRefuse = (Button) findViewById(R.id.btn_apply_cancel);
        mFrame = findViewById(R.id.frame);
        mAgree.setOnClickListener(this);
        mRefuse.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An exact width with an unspecified height yields each view's full content height. For
        // example, a 600 px list plus a 120 px button plus 20 px top and 20 px bottom frame
        // padding gives 760 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        mRecyclerView.measure(widthSpec, heightSpec);
        mAgree.measure(widthSpec, heightSpec);


        int measureHeight = mRecyclerView.getMeasuredHeight() + mAgree.getMeasuredHeight() +
                mFrame.getPaddingTop() + mFrame.getPaddingBottom();

        // The measured height is used only when it fits the cap. On a 1920 px display the cap is
        // 1152 px, so 760 px is kept, while 1500 px would leave the height at 1152 px.
        if (measureHeight <= mHeight) {
            mHeight = measureHeight;
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.dimAmount = 0.4f;
            params.width = mWidth;
            params.height = mHeight;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button, which here means the cancel button, yields
        // false.
        boolean agreed = false;
        switch (v.getId()) {
            case R.id.btn_apply_positive:
                agreed = true;
                break;
        }
        if (mOnChoiceListener != null) {
            mOnChoiceListener.onChoice(this, agreed);
        }
    }
}
