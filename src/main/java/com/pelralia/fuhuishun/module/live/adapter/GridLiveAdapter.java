/*
 * Binds LiveBean.ActivitiesBean items into adapter_live_grid_item cells with title, formatted
 * start time, cover image and a status tag; unlike the list adapters, it has no action button. The
 * tag text and background come from the state code, and then the separate status field can blank
 * the text.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GridLiveAdapter extends BaseQuickAdapter<LiveBean.ActivitiesBean, BaseViewHolder> {


    private Context context;

    public GridLiveAdapter(Context context) {
        super(R.layout.adapter_live_grid_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean.ActivitiesBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, LiveBean.ActivitiesBean bean) {
        helper.setText(R.id.tv_live_item_title, bean.getName());
        try {
            // Start time is parsed from epoch-millisecond text; on failure the time view is left
            // untouched.
            long time = Long.parseLong(bean.getStartTime());
            Date startTime = new Date(time);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String s = format.format(startTime);
            helper.setText(R.id.tv_live_item_time, s);
        } catch (Exception ex) {

        }

        // Gray stays for states 3 and 4, which set no background. States 1 and 2 switch to yellow,
        // and 5 and unknown states to red.
        int bg = R.drawable.gray_bg_tag;

        String status = "";
        if (bean.getState() == 1) {
            status = "预告";
            bg = R.drawable.yellow_bg_tag;
        } else if (bean.getState() == 2) {
            status = "未开始";
            bg = R.drawable.yellow_bg_tag;
        } else if (bean.getState() == 3) {
            status = "已结束";
        } else if (bean.getState() == 4) {
            status = "已结束";
        } else if (bean.getState() == 5) {
            status = "正在直播";
            bg = R.drawable.red_bg_tag;
        } else {
            status = "";
            bg = R.drawable.red_bg_tag;
        }


        // getStatus is a different field from getState. Status 2 clears the tag text whatever the
        // state; for example, state 5 with status 2 shows no text, though its background is still
        // red.
        if (bean.getStatus()==2){
            status="";
        }
        helper.a(R.id.tv_live_item_status, !TextUtils.isEmpty(status));
        helper.a(R.id.tv_live_item_status, bg);
        helper.setText(R.id.tv_live_item_status, status);

        Glide.with(context).load(bean.getSelf_image_url())
                .asBitmap()
                .placeholder(R.drawable.news_default_s)
                .error(R.drawable.news_default_s)
                .thumbnail(.1f)
                .into((ImageView) helper.getView(R.id.iv_live_item_pic));
    }
}
