/*
 * Shows three list fragments as swipeable tabs under a title bar. The back button closes the
 * screen, and the search button forwards to whichever list is visible. initView builds
 * fragmentList first, then hands it to an inline FragmentPagerAdapter that takes titles from
 * cusName by the same index, and finally binds the TabLayout to the pager. The adapter and onClick
 * share fragmentList, so its order and size must stay aligned with cusName.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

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
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantManagerFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantStockFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantStudentFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab titles, read by position in getPageTitle. Entry i labels fragmentList entry i, so a new
     * page needs a title here too, or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] cusName = {"区县股东", "经销商", "学员"};
    private ViewPager mViewPager;
    private TabLayout mTablayout;
    /**
     * Filled by initFragmentList. instantiateItem later replaces entries with the fragments the
     * FragmentManager actually shows.
     */
    private List<AssistantBaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_student_original;
    }

    @Override
    protected void initView() {

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("学员管理");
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
                // When the FragmentManager already holds a fragment for this position, as after
                // the activity is recreated, the base class returns that one instead of calling
                // getItem. Writing it back into fragmentList makes search reach the attached
                // fragment rather than an unattached new one.
                AssistantBaseFragment fragment = (AssistantBaseFragment) super.instantiateItem(container, position);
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
        // Passing true makes the tabs reread their titles when the adapter's content changes.
        mTablayout.setupWithViewPager(mViewPager, true);//这里注意，是用的扩展库一个类TabLayout进行关联的
    }

    private void initFragmentList() {
        fragmentList.clear();
        AssistantStockFragment assistantStockFragment = new AssistantStockFragment();
        fragmentList.add(assistantStockFragment);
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
                // The pager index is also the fragmentList index, and it is passed on so the
                // fragment knows which tab asked. The third tab, for example, gives 2.
                int currentItem = mViewPager.getCurrentItem();
                AssistantBaseFragment assistantBaseFragment = fragmentList.get(currentItem);
                assistantBaseFragment.onSearch(currentItem);
                break;
        }
    }
}
