/*
 * Binds per-user conversion details of an article into adapter_articledetailconversion rows. Two
 * flags fixed at construction, hideAdv and hideAuthor, decide for every row what is passed for the
 * optional views and what text they get. The rest of the row is name, phone, conversion time and
 * the transfer type name. convert delegates each bean to bindArticleConversionDetail.
 */
package com.pelralia.fuhuishun.module.live.adapter.article;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.article.MyConversionDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleConversionDetailAdapter extends BaseQuickAdapter<MyConversionDetailBean.TransformsBean, BaseViewHolder> {


    /**
     * Set once in the constructor and read on every bind; it also governs the icon view together
     * with getSamePerson.
     */
    private boolean hideAuthor;//true隐藏 false显示
    private boolean hideAdv;

    /**
     * The argument order is hideAdv then hideAuthor, the reverse of the field declarations, so
     * callers must pass them in this order.
     */
    public ArticleConversionDetailAdapter(boolean hideAdv, boolean hideAuthor) {
        super(R.layout.adapter_articledetailconversion);
        this.hideAdv = hideAdv;
        this.hideAuthor = hideAuthor;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyConversionDetailBean.TransformsBean item) {
        bindArticleConversionDetail(helper, item);
    }

    protected void bindArticleConversionDetail(BaseViewHolder holder, MyConversionDetailBean.TransformsBean bean) {
        holder.setText(R.id.tv__namearticle_detailconversion_item, bean.getUsername() == null ? "" : bean.getUsername());
        holder.setText(R.id.tv_phone_article_detailconversion_item, bean.getPhone() == null ? "" : bean.getPhone());

        // The activity name is set only when hideAdv is false, and a null name shows as an empty
        // string.
        if (hideAdv) {
            holder.a(R.id.tv_adv_article_detailconversion_item, false);
        } else {
            holder.a(R.id.tv_adv_article_detailconversion_item, true);
            String act=bean.getActName()==null?"":bean.getActName();
            holder.setText(R.id.tv_adv_article_detailconversion_item,act);
        }

        // The icon view receives true only when the author is hidden and the record is not marked
        // as the same person. For example, hideAuthor true with getSamePerson false gives true,
        // and every other combination gives false.
        if (hideAuthor && !bean.getSamePerson()) {
            holder.a(R.id.iv_icon_articledetailconversion, true);
        } else {
            holder.a(R.id.iv_icon_articledetailconversion, false);
        }

        //分享
        if (hideAuthor) {
            holder.a(R.id.tv_author_article_detailconversion_item, false);
        } else {
            holder.a(R.id.tv_author_article_detailconversion_item, true);
            // A share name 'A' becomes 'A 分享', while a null name yields the label preceded by
            // three spaces.
            String share=bean.getShareName() == null ? "   分享" : bean.getShareName() + " 分享";
            holder.setText(R.id.tv_author_article_detailconversion_item, share);
        }


        // Any failure while formatting the transfer time is swallowed, and the time view keeps its
        // previous text.
        try {
            Date date = new Date(bean.getTransferTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String data = format.format(date) + " 转化成功";
            holder.setText(R.id.tv_time_article_detailconversion_item, data);
        } catch (Exception e) {
        }

        holder.setText(R.id.tv_conversion_type_article_detailconversion_item, bean.getTransferTypeName());
    }


}
