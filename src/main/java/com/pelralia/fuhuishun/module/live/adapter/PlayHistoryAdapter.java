/*
 * Binds HistorysBean.HistoryActivitieBean play-history entries into the shared adapter_live_item
 * row: title, formatted start time, a state-driven status tag and action button, and a cover
 * image. convert passes every item to bindItem. Button taps reach the adapter's owner through the
 * child click registration.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.HistorysBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayHistoryAdapter extends BaseQuickAdapter<HistorysBean.HistoryActivitieBean,BaseViewHolder> {


    private Context context;

    public PlayHistoryAdapter(Context context) {
        super(R.layout.adapter_live_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistorysBean.HistoryActivitieBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, HistorysBean.HistoryActivitieBean bean){
        helper.setText(R.id.tv_live_item_title, bean.getName());
        try {
            // getStartTime is assigned directly to a long, so no text parsing happens. Any
            // exception while formatting is swallowed and the time view is not updated.
            long l = bean.getStartTime();
            Date startTime = new Date(l);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String s = format.format(startTime);
            helper.setText(R.id.tv_live_item_time, s);
        }catch (Exception ex){

        }
        // The gray tag, empty button text and selector button background hold unless a state
        // branch replaces them.
        int bg = R.drawable.gray_bg_tag;
        String t = "";

        String status = "";
        int btnBg = R.drawable.apply_courser_selector;
        // Mapping: 1 and 2 get a yellow tag, and 5 a red one. 3 and 4 move the button to
        // invitation_gray, share one status text and differ in button text. Unknown states get a
        // red tag with both texts empty.
        if (bean.getState() == 1) {
            status = "预告";
            t = "播放";
            bg = R.drawable.yellow_bg_tag;
        } else if (bean.getState() == 2) {
            status = "未开始";
            t = "未开始";
            bg = R.drawable.yellow_bg_tag;
        } else if (bean.getState() == 3) {
            t = "已结束";
            status = "已结束";
            btnBg = R.drawable.invitation_gray;
        } else if (bean.getState() == 4) {
            t = "回放";
            status = "已结束";
            btnBg = R.drawable.invitation_gray;
        } else if (bean.getState() == 5) {
            t = "进入直播";
            status = "正在直播";
            bg = R.drawable.red_bg_tag;
        } else {
            status = "";
            bg = R.drawable.red_bg_tag;
        }


        helper.a(R.id.tv_live_item_status, !TextUtils.isEmpty(status));
        helper.setText(R.id.btn_live_item, t);
        helper.a(R.id.tv_live_item_status, bg);
        helper.addOnClickListener(R.id.btn_live_item);
        helper.a(R.id.btn_live_item, btnBg);
        // Text color is derived from the button background, color666 for states 3 and 4 and white
        // otherwise.
        if (btnBg == R.drawable.invitation_gray) {
            helper.setTextColor(R.id.btn_live_item, ContextCompat.getColor(context, R.color.color666));
        } else {
            helper.setTextColor(R.id.btn_live_item, Color.WHITE);
        }
        helper.setText(R.id.tv_live_item_status, status);
        // news_default_s covers both loading and failure, and thumbnail(.1f) shows a tenth-size
        // preview first.
        Glide.with(context).load(bean.getSelf_image_url())
                .asBitmap()
                .placeholder(R.drawable.news_default_s)
                .error(R.drawable.news_default_s)
                .thumbnail(.1f)
                .into((ImageView) helper.getView(R.id.iv_live_item_pic));
    }
}
