/*
 * Shows three tabs of ArticleTransferFragment lists, with content and title set by an int type
 * that launch passes in the "TYPE" extra. Each tab gets a category code. The tab order in
 * createFragments, the labels in createTitles and the tab-to-code mapping in onClick must stay in
 * step: tab 0 uses code 1, tab 1 uses code 3 and tab 2 uses code 2. The search icon in the title
 * bar opens ArticleConversionDetailSearchActivity with the same type and the code of the current
 * tab.
 */
package com.pelralia.fuhuishun.module.live.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.module.base.FHSCommonTabActivity;
import com.pelralia.fuhuishun.module.live.fragment.article.ArticleTransferFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticleWholeConversionActivity extends FHSCommonTabActivity implements View.OnClickListener {

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so type is already set if the base class calls setTitleText
        // or createFragments while it is created. Without the extra, type falls back to 1.
        type = getIntent().getIntExtra("TYPE", 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView iv_title_right) {
        iv_title_right.setImageResource(R.drawable.seach);
        iv_title_right.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        // Only types 1 and 2 have a title; any other type yields null.
        if(type==1){
            return "查看我的转化";
        }else if(type==2){
            return "查看转化记录";
        }
        return null;
    }



    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        // The second argument is the category code: 1, 3, 2 in tab order. It must match the titles
        // below and the switch in onClick.
        list.add(ArticleTransferFragment.newInstance(type,1,true,null));
        list.add(ArticleTransferFragment.newInstance(type,3,true,null));
        list.add(ArticleTransferFragment.newInstance(type,2,true,null));

        return list;
    }

    @Override
    protected List<String> createTitles() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("下单购买");
        list.add("翼猫创客");
        return list;
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ArticleWholeConversionActivity.class);
        intent.putExtra("TYPE",type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_title_right:{
                int currentTabPosition = tabLayout.getSelectedTabPosition();
                int index=1;
                // Repeats the createFragments mapping. For example, the second tab (position 1)
                // gives code 3. The default branch covers position 2 and also -1, which TabLayout
                // returns when no tab is selected.
                switch (currentTabPosition){
                    case 0:
                        index = 1;
                        break;
                    case 1:
                        index = 3;
                        break;
                    default:
                        index = 2;
                }

                ArticleConversionDetailSearchActivity.launch(this,type,index,true,null);
                break;
            }


        }

    }
}
