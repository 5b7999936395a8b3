/*
 * Fills one attendance record row from a SignResult.Item, looking up each text view under the
 * given root on every update. In both the on-work and off-work halves, a missing scheduled time
 * marks that half as not set: its sign time shows --:-- and its status badge becomes invisible.
 * Badges come from the late and leave-early codes plus whether a sign time exists. The look links
 * open AttendanceItemDetailActivity with the matching image file name and remark.
 */
package com.pelralia.fuhuishun.view.myself;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceItemDetailActivity;

public class AttendanceItemView {
    private View mRoot;

    public AttendanceItemView(View root) {
        mRoot = root;
    }

    /**
     * Uses GONE, so a hidden row takes no space in its parent.
     */
    public void setVisible(boolean visible) {
        mRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void update(final Context context, final SignResult.Item item) {
        //上班时间
        boolean onCard = false;
        TextView onWorkTimeView = mRoot.findViewById(R.id.onWorkTime);
        if (!TextUtils.isEmpty(item.getOnWorkTime())) {
            // onCard records whether an on-work time is scheduled; the sign time and the late
            // badge below depend on it.
            onCard = true;
            onWorkTimeView.setText("上班时间" + " " + item.getOnWorkTime());
        } else {
            onWorkTimeView.setText("上班时间" + " " + "未设置");
        }

        //上班签到时间
        TextView onSignTimeView = mRoot.findViewById(R.id.onSignTime);
        // A sign time with no scheduled time is still shown as --:--.
        if (TextUtils.isEmpty(item.getOnSignTime()) || !onCard) {
            onSignTimeView.setText("--:--");
        } else {
            onSignTimeView.setText(item.getOnSignTime() + "签到");
        }

        //迟到
        TextView lateView = mRoot.findViewById(R.id.later);
        if (onCard) {
            lateView.setVisibility(View.VISIBLE);

            //迟到标志设置
            if (item.getIsLater() == 1) {
                lateView.setBackgroundColor(ActivityCompat.getColor(context, R.color.colorTitle));
                lateView.setText("迟到");
            } else {
                if (TextUtils.isEmpty(item.getOnSignTime())) {
                    lateView.setBackgroundColor(ActivityCompat.getColor(context, R.color.grayTextColor));
                    lateView.setText("未签到");
                } else {
                    if (item.getIsLater() == 2) {
                        lateView.setBackgroundColor(ActivityCompat.getColor(context, R.color.grayTextColor));
                        lateView.setText("正常签到");
                    }
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            lateView.setVisibility(View.INVISIBLE);
        }

        //下班时间
        boolean offCard = false;
        TextView offWorkTimeView = mRoot.findViewById(R.id.offWorkTime);
        if (!TextUtils.isEmpty(item.getOffWorkTime())) {
            offCard = true;
            offWorkTimeView.setText("下班时间" + " " + item.getOffWorkTime());
        } else {
            offWorkTimeView.setText("下班时间" + " " + "未设置");
        }

        //下班签退时间
        TextView offSignTimeView = mRoot.findViewById(R.id.offSignTime);
        if (TextUtils.isEmpty(item.getOffSignTime()) || !offCard) {
            offSignTimeView.setText("--:--");
        } else {
            offSignTimeView.setText(item.getOffSignTime() + "签退");
        }

        //早退
        TextView earlyView = mRoot.findViewById(R.id.leaveEarly);
        // Same rules as the late badge, using the leave-early code and the off-work sign time.
        if (offCard) {
            earlyView.setVisibility(View.VISIBLE);
            //早退标志设置
            if (item.getIsLeaveEarly() == 1) {
                earlyView.setText("早退");
                earlyView.setBackgroundColor(ActivityCompat.getColor(context, R.color.colorTitle));
            } else {
                if (item.getOffSignTime() == null || TextUtils.isEmpty(item.getOffSignTime())) {
                    earlyView.setText("未签退");
                    earlyView.setBackgroundColor(ActivityCompat.getColor(context, R.color.grayTextColor));
                } else {
                    if (item.getIsLeaveEarly() == 2) {
                        earlyView.setText("正常签退");
                        earlyView.setBackgroundColor(ActivityCompat.getColor(context, R.color.grayTextColor));
                    }
                }
            }
        } else {
            earlyView.setVisibility(View.INVISIBLE);
        }

        //上班查看
        TextView onWorkLookView = mRoot.findViewById(R.id.onWorkLook);
        // Without an image the look link is hidden. Its click listener is set only when the link
        // is shown, and it captures this item.
        if (TextUtils.isEmpty(item.getOnWorkImage())) {
            onWorkLookView.setVisibility(View.INVISIBLE);
        } else {
            onWorkLookView.setVisibility(View.VISIBLE);
            onWorkLookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    look(context,item.getOnWorkImage(),item.getOnRemark());
                }
            });
        }

        //下班查看
        TextView offWorkLookView = mRoot.findViewById(R.id.offWorkLook);
        if (TextUtils.isEmpty(item.getOffWorkImage())) {
            offWorkLookView.setVisibility(View.INVISIBLE);
        } else {
            offWorkLookView.setVisibility(View.VISIBLE);
            offWorkLookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    look(context,item.getOffWorkImage(),item.getOffRemark());
                }
            });
        }
    }

    private void look(Context context,String fileName,String remark) {
        //查看
        Intent intent = new Intent(context, AttendanceItemDetailActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, a detail activity already at the top of the task is
        // reused rather than stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The detail screen receives the image file name under the key filename and the remark
        // under the key remark.
        intent.putExtra("filename", fileName);
        intent.putExtra("remark", remark);
        context.startActivity(intent);
    }
}
