/*
 * Binds each LiveBean.ActivitiesBean into an adapter_live_item row: title, formatted start time, a
 * status tag, an action button whose text and background follow the item's state code, and a cover
 * image. convert hands every row to bindItem. The button is registered as a child click target, so
 * the adapter's owner receives its taps.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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

public class BroadcastAdapter extends BaseQuickAdapter<LiveBean.ActivitiesBean, BaseViewHolder> {

    private final Context context;

    public BroadcastAdapter(Context context) {
        super(R.layout.adapter_live_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveBean.ActivitiesBean activitesBean) {
        bindItem(baseViewHolder, activitesBean);
    }


    protected void bindItem(BaseViewHolder helper, LiveBean.ActivitiesBean bean) {
        helper.setText(R.id.tv_live_item_title, bean.getName());
        try {
            // startTime is text holding epoch milliseconds. If it is null or not numeric, the
            // exception is swallowed and the time view is not updated.
            long l = Long.parseLong(bean.getStartTime());
            Date startTime = new Date(l);
            // Formats in the device's default time zone; for example, 0 becomes 1970-01-01 00:00
            // on a UTC device.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String s = format.format(startTime);
            helper.setText(R.id.tv_live_item_time, s);
        } catch (Exception ex) {

        }
        // Defaults are a gray tag, empty button text and the selector button background; each
        // state branch below overrides some of them.
        int bg = R.drawable.gray_bg_tag;
        String t = "";

        String status = "";
        int btnBg = R.drawable.apply_courser_selector;
        // States 3 and 4 share one status text but differ in button text, and both switch to the
        // gray button background. States 1 and 2 use the yellow tag and 5 the red one. Any other
        // value gets the red tag with empty status and button text.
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
        // Button text color follows the chosen background, so only states 3 and 4 get color666 and
        // every other state gets white.
        if (btnBg == R.drawable.invitation_gray) {
            helper.setTextColor(R.id.btn_live_item, ContextCompat.getColor(context, R.color.color666));
        } else {
            helper.setTextColor(R.id.btn_live_item, Color.WHITE);
        }
        helper.setText(R.id.tv_live_item_status, status);
        // One drawable serves as both placeholder and error image, and thumbnail(.1f) first shows
        // a copy at a tenth of the size.
        Glide.with(context).load(bean.getSelf_image_url())
                .asBitmap()
                .placeholder(R.drawable.news_default_s)
                .error(R.drawable.news_default_s)
                .thumbnail(.1f)
                .into((ImageView) helper.getView(R.id.iv_live_item_pic));
    }
}
