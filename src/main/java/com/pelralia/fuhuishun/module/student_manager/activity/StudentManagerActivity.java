/*
 * Shows a tabbed student-management screen whose tab layouts, fragments and titles come from a
 * presenter through view callbacks, and lets the user filter or search the fragment on the current
 * page. Each list getter the base activity overrides first calls a presenter method and then
 * returns a field that a matching callback assigns: showTotal builds fragments2, showPageIndex
 * builds tabLayoutIds and showMarks stores titles2. Reselecting a tab whose custom view has two
 * children opens a drop-down popup. Its options call filterByType on the current fragment and
 * remember which option was chosen, with the last page's choice kept apart from the other pages.
 */
package com.pelralia.fuhuishun.module.student_manager.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.base.FHSCommonArrowActivity;
import com.pelralia.fuhuishun.module.student_manager.contract.StudentManagerContract;
import com.pelralia.fuhuishun.module.student_manager.fragment.CountyShareHolderFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.DealerFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.IntentionStudentFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.OfficalStudentFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.PotentialUserFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.ZSBCountyShareHolderFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.ZSBDealerFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.ZSBIntentionStudentFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.ZSBOfficalStudentFragment;
import com.pelralia.fuhuishun.module.student_manager.fragment.ZSBPotentialUserFragment;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentManagerPresenter;
import com.pelralia.fuhuishun.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class StudentManagerActivity extends FHSCommonArrowActivity implements StudentManagerContract.View2 {

    /**
     * Tab titles, assigned only by showMarks and null until that callback runs.
     */
    private List<String> titles2;
    /**
     * Pager fragments, assigned only by showTotal: four pages for code 4, five pages for codes 5
     * and -5.
     */
    private List<Fragment> fragments2;
    /**
     * One tab item layout id per tab, assigned only by showPageIndex; codes 4 and 5/-5 give 4 and
     * 5 entries, matching the fragment counts for the same codes.
     */
    private List<Integer> tabLayoutIds;
    // the last tab remembers its filter selection separately from the other tabs
    private int popSelectedIdOther=R.id.tv_pop_all;
    /**
     * Both hold the view id of the popup option to grey out when the popup opens, and both start
     * on the "all" option.
     */
    private int popSelectedIdLast=R.id.tv_pop_all;
    /**
     * Created and attached in onCreate; each list getter calls one of its methods before returning
     * its field.
     */
    StudentManagerContract.Presenter presenter;
    /**
     * Every fragment shown in the pager must implement this, because the popup options and the
     * title-bar search icon cast the current fragment to it. filterByType receives 0 from
     * tv_pop_all, 1 from tv_pop_potential, 2 from tv_pop_dealer and 3 from
     * tv_pop_countyshareholder.
     */
    public interface  FilterableFragment{
        void filterByType(int type);
        void search();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is attached just before super.onCreate and detached right after it, so
        // only presenter calls made while the base setup runs happen with this view attached.
        presenter = new StudentManagerPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
        presenter.detachView();

        // Plain selection and unselection do nothing; only reselecting the tab already shown can
        // open the filter popup.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // only tabs with a filter arrow (two child views) open the filter popup
                if (((ViewGroup)tab.getCustomView()).getChildCount() == 2){
                    // The 正式学员 tab relabels the popup's type-1 option as 普通学员; any other arrow tab
                    // uses 潜在客户, which also hides the county-shareholder option for role index 6.
                    if (tab.getText().equals("正式学员")) {
                        showFilterPopup("普通学员");
                    } else {
                        showFilterPopup("潜在客户");
                    }
                }
            }
        });
    }
    /**
     * Builds a new popup, with new listeners, on every call and shows it under the tab bar. name
     * becomes the label of the tv_pop_potential option, and for role index 6 it also decides
     * whether the county-shareholder option appears.
     */
    private void showFilterPopup(String name) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_studentmanager, null);
        // Full width and 160 dp tall: 160 times the system display density, so a density of 2.0
        // gives 320 pixels. The final true makes the popup focusable.
        final PopupWindow popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int)(160* Resources.getSystem().getDisplayMetrics().density),true);
        // An empty background drawable lets touches outside the popup dismiss it on older Android
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Greys out the option last chosen for this page; the last page of the inherited fragments
        // list reads its own saved id, and every other page shares one.
        if (viewPager.getCurrentItem() == fragments.size() - 1) {
            view.findViewById(popSelectedIdLast).setBackgroundColor(Color.parseColor("#DDDDDD"));
        } else {
            view.findViewById(popSelectedIdOther).setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
        // For role index 6 the county-shareholder option appears only when name is not 潜在客户; every
        // other role always shows it. Both branches wire the same handler.
        if (TileBuilder.resolveRoleIndex() == 6) {
            if (name.equals("潜在客户")) {
                view.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.VISIBLE);
                // Each option handler follows the same steps: filter the fragment on the current
                // page, store the option's own view id as that page's selection, then dismiss the
                // popup.
                view.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment selectFragment = fragments.get(viewPager.getCurrentItem());
                        ((FilterableFragment) selectFragment).filterByType(3);
                        if (viewPager.getCurrentItem() == fragments.size() - 1) {
                            popSelectedIdLast = R.id.tv_pop_countyshareholder;
                        } else {
                            popSelectedIdOther = R.id.tv_pop_countyshareholder;
                        }
                        popupWindow.dismiss();
                    }
                });
            }
        } else {
            view.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment selectFragment = fragments.get(viewPager.getCurrentItem());
                    ((FilterableFragment) selectFragment).filterByType(3);
                    if (viewPager.getCurrentItem() == fragments.size() - 1) {
                        popSelectedIdLast = R.id.tv_pop_countyshareholder;
                    } else {
                        popSelectedIdOther = R.id.tv_pop_countyshareholder;
                    }
                    popupWindow.dismiss();
                }
            });
        }
        view.findViewById(R.id.tv_pop_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment selectFragment = fragments.get(viewPager.getCurrentItem());
                ((FilterableFragment) selectFragment).filterByType(0);
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    popSelectedIdLast = R.id.tv_pop_all;
                } else {
                    popSelectedIdOther = R.id.tv_pop_all;
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_pop_dealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment selectFragment = fragments.get(viewPager.getCurrentItem());
                ((FilterableFragment) selectFragment).filterByType(2);
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    popSelectedIdLast = R.id.tv_pop_dealer;
                } else {
                    popSelectedIdOther = R.id.tv_pop_dealer;
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_pop_potential).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment selectFragment = fragments.get(viewPager.getCurrentItem());
                ((FilterableFragment) selectFragment).filterByType(1);
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    popSelectedIdLast = R.id.tv_pop_potential;
                } else {
                    popSelectedIdOther = R.id.tv_pop_potential;
                }
                popupWindow.dismiss();
            }
        });
        // The option that filters with type 1 shows the passed-in name, so the same button reads
        // 普通学员 or 潜在客户.
        TextView textView = (TextView) view.findViewById(R.id.tv_pop_potential);
        textView.setText(name);

        // Drops down directly under the tab bar.
        popupWindow.showAsDropDown(tabLayout);
    }

    /**
     * Calls presenter.refresh, then returns fragments2, which stays null unless showTotal has
     * received 4, 5 or -5.
     */
    @Override
    protected List<Fragment> getFragments() {
        presenter.refresh();
        return fragments2;
    }

    /**
     * Calls presenter.loadMore, then returns tabLayoutIds, which only showPageIndex assigns, and
     * only for 4, 5 or -5.
     */
    @Override
    protected List<Integer> getLayoutIds() {
        presenter.loadMore();
        return tabLayoutIds;
    }

    @Override
    protected int getTextViewId2() {
        return R.id.tv_tab;
    }

    /**
     * Calls presenter.loadFirstPage, then returns titles2 as showMarks last set it.
     */
    @Override
    protected List<String> getTitles() {
            presenter.loadFirstPage();
        return titles2;
    }

    /**
     * Title-bar search icon: a tap calls search on the current page's fragment, or on page 0 while
     * the inherited viewPager is still null.
     */
    @Override
    protected void setTitleRightSrcAndFunc(ImageView v) {
        v.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search_or_not));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment selectFragment = fragments.get(viewPager==null?0:viewPager.getCurrentItem());
                ((FilterableFragment) selectFragment).search();
            }
        });
    }


    /**
     * Role index 6, or the index two past the length of Constants.roleIds, gets 学员信息. For example,
     * with 10 role ids, index 12 qualifies. Every other role gets 学员管理.
     */
    @Override
    protected String setTitleText() {
        return (TileBuilder.resolveRoleIndex() == 6 || TileBuilder.resolveRoleIndex() == Constants.roleIds.length + 2)?"学员信息":"学员管理";
    }

    @Override
    public void showMarks(List<String> items) {
        titles2 = items;

    }

    /**
     * 4 builds the four standard fragments, 5 the five county fragments and -5 the five ZSB
     * fragments; any other value leaves fragments2 unchanged.
     */
    @Override
    public void showTotal(int value) {
        if (value == 4) {
            initStandardFragments();
        }
        if (value == 5) {
            initCountyFragments();
        }
        if(value==-5){
            initZsbFragments();
        }
    }

    /**
     * 4 builds four tab layouts, and 5 or -5 build five, matching the fragment counts showTotal
     * builds for the same codes; other values leave tabLayoutIds unchanged.
     */
    @Override
    public void showPageIndex(int index) {
        if (index == 4) {
           setupTabs();
        }
        if (index == 5||index==-5) {
            initLongTabLayouts();
        }
    }

    /**
     * true fixes the tabs across the bar's width; false lets them scroll.
     */
    @Override
    public void showLoading(boolean isShow) {
        if(isShow)
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        else
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Four tabs: item_tab_unselected for the first two and item_tab_selected for the last two,
     * which line up with the intention and official student pages of the four-fragment list.
     */
    private void setupTabs() {

        tabLayoutIds = new ArrayList<>();
        tabLayoutIds.add(R.layout.item_tab_unselected);
        tabLayoutIds.add(R.layout.item_tab_unselected);
        tabLayoutIds.add(R.layout.item_tab_selected);
        tabLayoutIds.add(R.layout.item_tab_selected);
    }

    /**
     * Five tabs: item_tab_unselected for the first three and item_tab_selected for the last two,
     * again landing on the intention and official student pages.
     */
    private void initLongTabLayouts() {

        tabLayoutIds = new ArrayList<>();
        tabLayoutIds.add(R.layout.item_tab_unselected);
        tabLayoutIds.add(R.layout.item_tab_unselected);
        tabLayoutIds.add(R.layout.item_tab_unselected);
        tabLayoutIds.add(R.layout.item_tab_selected);
        tabLayoutIds.add(R.layout.item_tab_selected);
    }
    /**
     * Code -5 list: ZSB fragment variants in the same page order as the county list.
     */
    private void initZsbFragments() {
        fragments2 = new ArrayList<>();
        ZSBPotentialUserFragment potentialUserFragment = new ZSBPotentialUserFragment();
        fragments2.add(potentialUserFragment);

        ZSBCountyShareHolderFragment shareHolderFragment = new ZSBCountyShareHolderFragment();
        fragments2.add(shareHolderFragment);

        ZSBDealerFragment dealerFragment = new ZSBDealerFragment();
        fragments2.add(dealerFragment);

        ZSBIntentionStudentFragment intentionStudentFragment = new ZSBIntentionStudentFragment();
        fragments2.add(intentionStudentFragment);

        ZSBOfficalStudentFragment officalStudentFragment = new ZSBOfficalStudentFragment();
        fragments2.add(officalStudentFragment);

    }

    /**
     * Code 4 list: the county list's order without the county-shareholder page, so the official
     * student fragment is still the last page and keeps the separate popup selection.
     */
    private void initStandardFragments() {
        fragments2 = new ArrayList<>();
        PotentialUserFragment potentialUserFragment = new PotentialUserFragment();
        fragments2.add(potentialUserFragment);

        DealerFragment dealerFragment = new DealerFragment();
        fragments2.add(dealerFragment);

        IntentionStudentFragment intentionStudentFragment = new IntentionStudentFragment();
        fragments2.add(intentionStudentFragment);

        OfficalStudentFragment officalStudentFragment = new OfficalStudentFragment();
        fragments2.add(officalStudentFragment);
    }

    private void initCountyFragments() {
        fragments2 = new ArrayList<>();
        PotentialUserFragment potentialUserFragment = new PotentialUserFragment();
        fragments2.add(potentialUserFragment);

        CountyShareHolderFragment shareHolderFragment = new CountyShareHolderFragment();
        fragments2.add(shareHolderFragment);

        DealerFragment dealerFragment = new DealerFragment();
        fragments2.add(dealerFragment);

        IntentionStudentFragment intentionStudentFragment = new IntentionStudentFragment();
        fragments2.add(intentionStudentFragment);

        OfficalStudentFragment officalStudentFragment = new OfficalStudentFragment();
        fragments2.add(officalStudentFragment);
    }

}
