/*
 * Two-page student list screen that uses a custom Indicator and two text labels instead of a
 * TabLayout. initView reads the label texts from a string array, builds fragmentList, and
 * registers the activity as the pager's page listener. From then on, onPageScrolled moves the
 * indicator and onPageSelected recolours the labels. Tapping the label of the page already shown
 * opens a drop-down menu under the indicator, while tapping the other label switches pages. Search
 * forwards to the fragment at the current page index, and back closes the screen.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantBaseFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantManagerFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantStockFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantStudentFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.dialog.MenuAdapter;
import com.pelralia.fuhuishun.widget.dialog.MenuPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学员管理页面
 */
@Deprecated
public class StudentManagerActivityOriginal extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Indicator indicator;
    private TextView tvAllAgreeStudent, tvAllStudent;
    private List<AssistantBaseFragment> fragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Loaded from R.array.student_manage. Only the first two entries are used, as the labels of
     * page 0 and page 1.
     */
    private String[] cusName;
    private ImageView ivIndicator2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_student;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("学员管理");
        findViewById(R.id.search).setOnClickListener(this);

        cusName = getResources().getStringArray(R.array.student_manage);
        ivIndicator2 = (ImageView)findViewById(R.id.iv_indicator2);
        ivIndicator2.setVisibility(View.VISIBLE);

        indicator = (Indicator) findViewById(R.id.indicator2);

        tvAllAgreeStudent = (TextView) findViewById(R.id.tv_manager);
        tvAllStudent = (TextView) findViewById(R.id.tv_student);

        // Page 0 starts selected, so its label starts in the highlight colour and the other in
        // grey. onPageSelected keeps this pairing after every page change.
        tvAllAgreeStudent.setText(cusName[0]);
        tvAllStudent.setText(cusName[1]);

        tvAllAgreeStudent.setTextColor(Color.parseColor("#D03224"));
        tvAllStudent.setTextColor(Color.parseColor("#999999"));

        tvAllAgreeStudent.setOnClickListener(this);
        tvAllStudent.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_cus);
        initFragmentList();

        mViewPager.setAdapter(new SubFragmentPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Builds the pages in order: index 0 is the manager fragment and index 1 the student fragment.
     * These match tv_manager and tv_student, and the list holds two entries.
     */
    private void initFragmentList() {
        fragmentList.clear();
        AssistantStockFragment assistantStockFragment = new AssistantStockFragment();
        AssistantManagerFragment assistantManagerFragment = new AssistantManagerFragment();
        fragmentList.add(assistantManagerFragment);
        AssistantStudentFragment assistantStudentFragment = new AssistantStudentFragment();
        fragmentList.add(assistantStudentFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                int currentItem = mViewPager.getCurrentItem();
                AssistantBaseFragment assistantBaseFragment = fragmentList.get(currentItem);
                assistantBaseFragment.onSearch(currentItem);
                break;
            // The menu opens only when page 1 is already showing, in which case setCurrentItem(1)
            // changes nothing. From page 0 the tap just moves to page 1.
            case R.id.tv_student:
                //全部学员
                if (mViewPager.getCurrentItem() == 1)
                    showAllAgreeOrAllStudent(true);
                mViewPager.setCurrentItem(1);
                break;
            // Same rule for page 0: its menu appears only when page 0 is already the current page;
            // otherwise the pager moves to page 0.
            case R.id.tv_manager:
                //已协议
                if (mViewPager.getCurrentItem() == 0)
                    showAllAgreeOrAllStudent(false);
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Chooses the menu entries by page: true loads all_student_class and false loads
     * all_agree_student_class. The list is wrapped in a MenuAdapter, and the popup drops down
     * below the indicator.
     */
    private void showAllAgreeOrAllStudent(boolean isAllStudent) {
        String[] str = isAllStudent ? getResources().getStringArray(R.array.all_student_class) : getResources().getStringArray(R.array.all_agree_student_class);
        final MenuPopup popup = new MenuPopup(this);
        List<String> strLs = Arrays.asList(str);
        MenuAdapter adapter = new MenuAdapter(this, strLs);
        popup.setAdapter(adapter);
        popup.showAsDropDown(indicator);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards the page and the fraction scrolled toward the next one so the indicator can
        // follow the swipe. Halfway from page 0 to page 1 gives position 0 with offset 0.5.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights exactly one label: position 0 colours tv_manager, position 1 colours
        // tv_student, and the other label turns grey.
        tvAllAgreeStudent.setTextColor(position == 0 ? Color.parseColor("#D03224") : Color.parseColor("#999999"));
        tvAllStudent.setTextColor(position == 1 ? Color.parseColor("#D03224") : Color.parseColor("#999999"));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pages straight from fragmentList, with the list size as the page count.
     */
    private class SubFragmentPagerAdapter extends FragmentPagerAdapter {

        public SubFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
