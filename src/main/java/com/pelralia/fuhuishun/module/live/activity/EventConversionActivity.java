/*
 * Shows conversion records for one live activity across three tabs: all, orders and creator. The
 * header shows the activity name, its start time and the transfer count, all read from the intent
 * extras that start() writes. The search icon opens EventOrWholeConversionSearchActivity with this
 * activity's id and the current tab index as the type.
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
import com.pelralia.fuhuishun.module.live.fragment.ECatCreatorFragment;
import com.pelralia.fuhuishun.module.live.fragment.OrderFragment;
import com.pelralia.fuhuishun.module.live.fragment.WholeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventConversionActivity extends FHSCommonTabActivity implements View
        .OnClickListener {

    private TextView countView, meetView, timeView;

    private String actId = null;
    private String activityName = null;

    private String startTime = null;
    /**
     * -1 marks that no COUNT extra was supplied.
     */
    private int transferCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // actId is read before super.onCreate, unlike the other extras, so it is already set if
        // the base class calls createFragments during that call.
        actId = getIntent().getStringExtra("ACT_ID");
        super.onCreate(savedInstanceState);
        activityName = getIntent().getStringExtra("NAME");
        startTime = getIntent().getStringExtra("START_TIME");
        transferCount = getIntent().getIntExtra("COUNT", -1);
        initViews();
    }

    private void initViews() {
        ViewGroup contentV = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rootV = (ViewGroup) contentV.getChildAt(0);
        // The header goes in at index 1 under the first child of the content root, as in the
        // conversion list.
        View ctV = getLayoutInflater().inflate(R.layout.adapter_eventconversion, rootV, false);
        rootV.addView(ctV, 1);
        countView = (TextView) ctV.findViewById(R.id.tv_count_eventconversion);
        meetView = (TextView) ctV.findViewById(R.id.tv_meet_eventconversion);
        timeView = (TextView) ctV.findViewById(R.id.tv_time_eventconversion);

        meetView.setText(activityName);
        try {
            // startTime is parsed as epoch milliseconds and formatted in the device's default time
            // zone. A null or non-numeric value throws, the catch swallows it, and the time view
            // keeps its layout text.
            Date date = new Date(Long.parseLong(startTime));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeView.setText(sdf.format(date) +" 直播");
        } catch (Exception e) {
        }
        // The label is empty when no count was passed. tv_count2_eventconversion is looked up on
        // the activity, not on ctV, and receives the number in every case, -1 included.
        countView.setText(this.transferCount == -1 ? "" : "转化次数");
        ((TextView) this.findViewById(R.id.tv_count2_eventconversion)).setText(String.valueOf(this.transferCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // The pager index (0, 1 or 2) is passed as the search type, which matches the tab
                // order in createFragments.
                int type = ((ViewPager) this.findViewById(R.id.vp_customtab)).getCurrentItem();
                EventOrWholeConversionSearchActivity.start(this, actId, type);
                break;
        }
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView ivTitleRight) {
        ivTitleRight.setImageResource(R.drawable.seach);
		ivTitleRight.setOnClickListener(this);
	}

    @Override
    protected String setTitleText() {
        return "查看转化记录";
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The fragment order must match createTitles, since both lists are index-aligned for the
        // tabs.
        fragments.add(WholeFragment.newInstance(actId));
        fragments.add(OrderFragment.newInstance(actId));
        fragments.add(ECatCreatorFragment.newInstance(actId));
        return fragments;
    }

    @Override
    protected List<String> createTitles() {
        List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("下单购买");
        strings.add("翼猫创客");
        return strings;
    }

    /**
     * The extra keys used here must match those read in onCreate.
     */
    public static void start(Context context, String actId, String activityName, String startTime, int count) {
        Intent starter = new Intent(context, EventConversionActivity.class);
        starter.putExtra("ACT_ID", actId);
        starter.putExtra("NAME", activityName);
        starter.putExtra("COUNT", count);
        starter.putExtra("START_TIME", startTime);
        context.startActivity(starter);
    }
}
