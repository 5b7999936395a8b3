/*
 * Hosts three tabs in a ViewPager linked to a TabLayout, with each tab backed by one course
 * fragment and titled from tabTitles.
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

public class LecturerCourserCenterFragment extends Fragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Titles are picked by index, so their order must match the order in which fragments are added
     * below.
     */
    private String[] tabTitles = new String[]{"主课程", "子课程", "申请记录"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_normal_courser_center, container, false);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.normal_cc_tl);
        mViewPager = (ViewPager) rootView.findViewById(R.id.normal_cc_vp);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        ViewpagerAdapter adapter = new ViewpagerAdapter(getChildFragmentManager());
        adapter.addFragments(MainCourseFragment.getInstance(), tabTitles[0]);
        adapter.addFragments(ChildCourseFragment.getInstance(), tabTitles[1]);
        adapter.addFragments(ApplyHistoryFragment.getInstance(), tabTitles[2]);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and their titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
