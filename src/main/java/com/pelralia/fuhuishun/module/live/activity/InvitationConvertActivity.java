/*
 * Shows the details of one invitation picture: a header with the live time, the invitation name
 * and the transfer and watch counts, placed above the tabbed pages from FHSCommonTabActivity. All
 * of the header data comes from the intent extras written by start, and no request is made here.
 * Two tabs are built: watch records from WatchPersonFragment and conversion records from
 * TransformRecordFragment, both keyed by actId and picId. The search icon opens the search screen
 * that matches the tab currently shown.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.module.base.FHSCommonTabActivity;
import com.pelralia.fuhuishun.module.live.fragment.TransformRecordFragment;
import com.pelralia.fuhuishun.module.live.fragment.WatchPersonFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvitationConvertActivity extends FHSCommonTabActivity implements View.OnClickListener
        , WatchPersonFragment.WatchListener {

    private String actId;
    /**
     * The live start time in milliseconds, or null when the caller passed none or passed 0.
     */
    private Long time;
    private String watchCount;
    private String transferCount;
    private String picId;

    private TextView timeView;
    private TextView meetingView;
    private TextView transferView;
    private TextView watchCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so actId and picId are already set when
        // createFragments uses them during any of the base class's setup.
        Intent intent = getIntent();
        actId = intent.getStringExtra("ACT_ID");
        time = intent.getLongExtra("TIME", 0);
        // A missing TIME extra and a literal 0 both end up as null. For example, start called with
        // time null stores no value, getLongExtra falls back to 0, and the field becomes null.
        time = time == 0 ? null : time;
        picId = intent.getStringExtra("PIC_ID");
        watchCount = intent.getStringExtra("WATCH_COUNT");
        transferCount = intent.getStringExtra("TRANSFER_COUNT");
        super.onCreate(savedInstanceState);
        // The header is inserted into the first child of the content view at index 1, so it sits
        // right after that container's existing first child. This needs the container to hold at
        // least one child already, or addView throws.
        ViewGroup view = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rootGroup = (ViewGroup) view.getChildAt(0);
        View root = getLayoutInflater().inflate(R.layout.layout_invitationconvert, rootGroup, false);
        rootGroup.addView(root, 1);
        timeView = (TextView) root.findViewById(R.id.tv_time_invitationconvert);
        meetingView = (TextView) root.findViewById(R.id.tv_meeting_invitationconvert);
        meetingView.setText(getIntent().getStringExtra("INVITATION_NAME"));
        transferView = (TextView) root.findViewById(R.id.tv_tranfer_invitationconvert);
        watchCountView = (TextView) root.findViewById(R.id.tv_watchcount_invitationconvert);

        // When time is null, unboxing it for new Date throws. The exception is caught, and the
        // time view keeps whatever text the layout gave it. Otherwise the time is shown as, for
        // example, "2020-01-05 14:30 直播".
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeText = sd.format(new Date(time));
            timeView.setText(timeText + " 直播");
        } catch (Exception e) {}
        // A missing count extra is concatenated as the text "null".
        transferView.setText("转化次数 " + transferCount);
        watchCountView.setText("观看次数 " + watchCount);
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView imageView) {
        imageView.setImageResource(R.drawable.seach);
        imageView.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "查看详情";
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> res = new ArrayList<>();
        // The order of this list must match createTitles, and onClick assumes that index 0 is the
        // watch tab.
        WatchPersonFragment watchPerson = WatchPersonFragment.newInstance(actId, picId);
        watchPerson.setListener(this);
        res.add(watchPerson);
        res.add(TransformRecordFragment.newInstance(actId, picId));
        return res;
    }

    @Override
    protected List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("观看记录");
        titles.add("转化记录");
        return titles;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // The current page is read from the ViewPager with id vp_customtab. Index 0 opens
                // the watch-person search, and any other index opens the conversion search.
                int tabPostion = ((ViewPager) findViewById(R.id.vp_customtab)).getCurrentItem();
                if (tabPostion == 0) {
                    //观看人
                    InvitationConvertSearchForWatchPersonActivity.start(this, actId, picId);
                } else {
                    InvitationConvertSearchForTransformActivity.start(this, actId, picId);
                }
                break;
            default:
                break;
        }
    }


    /**
     * These extra keys must match the ones read in onCreate. time is stored as a boxed Long, which
     * getLongExtra reads back, and it falls back to 0 when null.
     */
    public static void start(Context ctx, String actId, String name, String transferCount, String watchCount, Long time, String picId) {
        Intent intent = new Intent(ctx, InvitationConvertActivity.class);
        intent.putExtra("ACT_ID", actId);
        intent.putExtra("TRANSFER_COUNT", transferCount);
        intent.putExtra("WATCH_COUNT", watchCount);
        intent.putExtra("TIME", time);
        intent.putExtra("PIC_ID", picId);
        intent.putExtra("INVITATION_NAME", name);
        ctx.startActivity(intent);
    }
}
