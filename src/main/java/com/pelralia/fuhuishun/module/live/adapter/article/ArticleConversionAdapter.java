/*
 * Binds article conversion statistics to adapter_articleconversion rows: title, publish time,
 * author, read count, and the transfer count passed through SpanUtils.appendTimesSuffix. convert
 * delegates each bean to bindArticleConversion. The context from the constructor is used only for
 * that suffix call.
 */
package com.pelralia.fuhuishun.module.live.adapter.article;

import android.content.Context;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.ArticleConversionBean;
import com.pelralia.fuhuishun.utils.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleConversionAdapter extends BaseQuickAdapter<ArticleConversionBean.AdvsBean, BaseViewHolder> {

    private Context context;
    public ArticleConversionAdapter( Context context) {
        super(R.layout.adapter_articleconversion);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleConversionBean.AdvsBean item) {
        bindArticleConversion(helper,item);
    }

    protected void bindArticleConversion(BaseViewHolder holder,ArticleConversionBean.AdvsBean bean){
        holder.setText(R.id.tv_title_article_conversion_item,bean.getTitle());

        // Unlike ArticleAdapter, createTime goes straight into the Date constructor with no
        // parsing. Any exception is swallowed silently and leaves the time view unchanged.
        try {
            Date date = new Date(bean.getCreateTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String data =format.format(date);
            holder.setText(R.id.tv_time_article_conversion_item,data+"发布");
        }catch (Exception e){}

        // There is no null check, so a null author is appended after the prefix as the four
        // letters 'null'.
        holder.setText(R.id.tv_author_article_conversion_item,"发表人:"+bean.getAuthor());
        holder.setText(R.id.tv_readcount_article_conversion_item,"阅读次数:"+bean.getReadCount());
        // The count is turned into a string first, so the suffix helper receives text rather than
        // a number.
        holder.setText(R.id.tv_conversion_count_article_conversion_item, SpanUtils.appendTimesSuffix(context, String.valueOf(bean.getTransferCount())));



    }
}
