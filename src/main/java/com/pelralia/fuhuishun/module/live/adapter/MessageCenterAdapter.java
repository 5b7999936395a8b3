/*
 * Binds MessageBean.InfoBean messages into item_message_center rows, showing the creation time to
 * the second and the content, colored by read state.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean.InfoBean,BaseViewHolder>{

    private Context context;
    public MessageCenterAdapter(Context context) {
        super(R.layout.item_message_center);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.InfoBean item) {
             bindItem(helper,item);
    }


    protected void bindItem(BaseViewHolder helper, MessageBean.InfoBean bean){
        // A new formatter for each bind. getCreateTime goes directly into Date; any failure is
        // logged and leaves the time view unchanged.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            helper.setText(R.id.tv_message_center_time,dataFormat.format(new Date(bean.getCreateTime())));
        }catch (Exception ex){
            LogUtils.d(ex);
        }
        // Read messages use grayBBBFC4 and unread ones color666. The color is set on every bind,
        // so a recycled row never keeps the previous message's color.
        if(bean.getReaded()){
            helper.setTextColor(R.id.tv_message_center_content, ContextCompat.getColor(context,R.color.grayBBBFC4));
        }else {
            helper.setTextColor(R.id.tv_message_center_content, ContextCompat.getColor(context,R.color.color666));
        }
        helper.setText(R.id.tv_message_center_content,bean.getContent());
    }

}
