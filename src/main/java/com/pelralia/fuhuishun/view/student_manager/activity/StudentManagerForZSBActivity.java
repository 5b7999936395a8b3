/*
 * Shows four list fragments as swipeable tabs under a title bar. The back button closes the
 * screen, and the search button forwards to the fragment of the visible page. fragmentList feeds
 * an inline FragmentPagerAdapter that takes titles from cusName by the same index, and the
 * TabLayout is bound to the pager last. The list, the adapter count and the titles are aligned by
 * index, so reordering one means reordering the others.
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
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantManagerForZsbFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantStockForZsbFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantStudentForZsbFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.PotentialUserFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerForZSBActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Four titles for four pages. getPageTitle indexes this array by pager position, so it must
     * grow with fragmentList.
     */
    private static final String[] cusName = {"潜在客户", "区县股东", "经销商", "学员"};
    private ViewPager mViewPager;
    private TabLayout mTablayout;
    private List<AssistantBaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_manager_for_zsb;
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
                // Reuses the fragment the FragmentManager already holds for this position, for
                // example after recreation. Storing it in fragmentList lets onClick reach the
                // attached instance instead of one that never got a view.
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
        // true makes the tabs reread their titles when the adapter's content changes.
        mTablayout.setupWithViewPager(mViewPager, true);//这里注意，是用的扩展库一个类TabLayout进行关联的
    }

    /**
     * The order here fixes the page indexes: 0 is PotentialUserFragment, then the stock, manager
     * and student fragments. Clearing first keeps the list at four entries if this runs again.
     */
    private void initFragmentList() {
        fragmentList.clear();
        PotentialUserFragment potentialUserFragment = new PotentialUserFragment();
        fragmentList.add(potentialUserFragment);
        AssistantStockForZsbFragment assistantStockFragment = new AssistantStockForZsbFragment();
        fragmentList.add(assistantStockFragment);
        AssistantManagerForZsbFragment assistantManagerFragment = new AssistantManagerForZsbFragment();
        fragmentList.add(assistantManagerFragment);
        AssistantStudentForZsbFragment assistantStudentFragment = new AssistantStudentForZsbFragment();
        fragmentList.add(assistantStudentFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // The current index selects the fragment and is also passed to onSearch. Searching
                // on the first tab passes 0, and on the last tab 3.
                int currentItem = mViewPager.getCurrentItem();
                AssistantBaseFragment assistantBaseFragment = fragmentList.get(currentItem);
                assistantBaseFragment.onSearch(currentItem);
                break;
        }
    }
}
