/*
 * Hosts one container that steps from a province list down to city, county and company info
 * fragments. onCreate picks the first fragment from the logged-in user's role ids: any of three
 * fixed ids starts at the province list, and every other role goes straight to county-level
 * company info with no regions. Each add…ToBack method replaces the container and pushes the
 * transaction onto the back stack, so Back returns to the previous level. PROVINCE and COUNTY are
 * level values passed to CompanyInfoFragment.
 */
package com.pelralia.fuhuishun.view.company_info.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.view.company_info.fragment.CityListFragment;
import com.pelralia.fuhuishun.view.company_info.fragment.CompanyInfoFragment;
import com.pelralia.fuhuishun.view.company_info.fragment.CountyListFragment;
import com.pelralia.fuhuishun.view.company_info.fragment.ProvinceListFragment;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

/**
 * @description 公司信息界面
 */
public class CompanyInfoActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_company_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment already in the container;
        // adding another here would place a second one on top.
        if (savedInstanceState != null) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        LoginUser user = LoginUser.getInstance();
        // Role ids are matched by substring, so a string holding several ids qualifies if any one
        // of them matches.
        String role = user.getRoleIds();

        Fragment fragment;
        if (role.contains("57e626240afee9c2de98f2e3") || role.contains("58c8eb747b61c5c22357fa51") || role.contains("57eb688da459971ec8371f00")) {
            fragment = ProvinceListFragment.newInstance();
        } else {
            fragment = CompanyInfoFragment.newInstance(CompanyInfoActivity.COUNTY, null, null, null);
        }
        transaction.add(R.id.company_info_container,fragment).commit();

    }

    public static final int PROVINCE = 1;//  省级
    public static final int COUNTY = 2;//   区县级


    public void addProvinceToBack() {
        Fragment fragment = ProvinceListFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.company_info_container,fragment)
                .addToBackStack((String) null)
                .commit();
    }


    /**
     * Fragment arguments carry the chosen regions down the chain: the city list gets the province,
     * and the county list gets the province and city.
     */
    public void addCityToBack(Region province){
        Fragment fragment = CityListFragment.newInstance(province);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.company_info_container,fragment)
                .addToBackStack((String) null)
                .commit();
    }

    public void addCountyToBack(Region province, Region city){
        Fragment fragment = CountyListFragment.newInstance(province,city);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.company_info_container,fragment)
                .addToBackStack((String) null)
                .commit();
    }

    /**
     * 添加
     */
    public void addInfoToBack(int type, Region province, Region city, Region country){
        // type selects the level CompanyInfoFragment shows, along with whichever regions have been
        // chosen so far.
        Fragment fragment = CompanyInfoFragment.newInstance(type,province,city,country);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.company_info_container,fragment)
                .addToBackStack((String) null)
                .commit();
    }
}
