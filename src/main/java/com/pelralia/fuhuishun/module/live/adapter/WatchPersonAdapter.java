/*
 * Binds each invitation record to one row of the adapter_watchperson layout, showing the default
 * avatar, the user name and the time watching started. convert delegates to bindWatchPerson, and
 * unlike TransfromRecordAdapter the avatar load applies no circle crop.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.InvitationConversionBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WatchPersonAdapter extends BaseQuickAdapter<InvitationConversionBean.InnerInvitationConversionBean, BaseViewHolder> {

    private Context context;


    public WatchPersonAdapter(Context context) {
        super(R.layout.adapter_watchperson);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationConversionBean.InnerInvitationConversionBean item) {
    bindWatchPerson(helper,item);
    }

    protected void bindWatchPerson(BaseViewHolder holder, InvitationConversionBean.InnerInvitationConversionBean bean){
        //  头像
        Glide.with(context)
                .load(R.drawable.man_default)
                .error(R.drawable.man_default)
                .placeholder(R.drawable.man_default)
                .into((ImageView) holder.getView(R.id.iv_head_watchperson));

            // A null name is shown as an empty string rather than being passed to setText.
            String name=bean.getUsername()==null?"":bean.getUsername();
            holder.setText(R.id.tv_name_watchperson,name);

        // If anything in the date step throws, the exception is swallowed and the time view is not
        // touched, so it keeps whatever text it already had.
        try {
          Date date=new Date(bean.getTime());
            // This is the same minute-precision pattern as the other list adapters, and here the
            // suffix is appended with no space before it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time=format.format(date);
            holder.setText(R.id.tv_time_watchperson,time+"开始观看");
        }catch (Exception e){}



    }
}
