/*
 * Assistant customer centre with four tabs, one fragment each: potential customers, county
 * shareholders, dealers and students, shown in a ViewPager bound to a TabLayout. initFragmentList
 * must run before the adapter is attached, because getCount reads the list. instantiateItem stores
 * whichever fragment the FragmentManager returns, so the list follows restored instances. The
 * search button hands the search to the visible page's fragment with its index.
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
import com.pelralia.fuhuishun.view.student_manager.fragment.ManagerForZsbFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.PotentialUserForZsbFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.StockForZsbFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.StudentForZsbFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 助理身份--客户管理
 */
public class AssistantCusForZsbActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tab titles by page position; they must line up with the order in which fragmentList is
     * filled.
     */
    private String[] titles = {"潜在客户", "区县股东", "经销商", "学员"};

    private TabLayout tabLayout;
    private ViewPager vp;
    private List<Fragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistant_cus_for_zsb;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_assistant);
        vp = (ViewPager) findViewById(R.id.vp_cus);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("客户中心");
        findViewById(R.id.search).setOnClickListener(this);

        initFragmentList();

        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragmentList.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(vp, true);
    }

    private void initFragmentList() {
        fragmentList = new ArrayList<>();
        fragmentList.clear();
        Fragment potentialUserFragment = new PotentialUserForZsbFragment();
        Fragment studentForZsbFragment = new StudentForZsbFragment();
        Fragment stockForZsbFragment = new StockForZsbFragment();
        Fragment managerFragment = new ManagerForZsbFragment();
        // Pages follow the order of the add calls, not the order of creation: 0 potential user, 1
        // stock, 2 manager, 3 student, matching titles.
        fragmentList.add(potentialUserFragment);
        fragmentList.add(stockForZsbFragment);
        fragmentList.add(managerFragment);
        fragmentList.add(studentForZsbFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The cast needs every page fragment to extend AssistantBaseFragment, otherwise a
            // ClassCastException is thrown; index 0 sends the search to the potential-user
            // fragment.
            case R.id.search:
                //进入对应界面搜索
                int index = vp.getCurrentItem();
                ((AssistantBaseFragment) fragmentList.get(index)).onSearch(index);
                break;
        }
    }
}
