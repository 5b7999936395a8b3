/*
 * Builds the customer-center tab screen on top of the base arrow activity, with a
 * CustomerFilterModel presenter supplying the tab titles, a count that picks the fragment set, and
 * a count that picks the tab item layouts. Reselecting a tab whose custom view has two children
 * opens a popup filter. Picking a popup entry calls filterByType on the current page's fragment,
 * dismisses the popup, and records the chosen entry so the next popup highlights it. The title-bar
 * search icon forwards to the current fragment's onSearch, and the presenter's selection callback
 * switches the tab bar between fixed and scrollable mode.
 */
package com.pelralia.fuhuishun.module.customer_center.activity;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.base.FHSCommonArrowActivity;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFilterModel;
import com.pelralia.fuhuishun.module.customer_center.contract.PhotoPickerContract;
import com.pelralia.fuhuishun.module.customer_center.fragment.CountyShareHolderFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.DealerFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.IntentionStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.OfficalStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.PotentialUserFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBCountyShareHolderFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBDealerFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBIntentionFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBOfficalStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBPotentialUserFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerCenterActivity extends FHSCommonArrowActivity implements PhotoPickerContract.Callback {

    private PhotoPickerContract.Presenter presenter;
    /**
     * View ids of the popup entry last picked: lastTabSelectedId belongs to the last pager page,
     * otherTabSelectedId is shared by every other page. Both start at tv_pop_all, so the first
     * popup highlights the "all" entry.
     */
    private int otherTabSelectedId, lastTabSelectedId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        otherTabSelectedId=R.id.tv_pop_all;
        lastTabSelectedId=R.id.tv_pop_all;
        // The presenter and its callback are set up before super.onCreate, so getTitles,
        // getFragments and getLayoutIds, which all read presenter, never find it null if the base
        // class calls them while creating the view.
        presenter = new CustomerFilterModel();
        presenter.setCallback(this);
        super.onCreate(savedInstanceState);
        presenter.clear();
        // Only reselection is handled; plain select and unselect do nothing, so the popup opens
        // only on a second tap of the tab that is already current.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(((ViewGroup)tab.getCustomView()).getChildCount() == 2 ){//只有taba选中的时候才有箭头
                    // The text chosen here becomes the label of the tv_pop_potential entry, and
                    // for role index 6 it also decides whether the county shareholder entry is
                    // shown.
                    if(tab.getText().equals("正式学员")){
                        showPopup("普通学员");
                    }else{
                        showPopup("潜在客户");
                    }
                }
            }
        });

    }

    private void showPopup(String txt) {

        View popView = LayoutInflater.from(CustomerCenterActivity.this).inflate(R.layout.pop_studentmanager, null);
        // The height is 160 dp converted with the system density, e.g. 320 px at density 2.0. The
        // width matches the parent, and the popup is focusable.
        PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, (int) (160 * Resources.getSystem().getDisplayMetrics().density), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if(viewPager.getCurrentItem()==viewPager.getChildCount()){

        }
        //设置选中项显示
        if (viewPager.getCurrentItem() == fragments.size() - 1) {
            popView.findViewById(lastTabSelectedId).setBackgroundColor(Color.parseColor("#DDDDDD"));
        } else {
            popView.findViewById(otherTabSelectedId).setBackgroundColor(Color.parseColor("#DDDDDD"));
        }

        //设置弹出框对用户的权限显示
        if (TileBuilder.resolveRoleIndex() == 6) {
            if (txt.equals("潜在客户")) {
                popView.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.GONE);
            } else {
                popView.findViewById(R.id.tv_pop_countyshareholder).setVisibility(View.VISIBLE);
                // Every entry listener follows the same pattern: cast the current fragment to
                // TabFilterListener, pass the entry's type code, store the entry id for the last
                // page or the other pages, then dismiss. The county shareholder entry passes 3.
                popView.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((TabFilterListener) fragments.get(viewPager.getCurrentItem())).filterByType(3);
                        if (viewPager.getCurrentItem() == fragments.size() - 1) {
                            lastTabSelectedId = R.id.tv_pop_countyshareholder;
                        } else {
                            otherTabSelectedId = R.id.tv_pop_countyshareholder;
                        }
                        popupWindow.dismiss();
                    }
                });
            }

        } else {
            popView.findViewById(R.id.tv_pop_countyshareholder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((TabFilterListener) fragments.get(viewPager.getCurrentItem())).filterByType(3);
                    if (viewPager.getCurrentItem() == fragments.size() - 1) {
                        lastTabSelectedId = R.id.tv_pop_countyshareholder;
                    } else {
                        otherTabSelectedId = R.id.tv_pop_countyshareholder;
                    }
                    popupWindow.dismiss();
                }
            });
        }

        // The "all" entry passes type 0. For example, tapping it on page 1 of 5 sets
        // otherTabSelectedId back to tv_pop_all.
        popView.findViewById(R.id.tv_pop_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TabFilterListener) fragments.get(viewPager.getCurrentItem())).filterByType(0);
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    lastTabSelectedId = R.id.tv_pop_all;
                } else {
                    otherTabSelectedId = R.id.tv_pop_all;
                }
                popupWindow.dismiss();
            }
        });

        // The dealer entry passes type 2.
        popView.findViewById(R.id.tv_pop_dealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TabFilterListener) fragments.get(viewPager.getCurrentItem())).filterByType(2);
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    lastTabSelectedId = R.id.tv_pop_dealer;
                } else {
                    otherTabSelectedId = R.id.tv_pop_dealer;
                }
                popupWindow.dismiss();
            }
        });
        // This entry passes type 1, and its label is then replaced by the txt argument.
        popView.findViewById(R.id.tv_pop_potential).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabFilterListener) fragments.get(viewPager.getCurrentItem())).filterByType(1);
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    lastTabSelectedId = R.id.tv_pop_potential;
                } else {
                    otherTabSelectedId = R.id.tv_pop_potential;
                }
                popupWindow.dismiss();
            }
        });
        ((TextView) popView.findViewById(R.id.tv_pop_potential)).setText(txt);
        // The popup is anchored just below the tab bar.
        popupWindow.showAsDropDown(tabLayout);

    }

    @Override
    protected List<String> getTitles() {
        // Tab titles come from presenter.getPhotos().
        return presenter.getPhotos();
    }

    @Override
    protected List<Fragment> getFragments() {
        // presenter.getMaxCount() picks which fragment list is built.
        return createFragments(presenter.getMaxCount());
    }


    /**
     * A count of 4 gives the four plain fragments, 5 gives five plain fragments including the
     * county shareholder page, and -5 gives the five ZSB variants. Any other count returns null.
     */
    private List<Fragment> createFragments(int count) {
        if (count == 4) {
            return createFourTabLayouts();
        } else if (count == 5) {
            return createFiveTabLayouts();
        } else if (count == -5) {
            return createZsbFragments();
        }
        return null;
    }

    /**
     * Order: potential user, dealer, intention student, official student.
     */
    private List<Fragment> createFourTabLayouts() {
        List<Fragment> list = new ArrayList();
        list.add(new PotentialUserFragment());
        list.add(new DealerFragment());
        list.add(new IntentionStudentFragment());
        list.add(new OfficalStudentFragment());
        return list;
    }

    /**
     * Same page order as the five-tab list, but using the ZSB fragment classes.
     */
    private List<Fragment> createZsbFragments() {
        List<Fragment> list = new ArrayList();
        list.add(new ZSBPotentialUserFragment());
        list.add(new ZSBCountyShareHolderFragment());
        list.add(new ZSBDealerFragment());
        list.add(new ZSBIntentionFragment());
        list.add(new ZSBOfficalStudentFragment());
        return list;
    }

    private List<Fragment> createFiveTabLayouts() {
        List<Fragment> list = new ArrayList();
        list.add(new PotentialUserFragment());
        list.add(new CountyShareHolderFragment());
        list.add(new DealerFragment());
        list.add(new IntentionStudentFragment());
        list.add(new OfficalStudentFragment());
        return list;
    }

    @Override
    protected List<Integer> getLayoutIds() {
        // presenter.getSelectedCount() picks the tab item layouts. -5 reuses the five-entry list
        // because the ZSB set also has five pages.
        return createTabLayoutIds(presenter.getSelectedCount());
    }

    private List<Integer> createTabLayoutIds(int selectedCount) {
        if (selectedCount == 4) {
            return createFourTabLayouts$ids();
        } else if (selectedCount == 5) {
            return createFiveTabLayouts$ids();
        } else if (selectedCount == -5) {
            return createFiveTabLayouts$ids();
        }
        return null;
    }

    /**
     * The first three entries use the unselected item layout and the last two use the selected
     * one. These last two line up with the intention and official student pages in the
     * five-fragment lists.
     */
    private List<Integer> createFiveTabLayouts$ids() {
        List<Integer> list = new ArrayList<>();
        list.add(R.layout.item_tab_unselected);
        list.add(R.layout.item_tab_unselected);
        list.add(R.layout.item_tab_unselected);
        list.add(R.layout.item_tab_selected);
        list.add(R.layout.item_tab_selected);
        return list;
    }

    /**
     * Two unselected entries followed by two selected ones, matching the four-fragment order,
     * where intention and official student come last.
     */
    private List<Integer> createFourTabLayouts$ids() {
        List<Integer> list = new ArrayList<>();
        list.add(R.layout.item_tab_unselected);
        list.add(R.layout.item_tab_unselected);
        list.add(R.layout.item_tab_selected);
        list.add(R.layout.item_tab_selected);
        return list;
    }

    @Override
    protected int getTextViewId2() {
        // Id of the text view inside the tab item layouts.
        return R.id.tv_tab;
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search_or_not));
        // The search icon calls onSearch on the current page's fragment, falling back to page 0
        // when viewPager is still null.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((TabFilterListener) fragments.get(viewPager == null ? 0 : viewPager.getCurrentItem())).onSearch();
            }
        });
    }


    @Override
    protected String setTitleText() {
        return "客户中心";
    }


    @Override
    public void onSelectionChanged(boolean hasSelection) {
        // Called through the presenter callback: a selection fixes the tabs to the bar width, and
        // no selection lets them scroll.
        if (hasSelection) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Every pager fragment is cast to this interface by the popup and search handlers, so each one
     * must implement it or the cast throws ClassCastException. filterByType receives the codes 0
     * to 3 used by the popup entries.
     */
    public interface TabFilterListener {
        void filterByType(int i);
        void onSearch();
    }
}
