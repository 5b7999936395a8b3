/*
 * Renders article list entries into adapter_article rows. Each row gets a tagged title that
 * SpanUtils.buildTags builds from the title, essence flag and labels, plus a publish time and a
 * read count. convert delegates each item to bindArticle.
 */
package com.pelralia.fuhuishun.module.live.adapter.article;

import android.content.Context;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleList;
import com.pelralia.fuhuishun.utils.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleAdapter extends BaseQuickAdapter<ArticleList.AdvsBean, BaseViewHolder> {

    private Context context;

    public ArticleAdapter(Context context) {
        super(R.layout.adapter_article);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleList.AdvsBean item) {
    bindArticle(helper,item);
    }

    protected void bindArticle(BaseViewHolder holder, ArticleList.AdvsBean bean) {
        holder.setText(R.id.tv_title_article_item, SpanUtils.buildTags(context, bean.getTitle(), bean.isEssence(), bean.getLabels()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data = "";
        try {
            // createTime arrives as a string and is parsed to epoch milliseconds. A null or
            // non-numeric value throws, the exception is logged, and the time view is then not
            // updated.
            Date date = new Date(Long.parseLong(bean.getCreateTime()));
            data = format.format(date);
            holder.setText(R.id.tv_time_article_item, data + " 发布");
        } catch (Exception e) {
            com.apkfuns.logutils.LogUtils.d(e);
        }
        // The read count is appended after the '阅读次数: ' prefix, and the trailing empty string adds
        // nothing.
        holder.setText(R.id.tv_readcount_article_item, "阅读次数: " + bean.getReadCount() + "");
    }
}
