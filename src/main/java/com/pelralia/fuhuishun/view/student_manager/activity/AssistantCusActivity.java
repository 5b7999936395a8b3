/*
 * Shows the same stock, manager and student fragments in a ViewPager linked to a TabLayout, with
 * tab titles taken from cusName; the class is marked @Deprecated. The fragments are built once in
 * initFragmentList. The adapter writes back whichever instance the FragmentManager returns, so the
 * search button reaches the fragment on screen. No result callback or total count is wired up
 * here.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantBaseFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.ManagerFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.StockFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.StudentFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AssistantCusActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTablayout;
    /**
     * Tab titles by page position; the array must keep the same length and order as fragmentList,
     * or getPageTitle will show the wrong title or throw.
     */
    private static final String[] cusName={"区县股东","经销商","学员"};
    private List<AssistantBaseFragment> fragmentList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_student;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("客户中心");
        findViewById(R.id.search).setOnClickListener(this);

        mTablayout = (TabLayout) findViewById(R.id.tl_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_cus);
        initFragmentList();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AssistantBaseFragment fragment = (AssistantBaseFragment) super.instantiateItem(container, position);
                // Always stores the returned instance, so after recreation the list holds the
                // restored fragment rather than the unattached one made in initFragmentList.
                fragmentList.set(position, fragment);
                return fragment;
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return cusName[position];
            }
        });
        // Passing true makes the TabLayout rebuild its tabs when the adapter's data changes.
        mTablayout.setupWithViewPager(mViewPager, true);
    }

    private void initFragmentList() {
        fragmentList.clear();
        // The stock and manager fragments get one shared Bundle with both keys; the student
        // fragment gets none.
        Bundle b=new Bundle();
        b.putString("stock", "assistantStock");
        b.putString("manager","assistantManager");
        StockFragment stockHolderFragment=new StockFragment();
        stockHolderFragment.setArguments(b);
        ManagerFragment managerFragment=new ManagerFragment();
        managerFragment.setArguments(b);
        StudentFragment studentFragment=new StudentFragment();
        fragmentList.add(stockHolderFragment);
        fragmentList.add(managerFragment);
        fragmentList.add(studentFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                //进入对应界面搜索
                int index = mViewPager.getCurrentItem();
                fragmentList.get(index).onSearch(index);
                break;
        }
    }
}
