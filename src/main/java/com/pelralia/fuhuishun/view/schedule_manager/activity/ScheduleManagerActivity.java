/*
 * Hosts two tabs in a ViewPager, LeaveFragment and SchedulePlanFragment. onCreate subscribes to
 * RxBus ValueHolder events, and a "complete_info" value sets isNeedChange. Once set, the flag
 * stays true, so each later onResume calls initLeaveInfos on the leave tab. onDestroy ends the
 * subscription.
 */
package com.pelralia.fuhuishun.view.schedule_manager.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.schedule_manager.fragment.LeaveFragment;
import com.pelralia.fuhuishun.view.schedule_manager.fragment.SchedulePlanFragment;

import rx.Subscription;
import rx.functions.Action1;

public class ScheduleManagerActivity extends BaseActivity {

    private TabLayout mTabLayout ;
    private ViewPager mViewPager ;
    /**
     * Order matches the addFragments calls below; index 0 labels the leave tab.
     */
    private static final String tabTitles[] = new String[] {"空档期", "日程安排"};
    private LeaveFragment leaveFragment;
    private boolean isNeedChange;
    private Subscription subcription;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_schedule_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabLayout = (TabLayout)findViewById(R.id.schedule_manager_tl);
        mViewPager = (ViewPager)findViewById(R.id.schedule_manager_vp);
        // Kept in a field so onResume can ask this fragment to reload.
        leaveFragment = (LeaveFragment) LeaveFragment.getInstance();
        ViewpagerAdapter adapter = new ViewpagerAdapter(getSupportFragmentManager());
        adapter.addFragments(leaveFragment, tabTitles[0]);
        adapter.addFragments(SchedulePlanFragment.getInstance(), tabTitles[1]);
        mViewPager.setAdapter(adapter);
        // The tabs take their labels from the titles registered with the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        registerEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // False until the first "complete_info" event arrives.
        if (isNeedChange) {
            leaveFragment.initLeaveInfos();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void registerEvent() {
        subcription = RxBus.getInstance()
                .toObservable(ValueHolder.class)
                .subscribe(new Action1<ValueHolder>() {

                    @Override
                    public void call(ValueHolder valueHolder) {
                        // Values other than "complete_info" are ignored.
                        if (valueHolder.getValue().equals("complete_info")) {
                            isNeedChange = true;
                        }
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed; the guard skips the call
        // when no subscription exists or it has already ended.
        if (subcription != null && !subcription.isUnsubscribed()) {
            subcription.unsubscribe();
        }
    }
}
