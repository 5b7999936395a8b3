/*
 * Binds each BroadcastFavoriteBean.LivesBean into the same adapter_live_item row as the live list:
 * title, formatted start time, a status tag, an action button styled by state, and a cover image.
 * convert passes every item to bindItem. Taps on the button go to the owner through the child
 * click registration.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.BroadcastFavoriteBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BroadcastFavoriteAdapter extends BaseQuickAdapter<BroadcastFavoriteBean.LivesBean, BaseViewHolder> {

    private Context context;


    @Override
    protected void convert(BaseViewHolder baseViewHolder, BroadcastFavoriteBean.LivesBean activitesBean) {
        bindItem(baseViewHolder, activitesBean);
    }

    public BroadcastFavoriteAdapter(Context context) {
        super(R.layout.adapter_live_item);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, BroadcastFavoriteBean.LivesBean bean) {
        helper.setText(R.id.tv_live_item_title, bean.getName());
        try {
            // getStartTime is handed straight to the Date constructor with no text parsing. Any
            // exception while formatting is swallowed, and the time view keeps whatever it showed.
            Date startTime = new Date(bean.getStartTime());
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String s = format.format(startTime);
            helper.setText(R.id.tv_live_item_time, s);
        } catch (Exception ex) {

        }
        // Start from a gray tag, empty button text and the selector background; the state branches
        // replace only what they need.
        int bg = R.drawable.gray_bg_tag;
        String t = "";

        String status = "";
        int btnBg = R.drawable.apply_courser_selector;
        // States 1 and 2 use the yellow tag and 5 the red one. States 3 and 4 keep gray but swap
        // the button to invitation_gray and differ only in button text. An unknown state leaves
        // both texts empty on a red tag.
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
        // The button text color is tied to the background: color666 on the gray background of
        // states 3 and 4, white for every other state.
        if (btnBg == R.drawable.invitation_gray) {
            helper.setTextColor(R.id.btn_live_item, ContextCompat.getColor(context, R.color.color666));
        } else {
            helper.setTextColor(R.id.btn_live_item, Color.WHITE);
        }
        helper.setText(R.id.tv_live_item_status, status);
        // If the image URL fails or is still loading, news_default_s is shown, and a tenth-size
        // thumbnail appears first.
        Glide.with(context).load(bean.getSelf_image_url())
                .asBitmap()
                .placeholder(R.drawable.news_default_s)
                .error(R.drawable.news_default_s)
                .thumbnail(.1f)
                .into((ImageView) helper.getView(R.id.iv_live_item_pic));
    }
}
