/*
 * Shows another user's work, identified by the workUserId extra, as five customer categories in
 * tabs backed by a ViewPager of fragments. Reselecting a tab opens a popup filter under the tab
 * strip. Each filter choice sends a numeric code to the current fragment through
 * CheckWorkForZsbSelectListener and is remembered so the row can be highlighted next time. The
 * search button builds an Intent and hands it to the current fragment instead of starting it.
 * Every fragment in fragmentList must implement CheckWorkForZsbSelectListener, since both paths
 * cast to it.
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
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.IntentionStudentForZsbFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.ManagerForZsbFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.PotentialUserForZsbFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.StockHolderForZsbFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.WorkStudentForZsbFragment;
import com.pelralia.fuhuishun.widget.ArrowTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看工作
 */
public class CheckWorkForZsbActivity extends BaseActivity implements View.OnClickListener {

    private ArrowTabLayout mTablayout;
    private ViewPager mViewPager;

    /**
     * Holds the five pages in tab order, so index i matches cusName[i]. The adapter writes reused
     * fragment instances back into this list, so the casts in popDialog and onClick reach the
     * fragment that is actually attached.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles in page order. They also build the search hint, and cusName[0] is the default
     * label of the popup's potential row and the value popDialog checks for the role-6 case.
     */
    private String[] cusName = {"潜在客户", "区县股东", "经销商", "意向学员", "正式学员"};

    /**
     * Id of the user whose work is viewed. It is filled from the intent in initView before
     * initFragmentList puts it into the fragments' arguments.
     */
    private String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_work_for_zsb;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("查看工作");
        findViewById(R.id.search).setOnClickListener(this);

        // This must run before initFragmentList below, otherwise the fragments would receive the
        // initial empty string.
        userId = getIntent().getStringExtra("workUserId");

