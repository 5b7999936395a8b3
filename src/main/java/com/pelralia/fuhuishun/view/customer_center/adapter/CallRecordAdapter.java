/*
 * Shows call records in RecyclerView rows: the call time, the remark or a fixed placeholder when
 * the remark is empty, and a bottom line made of role, name and phone. Row taps go to an optional
 * ItemViewClickListener along with the tapped position. The listener is read at tap time, so it
 * may be set before or after rows exist.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;

import java.util.List;

public class CallRecordAdapter extends RecyclerView.Adapter<CallRecordAdapter.RecordHolder> {

    private Context mContext;
    private List<CallRecord> mList;
    private ItemViewClickListener itemClickListener;

    public CallRecordAdapter(Context context, List<CallRecord> mList) {
        mContext = context;
        this.mList = mList;
    }

    /**
     * May be called at any time, because each holder's click handler reads this field only when a
     * tap happens. A null value makes taps do nothing.
     */
    public void setItemClickListener(ItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_call_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        CallRecord bean = mList.get(position);
        holder.callTime.setText(bean.getCallTime());
        String remark = bean.getRemark();
        // TextUtils.isEmpty covers both null and the empty string, so either one shows the
        // placeholder text.
        if (TextUtils.isEmpty(remark)) {
            holder.callContent.setText("无内容");
        } else {
            holder.callContent.setText(remark);
        }
        holder.callBottom1.setText(bean.getRole());
        // A null name leaves just the dash; for a name A the text is "-A".
        holder.callBottom2.setText("-" + (bean.getName() == null ? "" : bean.getName()));
        // A null phone clears the field, and phone 123 becomes " (123)" with a leading space. An
        // empty, non-null phone still gives " ()".
        holder.callBottom3.setText(bean.getPhone() == null ? "" : " (" + bean.getPhone() + ")");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        TextView callContent;
        TextView callTime;
        TextView callBottom1, callBottom2, callBottom3;
        public RecordHolder(View view) {
            super(view);
            callContent = (TextView) view.findViewById(R.id.call_content);
            callTime = (TextView) view.findViewById(R.id.call_time);
            callBottom1 = (TextView) view.findViewById(R.id.call_bottom1);
            callBottom2 = (TextView) view.findViewById(R.id.call_bottom2);
            callBottom3 = (TextView) view.findViewById(R.id.call_bottom3);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the row's position in the current layout, together with the row
                        // view, to the listener.
                        itemClickListener.onItemClick(RecordHolder.this.getLayoutPosition(), view);
                    }
                }
            });
        }
    }
}
