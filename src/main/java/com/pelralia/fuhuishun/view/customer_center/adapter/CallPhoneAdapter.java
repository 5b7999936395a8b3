/*
 * Binds a list of CallPhone items to RecyclerView rows, each inflated from item_call_phone and
 * showing only the call time. The item count and the bound text come straight from the list the
 * caller passed in.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CallPhone;

import java.util.ArrayList;
import java.util.List;

public class CallPhoneAdapter extends RecyclerView.Adapter<CallPhoneAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<CallPhone> mList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes show after a notify call. The
     * inflater is taken from this context once and reused for every row.
     */
    public CallPhoneAdapter(Context context, List<CallPhone> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_call_phone, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallPhone callPhone = mList.get(position);
        holder.callTime.setText(callPhone.getCallTime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView callTime;

        public ViewHolder(View view) {
            super(view);
            callTime = (TextView) view.findViewById(R.id.call_time);
        }
    }
}
