/*
 * Lists article label beans as tags in the item_tagsearch_articlesearch layout, showing each
 * label's getCnName text.
 */
package com.pelralia.fuhuishun.module.live.adapter.article;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class ArticleTagAdapter extends BaseQuickAdapter<ArticleList.LabelsBean, BaseViewHolder> {



    /**
     * The list is handed straight to the base adapter, so the tags are present from construction
     * on.
     */
    public ArticleTagAdapter(ArrayList<ArticleList.LabelsBean> data) {
        super(R.layout.item_tagsearch_articlesearch,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleList.LabelsBean item) {
    bindTag(helper,item);
    }

    protected void bindTag(BaseViewHolder holder,ArticleList.LabelsBean bean){
       holder.setText(R.id.tv_tagsearch_articlesearch_item,bean.getCnName());
    }
}
