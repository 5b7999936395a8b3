/*
 * Binds TransformBean.TransformsBean conversion records into adapter_conversion rows: a round
 * default avatar, user name and phone (empty when null), an activity name, watch and conversion
 * times each with a fixed suffix, and a label for the conversion type. The hideMeeting flag is set
 * once in the constructor. It decides for every row whether the activity name text is set.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.TransformBean;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversionDetailAdapter extends BaseQuickAdapter<TransformBean.TransformsBean,BaseViewHolder> {

    private Context context;
    private boolean hideMeeting;


    public ConversionDetailAdapter(Context context,boolean hideMeeting) {
        super(R.layout.adapter_conversion);
        this.context = context;
        this.hideMeeting=hideMeeting;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransformBean.TransformsBean item) {
        bindItem(helper,item);
    }


    protected void bindItem(BaseViewHolder helper, TransformBean.TransformsBean bean){
        // Always loads the bundled man_default drawable, never a per-user picture, and crops it to
        // a circle.
        Glide.with(context).load(Integer.valueOf(R.drawable.man_default)).
                bitmapTransform(new CropCircleTransformation(context)   //裁剪成圆形
                ).placeholder(R.drawable.man_default)
                .error(R.drawable.man_default)
                .into((ImageView) helper.getView(R.id.iv_conversion_head));
        helper.setText(R.id.tv_conversion_name,bean.getUsername()==null?"":bean.getUsername());

        helper.setText(R.id.tv_conversion_phone,bean.getPhone()==null?"":bean.getPhone());

        if(hideMeeting){
            helper.a(R.id.tv_conversion_meeting,false);
        }else {
            helper.a(R.id.tv_conversion_meeting,true);
            helper.setText(R.id.tv_conversion_meeting,bean.getActName());
        }

        // Starts empty, so a missing or unparsable watchTime still shows the suffix alone, with no
        // date before it.
        String startTimeString="";
        try {
            long time = Long.parseLong(bean.getWatchTime());
            Date startTime = new Date(time);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
             startTimeString = format.format(startTime);
        }catch (Exception ex){

        }

        helper.setText(R.id.tv_conversion_starttime,startTimeString+" 开始观看");


        // Same fallback for transferTime: on failure only the success suffix is shown.
        String endTimeString="";
        try {
            long time = Long.parseLong(bean.getTransferTime());
            Date startTime = new Date(time);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            endTimeString = format.format(startTime);
        }catch (Exception ex){

        }

        helper.setText(R.id.tv_conversion_endtime,endTimeString+" 转化成功");

        String t = "";

        // Type 2 gets the label that ArticleWholeConversionActivity pairs with tab code 2. Every
        // other value gets the label that activity pairs with code 3.
        t = bean.getTransferType()==2? "翼猫创客":"下单购买";

        helper.setText(R.id.tv_conversion_btn,t);

    }


}
