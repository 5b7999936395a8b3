/*
 * Renders one row per month group of leave records, each showing the group's time label above its
 * own vertical RecyclerView, which a LeaveItemAdapter fills from that group's item list. The
 * adapter reads the caller's List directly, so the caller refills that list and then notifies. An
 * optional listener receives the row position and view on a row click.
 */
package com.pelralia.fuhuishun.view.schedule_manager.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.view.DividerItemDecoration;

import java.util.List;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Leave> mList;

    /**
     * Read at click time rather than captured, so a listener set after holders exist still gets
     * clicks; while null, row clicks are ignored.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onItemClick(int position, View view);
    }

    public LeaveAdapter(List<Leave> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_leave, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new child adapter is built on every bind, so a recycled row shows only the bound
        // group's items.
        Leave leave = mList.get(position);
        holder.tvTime.setText(leave.getTime());
        LeaveItemAdapter adapter = new LeaveItemAdapter(leave.getList(), mContext);
        holder.rv.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base value, so all rows share one view type and any holder may be recycled
        // for any position.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.leave_time);
            rv = (RecyclerView) itemView.findViewById(R.id.leave_item_rv);

            // Attached once per holder; getLayoutPosition is read when the click happens, so the
            // reported position follows whatever row the holder is bound to then.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(getLayoutPosition(), v);
                }
            });

            // Inner list setup runs once per holder so the divider is not added again on each
            // bind; auto-measure lets the inner list size to all its children, and disabling
            // nested scrolling leaves scrolling to the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            rv.setLayoutManager(layoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.addItemDecoration(new DividerItemDecoration(mContext));
            rv.setNestedScrollingEnabled(false);
        }
    }


}
