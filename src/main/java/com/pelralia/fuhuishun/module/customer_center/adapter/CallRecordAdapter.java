/*
 * Binds call records into rows of the item_call_record layout: the call time, the remark (or fixed
 * placeholder text when it is null or empty) and a footer of role, dash-prefixed name and
 * bracketed phone. convert delegates to bindRecord so subclasses can reuse the binding.
 */
package com.pelralia.fuhuishun.module.customer_center.adapter;

import android.text.TextUtils;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CallRecordAdapter extends BaseQuickAdapter<CallRecord, BaseViewHolder> {

    public CallRecordAdapter() {
        super(R.layout.item_call_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, CallRecord item) {
        bindRecord(holder, item);
    }

    protected void bindRecord(BaseViewHolder holder, CallRecord item){
        holder.setText(R.id.call_time, item.getCallTime());
        String content = item.getRemark();
        if(TextUtils.isEmpty(content))
            holder.setText(R.id.call_content, "无内容");
        else
            holder.setText(R.id.call_content, content);
        // A null name still shows the lone dash, while a null phone shows nothing; e.g. name null
        // and phone 123 give "-" and " (123)".
        holder.setText(R.id.call_bottom1, item.getRole())
                .setText(R.id.call_bottom2, "-" + (item.getName() == null ? "" : item.getName()))
                .setText(R.id.call_bottom3, (item.getPhone() == null ? "" : " (" + item.getPhone() + ")"));
    }
}
