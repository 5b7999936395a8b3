/*
 * Shows the customers linked to the user passed as "workUserId", split into tabs backed by a
 * ViewPager of fragments. The logged-in user's role ids, or the fromStaffCenter flag, pick one of
 * three tab sets, and fromType records which one. Every fragment gets the same argument bundle,
 * and fragmentList always lines up by index with the cusName titles. Reselecting a tab can open a
 * filter popup, and the search button hands an intent to the current fragment. Both paths cast the
 * current fragment to CheckWorkSelectListener or ISearchListener, so each fragment must implement
 * the interface it is used through.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.staff_center.fragment.IntentionStudentFragment;
import com.pelralia.fuhuishun.module.staff_center.fragment.PotentialFragment;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.ManagerFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.StockHolderFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.WorkStudentFragment;
import com.pelralia.fuhuishun.widget.ArrowTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckWorkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Titles for the default two-tab set; getPageTitle and the search title index this array by
     * pager position.
     */
    private String[] cusName = {"区县股东", "经销商"};
    private ArrowTabLayout mTablayout;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String userId = "";
    /**
     * 0 is the default two tabs, 1 is the five-tab set and 2 is the alternative two-tab set.
     */
    private int fromType = 0;
    private boolean fromZsb=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_work;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("workUserId");
        fromZsb = getIntent().getBooleanExtra("fromZsb",false);
        boolean fromStaff=getIntent().getBooleanExtra("fromStaffCenter",false);//从员工中心进入
        // Branches are tried in order, so a user matching both a type 1 role and the type 2 role
        // gets type 1.
        if (LoginUser.getInstance().getRoleIds().contains("5865fd370cf238ea86a8b9ce")
                || LoginUser.getInstance().getRoleIds().contains("57eb688da459971ec8371f00")
                || fromStaff) {
            fromType = 1;
            //潜在客户  区县股东 经销商 意向学员 正式学员
            cusName = new String[]{"潜在客户", "区县股东", "经销商", "意向学员", "正式学员"};
        } else if (LoginUser.getInstance().getRoleIds().contains("580869395427994250c97e6c")) {
            fromType = 2;
            cusName = new String[]{"经销商", "学员"};
        }

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("查看工作");
        findViewById(R.id.search).setOnClickListener(this);
        mTablayout = findViewById(R.id.tl_indicator);
        mViewPager = findViewById(R.id.vp_cus);
        initFragmentList();
        // Only type 1 has more than four tabs (five), so only it scrolls; the two-tab sets use
        // fixed tabs.
        if (fragmentList.size() > 4) {
            setFixedorScrollable(false);
        } else {
            setFixedorScrollable(true);
        }
        mTablayout.setListener(new ArrowTabLayout.TabStyleProvider() {
            @Override
            public List<Integer> getLayoutId() {
                // With five titles, the last two tabs use item_tab_selected while the others use
                // item_tab_unselected; any other count uses item_tab_unselected for all.
                return cusName.length == 5 ? createLayoutIds5() : createLayoutIdsN(cusName.length);
            }

            @Override
            public int getTextViewId() {
                return R.id.tv_tab;
            }

            @Override
            public int getTextSelectedColor() {
                return R.color.colorBtnBgNormal;
            }

            @Override
            public int getTextUnSelectedColor() {
                return android.R.color.tertiary_text_dark;
            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The FragmentManager may hand back a restored instance instead of the one built
                // here. Writing it back keeps fragmentList pointing at the live fragment that the
                // popup and search casts reach.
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
                return cusName[position];
            }
        });
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Only custom tab views whose root has exactly two children open the popup on
                // reselect. The "正式学员" tab gets the "普通学员" label, and every other tab gets "潜在客户".
                if (view != null && ((ViewGroup) view).getChildCount() == 2) {
                    if (tab.getText().equals("正式学员")) {
                        popDialog("普通学员");
                    } else {
                        popDialog("潜在客户");
                    }

                }
            }
        });
        mTablayout.setupWithViewPager(mViewPager);
    }

    //表示 popbox 代表的是第几个view
    private int selectedViewId_popdialog = R.id.tv_pop_all;
    /**
     * The last tab keeps its own remembered popup choice, while all other tabs share the first
     * one.
     */
    private int selectedViewId_popdialog2 = R.id.tv_pop_all;

    private void popDialog(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_studentmanager, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * Resources.getSystem().getDisplayMetrics().density), true);
        // Gives the window a background so that touches outside it dismiss it on older platform
        // releases.
        window.setBackgroundDrawable(new BitmapDrawable());
        int index = mViewPager.getCurrentItem();
        int count = mViewPager.getChildCount();
        // Highlights the remembered option for whichever slot the current tab uses, so the popup
        // reopens showing the last choice.
        if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {//最后一项
            view.findViewById(selectedViewId_popdialog2).setBackgroundColor(Color.parseColor("#DDDDDD"));

        } else {
            view.findViewById(selectedViewId_popdialog).setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
        // When resolveRoleIndex is 6, the county shareholder option is hidden under the "潜在客户"
        // label and shown and wired otherwise. For other role indexes it is always wired, and its
        // visibility comes from the layout.
        if (TileBuilder.resolveRoleIndex() == 6) {
            if (title.equals("潜在客户")) {
                view.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CheckWorkSelectListener) fragmentList.get(mViewPager.getCurrentItem())).select(3);
                        // Remembers the choice in the slot that the current tab uses, so the next
                        // popup highlights it.
                        if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                            selectedViewId_popdialog2 = R.id.tv_pop_countyshareholder;

                        } else {
                            selectedViewId_popdialog = R.id.tv_pop_countyshareholder;
                        }
                        window.dismiss();
                    }
                });
            }

        } else {
            view.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckWorkSelectListener) fragmentList.get(mViewPager.getCurrentItem())).select(3);
                    if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                        selectedViewId_popdialog2 = R.id.tv_pop_countyshareholder;

                    } else {
                        selectedViewId_popdialog = R.id.tv_pop_countyshareholder;
                    }
                    window.dismiss();
                }
            });
        }

        // Every option follows the same steps: send its selectType code to the current fragment,
        // remember it as the highlight, then close the popup.
        view.findViewById(R.id.tv_pop_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckWorkSelectListener) fragmentList.get(mViewPager.getCurrentItem())).select(0);
                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    selectedViewId_popdialog2 = R.id.tv_pop_all;

                } else {
                    selectedViewId_popdialog = R.id.tv_pop_all;
                }
                window.dismiss();
            }
        });
        view.findViewById(R.id.tv_pop_dealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckWorkSelectListener) fragmentList.get(mViewPager.getCurrentItem())).select(2);
                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    selectedViewId_popdialog2 = R.id.tv_pop_dealer;

                } else {
                    selectedViewId_popdialog = R.id.tv_pop_dealer;
                }
                window.dismiss();
            }
        });
        // This option's label is replaced with the title argument below; it still sends code 1.
        view.findViewById(R.id.tv_pop_potential).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckWorkSelectListener) fragmentList.get(mViewPager.getCurrentItem())).select(1);

                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    selectedViewId_popdialog2 = R.id.tv_pop_potential;

                } else {
                    selectedViewId_popdialog = R.id.tv_pop_potential;
                }
                window.dismiss();
            }
        });
        (((TextView) view.findViewById(R.id.tv_pop_potential))).setText(title);

        // Drops the popup directly below the tab strip.
        window.showAsDropDown(mTablayout);
    }

    /**
     * Receives the popup filter choice; the current fragment is cast to this type, so a fragment
     * without it throws ClassCastException.
     */
    public interface CheckWorkSelectListener {
        /**
         * @param selectType 0 全部 1 潜在客户 2 经销商 3 区县股东
         */
        void select(int selectType);
    }

    /**
     * Receives the prepared search intent, so each fragment decides how to launch it.
     */
    public interface ISearchListener {
        void search(Intent i);
    }

    /**
     * Builds the tab layout list for exactly five tabs, in tab order.
     */
    private List<Integer> createLayoutIds5() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.layout.item_tab_unselected);
        ids.add(R.layout.item_tab_unselected);
        ids.add(R.layout.item_tab_unselected);
        ids.add(R.layout.item_tab_selected);
        ids.add(R.layout.item_tab_selected);
        return ids;
    }

    /**
     * Builds n unselected layouts; for n of zero the list is empty.
     */
    private List<Integer> createLayoutIdsN(int n) {
        List<Integer> ids = new ArrayList<>();
        int i = 0;
        while (i < n) {
            ids.add(R.layout.item_tab_unselected);
            i++;
        }
        return ids;
    }

    private void initFragmentList() {
        // Clearing first keeps a repeated call from adding the tabs twice.
        fragmentList.clear();
        // One shared bundle carries every key; each fragment reads only the keys it needs.
        Bundle b = new Bundle();
        b.putString("stock", "work_stock");
        b.putString("manager", "work_manager");
        b.putString("workUserId", userId);
        b.putString("student", "work_student");
        b.putBoolean("fromZsb", fromZsb);

        IntentionStudentFragment intentionStudentFragment = new IntentionStudentFragment();
        intentionStudentFragment.setArguments(b);

        ManagerFragment managerFragment = new ManagerFragment();
        managerFragment.setArguments(b);

        StockHolderFragment stockHolderFragment = new StockHolderFragment();
        stockHolderFragment.setArguments(b);

        WorkStudentFragment workStudentFragment = new WorkStudentFragment();
        workStudentFragment.setArguments(b);
        PotentialFragment potentialFragment = new PotentialFragment();
        potentialFragment.setArguments(b);
        // Each case adds fragments in the same order as the cusName titles for that fromType; any
        // other value would leave the pager empty.
        switch (fromType) {
            case 0:
                fragmentList.add(stockHolderFragment);
                fragmentList.add(managerFragment);
                break;
            case 1:
                fragmentList.add(potentialFragment);
                fragmentList.add(stockHolderFragment);
                fragmentList.add(managerFragment);
                fragmentList.add(intentionStudentFragment);
                fragmentList.add(workStudentFragment);
                break;
            case 2:
                fragmentList.add(managerFragment);
                fragmentList.add(workStudentFragment);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search: {

                // The current index picks both the title and the fragment. For example, index 1 in
                // the default set sends the title "经销商搜索".
                int index = mViewPager.getCurrentItem();
                Intent intent = new Intent(this, SearchCustomerActivity.class);
                intent.putExtra("position", index);
                intent.putExtra("workUserId", userId);
                intent.putExtra("search", cusName[index] + "搜索");
                intent.putExtra("fromWork", true);
                intent.putExtra("fromZsb", fromZsb);
                ((ISearchListener) fragmentList.get(index)).search(intent);
            }
            break;
        }
    }

    /**
     * true gives fixed tabs and false gives scrollable ones.
     */
    private void setFixedorScrollable(boolean z) {
        if (z) {
            mTablayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
