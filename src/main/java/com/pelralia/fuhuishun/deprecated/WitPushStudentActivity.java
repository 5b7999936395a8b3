/*
 * Hosts a two-page student information screen whose pages are switched by two tab labels.
 * addFragments fills the fragment list before the pager adapter is created, and the adapter reads
 * pages straight from that list, so page 0 is the some-agree student fragment and page 1 the
 * all-student fragment. Each tab click moves the pager, the indicator and the tab colors together.
 * The search button opens the all-student search with the province, city and county filters.
 */
package com.pelralia.fuhuishun.deprecated;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_info.SearchAllStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantBaseFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.WitPushAllStudentFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.WitPushSomeAgreeStudentFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class WitPushStudentActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView managerTab;
    private TextView studentTab;
    private NoScrollViewPager viewPager;
    /**
     * The position in this list is the pager position and must match the tab mapping in onClick:
     * the manager tab is 0 and the student tab is 1.
     */
    private List<AssistantBaseFragment> fragments = new ArrayList<>();
    private Indicator indicator;
    private String province = "";
    private String city = "";
    private String county = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_witpusher_student;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_indicator2).setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.title);
        title.setText("学员信息");

        findViewById(R.id.search).setOnClickListener(this);

        indicator = (Indicator) findViewById(R.id.indicator2);
        managerTab = (TextView) findViewById(R.id.tv_manager);
        studentTab = (TextView) findViewById(R.id.tv_student);
        // Only the first two entries of the string array are used, for the manager and student
        // tabs in that order.
        final String[] tabTexts = getResources().getStringArray(R.array.student_manage);
        managerTab.setText(tabTexts[0]);
        studentTab.setText(tabTexts[1]);
        // The manager tab starts highlighted to match page 0, which the pager shows first.
        managerTab.setTextColor(Color.parseColor("#D03224"));
        studentTab.setTextColor(Color.parseColor("#999999"));
        managerTab.setOnClickListener(this);
        studentTab.setOnClickListener(this);

        // Must run before setAdapter, since the adapter's getCount and getItem read the fragments
        // list.
        addFragments();
        viewPager = (NoScrollViewPager) findViewById(R.id.my_vp);
        viewPager.setAdapter(new StudentPagerAdapter(getSupportFragmentManager()));
    }

    private void addFragments(){
        WitPushSomeAgreeStudentFragment fragment1 = new WitPushSomeAgreeStudentFragment();
        fragments.add(fragment1);

        WitPushAllStudentFragment fragment2 = new WitPushAllStudentFragment();
        fragments.add(fragment2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(WitPushStudentActivity.this, SearchAllStudentActivity.class);
                // province, city and county start empty and are not reassigned in this class, so
                // the search opens with empty values.
                intent.putExtra("province",province);
                intent.putExtra("city",city);
                intent.putExtra("county",county);
                startActivity(intent);
                break;
            case R.id.btn_add_student:
                Intent intent1 = new Intent(mContext, AddStudentActivity.class);
                startActivity(intent1);
                break;

            case R.id.tv_student:
                if (indicator != null) {
                    // Snaps the indicator to the tab's slot with zero offset; the pager and the
                    // colors then follow the same position.
                    indicator.updatePosition(1, 0f);
                }
                viewPager.setCurrentItem(1);
                updateTabColors(true);
                break;
            case R.id.tv_manager:
                if (indicator != null) {
                    indicator.updatePosition(0, 0f);
                }
                viewPager.setCurrentItem(0);
                updateTabColors(false);
                break;
        }
    }

    /**
     * true highlights the student tab and greys the manager tab, false does the reverse, so
     * exactly one tab is red.
     */
    private void updateTabColors(boolean isStudentSelected){
        studentTab.setTextColor(isStudentSelected ? Color.parseColor("#D03224") : Color.parseColor("#999999"));
        managerTab.setTextColor(isStudentSelected ? Color.parseColor("#999999") : Color.parseColor("#D03224"));
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so getItem
     * is called only when a page has no fragment yet.
     */
    private class StudentPagerAdapter extends FragmentPagerAdapter {

        public StudentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
