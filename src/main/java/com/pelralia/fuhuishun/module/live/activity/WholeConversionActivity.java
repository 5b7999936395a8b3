/*
 * Shows conversion records in three tabs, built from a fragment list and a title list in matching
 * order: index 0 is WholeFragment, 1 is OrderFragment and 2 is ECatCreatorFragment. The title-bar
 * search icon opens EventOrWholeConversionSearchActivity for the tab in view.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.module.base.FHSCommonTabActivity;
import com.pelralia.fuhuishun.module.live.fragment.ECatCreatorFragment;
import com.pelralia.fuhuishun.module.live.fragment.OrderFragment;
import com.pelralia.fuhuishun.module.live.fragment.WholeFragment;

import java.util.ArrayList;
import java.util.List;

/*
* 全部转化记录界面
* */
public class WholeConversionActivity extends FHSCommonTabActivity implements View.OnClickListener {
    @Override
    protected void setTitleRightSrcAndFunc(ImageView iv_title_right) {
        //搜索
        iv_title_right.setImageResource(R.drawable.seach);
        iv_title_right.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "查看转化记录";
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragmentLists = new ArrayList<>();
        fragmentLists.add(new WholeFragment());
        fragmentLists.add(new OrderFragment());
        fragmentLists.add(new ECatCreatorFragment());
        return fragmentLists;
    }

    @Override
    protected List<String> createTitles() {
        // Each title sits at the same index as its fragment in createFragments, so adding or
        // moving a tab means changing both lists.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("下单购买");
        titles.add("翼猫创客");
        return titles;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_right:
                // The pager's current index is passed along with null. For example, with the
                // OrderFragment tab showing, 1 is sent. The view must be a ViewPager or the cast
                // fails.
                EventOrWholeConversionSearchActivity.start(this, null, ((ViewPager) findViewById(R.id.vp_customtab)).getCurrentItem());
                break;
        }

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WholeConversionActivity.class));
    }
}