        mTablayout = (ArrowTabLayout) findViewById(R.id.tl_indicator);
        // Supplies the layout and colors for each tab; see MListener for the layout order.
        mTablayout.setListener(new MListener());

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            // Only reselecting the current tab opens the filter popup; a first selection just
            // switches pages.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ViewGroup contentView = (ViewGroup) tab.getCustomView();
                // The popup opens only when the tab's custom view has exactly two children; tabs
                // whose layout has another child count are ignored.
                if (contentView.getChildCount() == 2) {//选中时
                    // On the last tab the potential row is relabelled 普通学员; every other tab passes
                    // cusName[0], so the role-6 check in popDialog hides the county shareholder
                    // row for them.
                    if (tab.getText().equals("正式学员")) {//正式学员页弹窗首项显示普通学员
                        popDialog("普通学员");
                    } else {
                        popDialog(cusName[0]);
                    }

                }
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.vp_cus);
        initFragmentList();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may return a fragment the FragmentManager already holds,
                // for example after the activity is recreated, instead of calling getItem. Storing
                // it back keeps fragmentList in step with what is on screen.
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
                // Titles come from cusName, so setupWithViewPager labels the tabs in the same
                // order as fragmentList.
                return cusName[position];
            }
        });

        //关键代码使TabLayout和ViewPager关联起来
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Creates one tab per adapter page and keeps tab selection and swiping in step.
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * 记录到底是是哪个点击的事件，方便我恢复点击事件
     */
    private int selectedViewId_popdialog = R.id.tv_pop_all;
    /**
     * Remembered highlight for the last tab (正式学员); the field above serves tabs 0 to 3. Both start
     * at tv_pop_all.
     */
    private int selectedViewId_popdialog2 = R.id.tv_pop_all;

    /**
     * Builds a new popup on each call and highlights the row last chosen for the current tab
     * group. It wires each row to a select code (tv_pop_all 0, tv_pop_potential 1, tv_pop_dealer
     * 2, tv_pop_countyshareholder 3) and shows the popup under the tab strip.
     */
    private void popDialog(String selectedTitle){
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_studentmanager, null);

        // Height is 160 dp converted with the system display density, e.g. 320 px at density 2.0.
        // The final true makes the window focusable.
        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * Resources.getSystem().getDisplayMetrics().density),//高度
                true);
        window.setBackgroundDrawable(new BitmapDrawable());//响应手机的back键
        mViewPager.getCurrentItem();
        mViewPager.getChildCount();
        // The last page (index 4, 正式学员) keeps its own highlighted row, while pages 0 to 3 share
        // one.
        if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {//当前为正式学员时
            popupView.findViewById(selectedViewId_popdialog2).setBackgroundColor(Color.parseColor("#DDDDDD"));//高亮上次选中项
        } else {
            popupView.findViewById(selectedViewId_popdialog).setBackgroundColor(Color.parseColor("#DDDDDD"));//高亮上次选中项
        }
        //角色为6时，潜在客户页隐藏区县股东选项
        if (TileBuilder.resolveRoleIndex() == 6) {
            if (selectedTitle.equals(cusName[0])) {
                popupView.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.GONE);
            } else {
                popupView.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 3 goes to whichever fragment is current when the row is tapped, and
                        // the tapped row becomes the remembered highlight for that tab group.
                        CheckWorkForZsbSelectListener listener = (CheckWorkForZsbSelectListener)
                                fragmentList.get(mViewPager.getCurrentItem());
                        listener.select(3);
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
            // For other roles the row keeps its inflated visibility and sends code 3 exactly as in
            // the role-6 branch.
            popupView.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckWorkForZsbSelectListener listener = (CheckWorkForZsbSelectListener)
                            fragmentList.get(mViewPager.getCurrentItem());
                    listener.select(3);
                    if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                        selectedViewId_popdialog2 = R.id.tv_pop_countyshareholder;
                    } else {
                        selectedViewId_popdialog = R.id.tv_pop_countyshareholder;
                    }

                    window.dismiss();
                }
            });

        }

        // Code 0 selects tv_pop_all. The remembered row is updated for the same tab group the
        // highlight was read from.
        popupView.findViewById(R.id.tv_pop_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckWorkForZsbSelectListener listener = (CheckWorkForZsbSelectListener)
                        fragmentList.get(mViewPager.getCurrentItem());
                listener.select(0);
                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    selectedViewId_popdialog2 = R.id.tv_pop_all;
                } else {
                    selectedViewId_popdialog = R.id.tv_pop_all;
                }
                window.dismiss();
            }
        });

        // The dealer row sends code 2 and becomes the remembered highlight.
        popupView.findViewById(R.id.tv_pop_dealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckWorkForZsbSelectListener listener = (CheckWorkForZsbSelectListener)
                        fragmentList.get(mViewPager.getCurrentItem());
                listener.select(2);
                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    selectedViewId_popdialog2 = R.id.tv_pop_dealer;
                } else {
                    selectedViewId_popdialog = R.id.tv_pop_dealer;
                }
                window.dismiss();
            }
        });
        // Sends code 1. This is the row whose text is replaced with selectedTitle just below.
        popupView.findViewById(R.id.tv_pop_potential).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckWorkForZsbSelectListener listener = (CheckWorkForZsbSelectListener)
                        fragmentList.get(mViewPager.getCurrentItem());
                listener.select(1);
                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    selectedViewId_popdialog2 = R.id.tv_pop_potential;
                } else {
                    selectedViewId_popdialog = R.id.tv_pop_potential;
                }
                window.dismiss();
            }
        });

        ((TextView) popupView.findViewById(R.id.tv_pop_potential)).setText(selectedTitle);
        // Anchored below the tab strip, so the popup drops down directly under the tabs.
        window.showAsDropDown(mTablayout);
    }

    /**
     * Rebuilds the five pages in the order psf, stf, mf, isf, wsf to match cusName. Reordering
     * either list would mislabel the tabs, and wsf must stay last because popDialog treats the
     * last index as 正式学员.
     */
    private void initFragmentList() {
        fragmentList.clear();

        //传给各fragment的标识
        Bundle bundle = new Bundle();
        // One Bundle instance is passed to all five fragments, so every fragment sees all four
        // keys.
        bundle.putString("stock", "work_stock");//区县股东
        bundle.putString("manager", "work_manager");//经销商
        bundle.putString("workUserId", userId);//被查看工作的userid
        bundle.putString("student", "work_student");
        IntentionStudentForZsbFragment isf = new IntentionStudentForZsbFragment();
        isf.setArguments(bundle);
        ManagerForZsbFragment mf = new ManagerForZsbFragment();
        mf.setArguments(bundle);
        StockHolderForZsbFragment stf = new StockHolderForZsbFragment();
        stf.setArguments(bundle);
        WorkStudentForZsbFragment wsf = new WorkStudentForZsbFragment();//普通
        wsf.setArguments(bundle);
        PotentialUserForZsbFragment psf = new PotentialUserForZsbFragment();
        psf.setArguments(bundle);
        fragmentList.add(psf);
        fragmentList.add(stf);
        fragmentList.add(mf);
        fragmentList.add(isf);
        fragmentList.add(wsf);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // The current page drives every extra; e.g. position 2 gives the hint 经销商搜索.
                int position = mViewPager.getCurrentItem();
                Intent intent = new Intent(this, SearchCustomerActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("workUserId", userId);
                intent.putExtra("search", cusName[position] + "搜索");
                //用于判断是查看工作的搜索
                intent.putExtra("fromWork", true);
                // The Intent is not started here; the current fragment receives it through search.
                CheckWorkForZsbSelectListener listener = (CheckWorkForZsbSelectListener)
                        fragmentList.get(position);
                listener.search(intent);
                break;
        }
    }

    /**
     * Contract every page fragment must implement. select receives the popup codes 0 to 3, and
     * search receives the prepared search Intent.
     */
    public interface CheckWorkForZsbSelectListener {
        void select(int position);

        void search(Intent intent);
    }

    class MListener implements ArrowTabLayout.TabStyleProvider {

        @Override
        public List<Integer> getLayoutId() {
            // One layout id per tab in page order: the first three use item_tab_unselected and the
            // last two item_tab_selected, giving five entries to match the five titles.
            List<Integer> resIds = new ArrayList<>();
            resIds.add(R.layout.item_tab_unselected);
            resIds.add(R.layout.item_tab_unselected);
            resIds.add(R.layout.item_tab_unselected);
            resIds.add(R.layout.item_tab_selected);
            resIds.add(R.layout.item_tab_selected);
            return resIds;
        }

        @Override
        public int getTextViewId() {
            return R.id.tv_tab;
        }

        @Override
        public int getTextSelectedColor() {
            // Returns color resource ids, not resolved color values.
            return R.color.colorBtnBgNormal;
        }

        @Override
        public int getTextUnSelectedColor() {
            return android.R.color.tertiary_text_dark;
        }
    }
}
