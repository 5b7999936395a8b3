/*
 * A panel of four attendance counters (on time, late, left early and missing card), inflated from
 * one layout that must yield exactly four children. A bit mask of Attendance flags decides which
 * counters are visible, and update writes the counts as styled text. A tap on a counter reports
 * its Attendance flag to the panel's own OnClickListener. After the children draw, dispatchDraw
 * paints three vertical divider lines spaced by the first counter's width.
 */
package com.pelralia.fuhuishun.view.myself;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.Attendance;

public class AttendanceCountPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Wraps one counter child. The whole child is the click target, value and label are its two
     * text views, and each holder registers the panel as its click listener.
     */
    class Holder {
        View main;
        TextView value;
        TextView label;

        Holder(View v) {
            main = v;
            value = (TextView) v.findViewById(R.id.value);
            label = (TextView) v.findViewById(R.id.label);
            main.setOnClickListener(AttendanceCountPanel.this);
        }

        void setValue(int value) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(Integer.toString(value));
            // The number gets the value color at 30dp, then 次 is appended in the label color at
            // 12dp. len marks where the number ends, so for 12 the spans cover 0–2 and 2–3.
            builder.setSpan(new ForegroundColorSpan(mValueColor), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(30, true), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int len = builder.length();
            builder.append("次");
            builder.setSpan(new ForegroundColorSpan(mLabelColor), len, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(12, true), len, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.value.setText(builder);
        }

        void setLabel(String text) {
            this.label.setText(text);
        }

        void setVisible(boolean v){
            // Uses GONE rather than INVISIBLE, so a hidden counter gives up its space.
            main.setVisibility( v ? View.VISIBLE : View.GONE );
        }
    }

    /**
     * A separate interface from View.OnClickListener, so the setOnClickListener below is an
     * overload that reports an Attendance flag value instead of a view.
     */
    public interface OnClickListener {
        public void onClick(int type);
    }

    private Holder[] mItems;

    private int mLabelColor;
    private int mValueColor;

    private Paint mDividerPaint;
    private int mDividerColor;

    private OnClickListener mOnClickListener;

    private int mType; //显示项目什么使用，受{@link Attendance}标志位控制。

    public AttendanceCountPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDividerColor = ContextCompat.getColor(context, R.color.grayBackgroundColor);

        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStrokeWidth(1.0f);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStyle(Paint.Style.FILL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.attendance_count, this, true);
        // Everything below indexes items 0 to 3, so any other child count stops construction with
        // an exception.
        if (getChildCount() != 4) {
            throw new RuntimeException("错误！！！");
        }

        mItems = new Holder[4];
        for (int i = 0; i < getChildCount(); ++i) {
            mItems[i] = new Holder(getChildAt(i));
        }

        mLabelColor = ContextCompat.getColor(context, R.color.color666);
        mValueColor = ContextCompat.getColor(context, R.color.colorTitle);

        // Starts with the ALL mask and zero counts, so a fresh panel shows 0次 on each counter that
        // ALL covers.
        init(Attendance.ALL.getValue());

        update(0, 0, 0, 0);
    }

    public AttendanceCountPanel(Context context) {
        this(context, null);
    }

    //显示项目标志位
    public void init(int type) {
        mType = type;
        // A counter is shown only when every bit of its flag is set in the mask, tested as (mask &
        // flag) == flag.
        init((mType & Attendance.ON_TIME.getValue()) == Attendance.ON_TIME.getValue(),
                (mType & Attendance.LATE.getValue()) == Attendance.LATE.getValue(),
                (mType & Attendance.LEFT_EARLY.getValue()) == Attendance.LEFT_EARLY.getValue(),
                (mType & Attendance.LOST.getValue()) == Attendance.LOST.getValue()
        );
    }

    /**
     * Labels are set on every call. The index order here matches the flag order checked in
     * onClick.
     */
    public void init(boolean onTime, boolean late, boolean leftEarly, boolean lost){
        mItems[0].setVisible(onTime);
        mItems[0].setLabel("正常打卡");

        mItems[1].setVisible(late);
        mItems[1].setLabel("迟到");

        mItems[2].setVisible(leftEarly);
        mItems[2].setLabel("早退");

        mItems[3].setVisible(lost);
        mItems[3].setLabel("缺卡");
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void update(int onTimeCount, int lateCount, int leftEarlyCount, int lostCount) {
        //正常打卡
        mItems[0].setValue(onTimeCount);

        //迟到
        mItems[1].setValue(lateCount);

        //早退
        mItems[2].setValue(leftEarlyCount);

        //缺卡
        mItems[3].setValue(lostCount);

    }

    @Override
    public void onClick(View view) {
        // A view that matches none of the four counters leaves type at 0, and the listener is
        // still called with 0.
        int type = 0;

        if (view != null) {
            if (view == mItems[0].main) {
                type = Attendance.ON_TIME.getValue();
            }else if (view == mItems[1].main) {
                type = Attendance.LATE.getValue();
            }else if (view == mItems[2].main) {
                type = Attendance.LEFT_EARLY.getValue();
            }else if (view == mItems[3].main) {
                type = Attendance.LOST.getValue();
            }

            if (mOnClickListener != null) {
                mOnClickListener.onClick(type);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The first counter's width is the step for every divider, so a width of 200 puts lines at
        // x 200, 400 and 600, each running the full panel height.
        int w = mItems[0].main.getWidth();
        int h = getHeight();

        int curr = w;
        for (int i = 0; i < 4 - 1; ++i) {
            canvas.drawLine(curr, 0, curr, h, mDividerPaint);
            curr += w;
        }
    }
}
