/*
 * Binds ConversionBean.ActivitiesBean rows into adapter_conversion_all: a transfer count with a
 * suffix appended by SpanUtils, the name (or an empty string when it is null), and a time line
 * whose source depends on status.
 */
package com.pelralia.fuhuishun.module.live.adapter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.ConversionBean;
import com.pelralia.fuhuishun.utils.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversionAdapter extends BaseQuickAdapter<ConversionBean.ActivitiesBean,BaseViewHolder>{

    private Context context;

    public ConversionAdapter(Context context) {
        super(R.layout.adapter_conversion_all);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversionBean.ActivitiesBean item) {
        bindItem(helper,item);
    }


    protected void bindItem(BaseViewHolder helper, ConversionBean.ActivitiesBean bean) {
        // Logs every bean each time a row is bound, including rebinding during scrolling.
        LogUtils.d(bean);
        helper.setText(R.id.tv_count_conversion_all_adapter, SpanUtils.appendTimesSuffix(context, String.valueOf(bean.getTransferTotal())));
        helper.setText(R.id.tv_title_conversion_all_adapter,bean.getName()==null?"":bean.getName());
        try {
            // Status 1 shows startTime followed by " 直播"; any other status shows createTime
            // followed by " 发布". For example, status 1 with startTime "0" gives "1970-01-01 00:00
            // 直播" on a UTC device. Unparsable text leaves the view unchanged.
            long time = bean.getStatus()==1? Long.parseLong(bean.getStartTime()):Long.parseLong(bean.getCreateTime());
            Date startTime = new Date(time);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startTimeStr = format.format(startTime);
            helper.setText(R.id.tv_time_conversion_all_adapter, startTimeStr+(bean.getStatus()==1?" 直播":" 发布"));
        } catch (Exception ex) {

        }
    }

}
