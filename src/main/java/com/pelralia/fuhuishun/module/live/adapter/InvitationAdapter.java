/*
 * Binds InvitationListBean.PicBean items into adapter_invitation cards: picture name, watch and
 * transfer counts, creation time, and the picture loaded by Glide with no placeholder or error
 * image.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.InvitationListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InvitationAdapter extends BaseQuickAdapter<InvitationListBean.PicBean,BaseViewHolder> {

    private Context context;

    public InvitationAdapter(Context context) {
        super(R.layout.adapter_invitation);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationListBean.PicBean item) {
           bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, InvitationListBean.PicBean bean) {
        helper.setText(R.id.tv_title_item_invitation, bean.getPicName());
        // Alpha 75 out of 255 makes the tag background about 29% opaque. It is applied to that
        // view's background Drawable on every bind.
        helper.getView(R.id.ll_tag_item_invitation).getBackground().setAlpha(75);
        helper.setText(R.id.tv_watch_item_invitation, bean.getWatch_count());
        // A null transfer count becomes an empty string; the watch count is passed as it is.
        helper.setText(R.id.tv_conversion_item_invitation, bean.getTransfer_count()==null? "":bean.getTransfer_count());


        try {
            // createTime is epoch-millisecond text; a parse failure is swallowed and the time view
            // keeps its earlier text.
            long time = Long.parseLong(bean.getCreateTime());
            Date startTime = new Date(time);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startTimeStr = format.format(startTime);
            helper.setText(R.id.tv_time_item_invitation, startTimeStr);
        } catch (Exception ex) {

        }
        Glide.with(context).load(bean.getPicUrl()).into((ImageView) helper.getView(R.id.iv_pic_item_invitation));
    }


}
