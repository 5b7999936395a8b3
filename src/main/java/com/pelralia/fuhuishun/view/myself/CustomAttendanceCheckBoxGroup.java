/*
 * Tracks four attendance filters as bits of one int. The on-time, late, left-early and lost check
 * boxes set bits 1, 2, 4 and 8, and the "all" text view both shows and toggles the full mask of
 * 15. Each box change goes through onCheckedChanged, which updates that bit and restyles "all".
 * Clicking "all" sets or clears the whole mask and then pushes that state into the boxes, whose
 * listeners apply the same bits again. getAttendanceType hands the mask to callers, and onMeasure
 * sizes every item from the exact width the parent gives.
 */
package com.pelralia.fuhuishun.view.myself;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

/**
 * Description: 自定义视图按钮
 **/
public class CustomAttendanceCheckBoxGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private TextView mAll;
    private CheckBox mOnTime;
    private CheckBox mLate;
    private CheckBox mLeftEarly;
    private CheckBox mLost;
    /**
     * Pixel width given to each item; onMeasure computes it only when the width mode is exact.
     */
    private int mItemWidth;

    /**
     * Bit mask of checked filters, kept in step with the boxes by onCheckedChanged; 0 means none
     * and 15 means all four.
     */
    private int mAttendanceType;

    public CustomAttendanceCheckBoxGroup(Context context) {
        this(context, null);
    }

    public CustomAttendanceCheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true makes the layout's views children of this group, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.attendance_check_box_group, this, true);

        setOrientation(LinearLayout.VERTICAL);

        mAll = (TextView) findViewById(R.id.all);
        mOnTime = (CheckBox) findViewById(R.id.on_time);
        mLate = (CheckBox) findViewById(R.id.late);
        mLeftEarly = (CheckBox) findViewById(R.id.left_early);
        mLost = (CheckBox) findViewById(R.id.lost);

        // Toggles between the full mask and zero: any partial selection, e.g. 5, becomes 15, and
        // only 15 goes back to 0.
        mAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mAttendanceType & 0xf) == 15) {
                    mAttendanceType = 0;
                    mAll.setBackgroundResource(R.drawable.btn_attendance_no);
                    mAll.setTextColor(0xffBBBFC4);
                } else if ((mAttendanceType & 0xf) != 15){
                    mAttendanceType = 0xf;
                    mAll.setBackgroundResource(R.drawable.btn_attendance_yes);
                    mAll.setTextColor(0xff666666);
                }

                boolean checked = false;
                if ((mAttendanceType & 0xf) == 15) {
                    checked = true;
                }

                // Each setChecked that changes a box fires onCheckedChanged, which sets or clears
                // the same bit again and restyles "all" to match.
                mOnTime.setChecked(checked);
                mLate.setChecked(checked);
                mLost.setChecked(checked);
                mLeftEarly.setChecked(checked);
            }
        });

        mOnTime.setOnCheckedChangeListener(this);
        mLate.setOnCheckedChangeListener(this);
        mLeftEarly.setOnCheckedChangeListener(this);
        mLost.setOnCheckedChangeListener(this);

        // Starts with no bits set; from here the mask follows the boxes only through the listeners
        // registered above.
        mAttendanceType = 0;
    }

    /**
     * 获取考勤类型
     * 0000 0000:  0
     * 0000 0001:  1
     * 0000 0010:  2
     * 0000 0100:  4
     * 0000 1000:  8
     * 0000 1111: 15
     */
    public int getAttendanceType() {
        return mAttendanceType;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the box id to its bit. ORing sets the bit, and ANDing with its complement clears it
        // and keeps the others, e.g. 7 with late cleared becomes 5.
        int id = buttonView.getId();
        switch (id) {
            case R.id.on_time:
                if (isChecked) {
                    mAttendanceType |= 0x01; // 0000 0001
                } else {
                    mAttendanceType &= ~0x01; // 1111 1110
                }

                break;
            case R.id.late:
                if (isChecked) {
                    mAttendanceType |= 0x02; // 0000 0010
                } else {
                    mAttendanceType &= ~0x02; // 1111 1101
                }

                break;
            case R.id.left_early:
                if (isChecked) {
                    mAttendanceType |= 0x04; // 0000 0100
                } else {
                    mAttendanceType &= ~0x04; // 1111 1011
                }

                break;
            case R.id.lost:
                if (isChecked) {
                    mAttendanceType |= 0x08; // 0000 1000
                } else {
                    mAttendanceType &= ~0x08; // 1111 0111
                }

                break;
            default:
                break;
        }

        // "All" looks selected only while all four low bits are set; any other mask gives it the
        // unselected style.
        if ((mAttendanceType & 0xf) == 15) {
            mAll.setBackgroundResource(R.drawable.btn_attendance_yes);
            mAll.setTextColor(0xff666666);
        }

        if ((mAttendanceType & 0xf) != 15) {
            mAll.setBackgroundResource(R.drawable.btn_attendance_no);
            mAll.setTextColor(0xffBBBFC4);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Leaves five 16dp gaps and splits the rest in four. At width 1080px and density 3,
            // 16dp is 48px, so each item gets (1080 - 240) / 4 = 210px.
            mItemWidth = (width - dip2px(getContext(), 16) * 5) / 4;
            ((LayoutParams) mAll.getLayoutParams()).width = mItemWidth;
            ((LayoutParams) mOnTime.getLayoutParams()).width = mItemWidth;
            ((LayoutParams) mLate.getLayoutParams()).width = mItemWidth;
            ((LayoutParams) mLeftEarly.getLayoutParams()).width = mItemWidth;
            ((LayoutParams) mLost.getLayoutParams()).width = mItemWidth;
        }

        // Runs after the widths are written, so this measure pass uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Divides by the screen density and adds 0.5 before truncating, which rounds; 48px at density
     * 3 gives 16.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies by the density and rounds the same way; 16dp at density 3 gives 48.5, truncated
     * to 48.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
