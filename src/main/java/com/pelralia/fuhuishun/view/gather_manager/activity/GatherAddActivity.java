/*
 * Hosts the company-adding screen by putting a GatherAddCompanyFragment into the
 * add_gather_container view, tagged with its simple class name. When the activity is recreated and
 * the fragment manager has already restored that tagged fragment, the lookup finds it and no
 * second copy is added on top.
 */
package com.pelralia.fuhuishun.view.gather_manager.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.widget.NoScrollViewPager;
import com.pelralia.fuhuishun.view.gather_manager.fragment.GatherAddCompanyFragment;

public class GatherAddActivity extends BaseActivity {

    private NoScrollViewPager mViewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_gather;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The tag is also the lookup key, so it must match the tag passed to add below.
        Fragment addFragment = fm.findFragmentByTag
                (GatherAddCompanyFragment.class.getSimpleName());
        if (addFragment == null) {
            transaction.add(R.id.add_gather_container, new GatherAddCompanyFragment(),
                    GatherAddCompanyFragment.class.getSimpleName()).commit();
        } else {
            transaction.show(addFragment);
        }
    }

}
