/*
 * Picks the gather-manager screen by role. On creation it fills gather_manager_container with
 * GatherProvinceFragment when the logged-in user's role ids contain one fixed id, and with
 * GatherLanderFragment otherwise.
 */
package com.pelralia.fuhuishun.view.gather_manager.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.gather_manager.fragment.GatherLanderFragment;
import com.pelralia.fuhuishun.view.gather_manager.fragment.GatherProvinceFragment;

public class GatherManagerActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_gather_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // Uses replace rather than add, so a recreated activity swaps out the restored fragment
        // instead of stacking a second one over it.
        if (LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00")) {
            trans.replace(R.id.gather_manager_container, new GatherProvinceFragment());
        } else {
            trans.replace(R.id.gather_manager_container, new GatherLanderFragment());
        }
        trans.commit();
    }

}
