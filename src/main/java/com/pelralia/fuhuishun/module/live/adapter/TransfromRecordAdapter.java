/*
 * Binds each invitation conversion record to one row of the adapter_conversion layout in a
 * BaseQuickAdapter list. convert hands every item to bindRecord, which sets a circular default
 * avatar, a null-safe name and phone, a formatted conversion time and a label chosen from the
 * transfer type. The context given to the constructor is held for Glide and the circle crop, so it
 * has to remain usable while rows are being bound.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransfromRecordAdapter extends BaseQuickAdapter<InvitationConversionBean.InnerInvitationConversionBean, BaseViewHolder> {


    /**
     * Kept from the constructor and used on every bind, both by Glide.with and by
     * CropCircleTransformation.
     */
    private Context context;

    public TransfromRecordAdapter(Context context) {
        super(R.layout.adapter_conversion);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationConversionBean.InnerInvitationConversionBean item) {
        bindRecord(helper,item);
    }

    /**
     * The avatar loads the same man_default drawable for every row, whatever the bean holds, and
     * crops it to a circle.
     */
    protected void bindRecord(BaseViewHolder holder, InvitationConversionBean.InnerInvitationConversionBean bean) {
        //  头像
        Glide.with(context)
                .load(R.drawable.man_default)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .placeholder(R.drawable.man_default)
                .error(R.drawable.man_default)
                .into((ImageView) holder.getView(R.id.iv_conversion_head));
        // A null name or phone becomes an empty string, so setText never gets null and a recycled
        // row's old text is overwritten.
        String username=bean.getUsername()==null?"":bean.getUsername();
        holder.setText(R.id.tv_conversion_name,username);
        String phone=bean.getPhone()==null?"":bean.getPhone();
        holder.setText(R.id.tv_conversion_phone,phone);
        holder.a(R.id.tv_conversion_meeting,false);
        holder.a(R.id.tv_conversion_starttime,false);



        String timeData = "";

        // Any exception while building or formatting the date is swallowed and timeData stays
        // empty, so the row still reads ' 转化成功'.
        try {
            Date date = new Date(bean.getTime());
            // The pattern gives minute precision in the device's default time zone and drops
            // seconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeData =format.format(date)+"";
        } catch (Exception e) {

        }
        holder.setText(R.id.tv_conversion_endtime,timeData+" 转化成功");
       int transferType=bean.getTransferType();
       // Only transferType 201 gets the '下单购买' label, and every other value, 0 included, gets the
       // other label.
       holder.setText(R.id.tv_conversion_btn,transferType==201?"下单购买":"飞鹿创客");


    }
}
