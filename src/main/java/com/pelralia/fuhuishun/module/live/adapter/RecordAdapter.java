/*
 * Binds LiveBean.ActivitiesBean recordings into adapter_live_item rows, the layout the live lists
 * use. Every row gets the same fixed button text, and no status text, tag background or button
 * color is set from state.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordAdapter extends BaseQuickAdapter<LiveBean.ActivitiesBean, BaseViewHolder> {

    private Context context;
    public RecordAdapter(Context context) {
        super(R.layout.adapter_live_item);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean.ActivitiesBean item) {
        bindItem(helper, item);
    }



    protected void bindItem(BaseViewHolder helper, LiveBean.ActivitiesBean data) {
        helper.setText(R.id.tv_live_item_title, data.getName());
        // The button is registered as a child click target on every row, so the adapter's owner
        // handles the tap.
        helper.addOnClickListener(R.id.btn_live_item);

        try {
            // Start time is epoch-millisecond text; on failure the time view keeps what it showed.
            long l = Long.parseLong(data.getStartTime());
            Date startTime = new Date(l);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String s = format.format(startTime);
            helper.setText(R.id.tv_live_item_time, s);
        }catch (Exception ex){

        }
        if (data.getStatus() == 1) {
        }
        // The button label is fixed, whatever the status or state.
        helper.setText(R.id.btn_live_item, "观看");

        helper.a(R.id.tv_live_item_status, false);
        // Cover image with news_default_s as placeholder and error image, and a tenth-size
        // thumbnail first.
        Glide.with(context).load(data.getSelf_image_url())
                .asBitmap()
                .placeholder(R.drawable.news_default_s)
                .error(R.drawable.news_default_s)
                .thumbnail(.1f)
                .into((ImageView) helper.getView(R.id.iv_live_item_pic));
    }
}
