/*
 * Hosts two tabs in a ViewPager: the main course list first and the child course list second,
 * titled from tabTitles by index. The pager is filled in onActivityCreated, after onCreateView has
 * found mTabLayout and mViewPager.
 */
package com.pelralia.fuhuishun.view.course.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;

/**
 * 普通版课程中心
 */
public class NormalCourserCenterFragment extends Fragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String[] tabTitles = {"主课程", "子课程"};


    public NormalCourserCenterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_normal_courser_center, container, false);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.normal_cc_tl);
        mViewPager = (ViewPager) rootView.findViewById(R.id.normal_cc_vp);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager is used because the pages are nested inside this fragment.
        ViewpagerAdapter adapter = new ViewpagerAdapter(getChildFragmentManager());

        adapter.addFragments(MainCourseFragment.getInstance(), tabTitles[0]);
        adapter.addFragments(ChildCourseFragment.getInstance(), tabTitles[1]);

        mViewPager.setAdapter(adapter);

        // This must follow setAdapter, because the tabs are built from the adapter's pages and
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
