/*
 * Shows a list of Notice entries in a RecyclerView, one item_notice row per entry, each with its
 * formatted creation time and its title. The caller supplies the list at construction or replaces
 * it through setList, which redraws every row. The adapter keeps the caller's list reference and
 * indexes it on each bind. Row taps are forwarded by position to the single ClickListener
 * registered through setOnItemClickListener, and do nothing while none is set.
 */
package com.pelralia.fuhuishun.view.myself.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.Notice;
import com.pelralia.fuhuishun.utils.DateUtils;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter <AnnouncementAdapter.ViewHolder > {

    /**
     * Backing list of rows. getItemCount and onBindViewHolder both read it directly, so it must be
     * non-null whenever the RecyclerView asks for items.
     */
    private List<Notice> contractDataList;
    private Context context;
    /**
     * Optional tap receiver; while it is null, row taps do nothing.
     */
    private ClickListener clickListener;

    /**
     * Callback that receives the position the tapped row was bound at.
     */
    public interface ClickListener{
        void onAdapterItemClick(int position);
    }

    public void setOnItemClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public AnnouncementAdapter(Context c, List<Notice> contractDataList){
        this.context = c;
        this.contractDataList = contractDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions run from 0 to getItemCount() minus one, so this get stays in range as long as
        // the list matches what the adapter last reported.
        Notice noticeBean = contractDataList.get(position);
        holder.time.setText(DateUtils.formatDateTime(noticeBean.getCreateTime()));
        holder.content.setText(noticeBean.getTitle());
        // The listener is reattached on every bind because a recycled holder still carries the
        // listener from its previous position.
        setListener(holder, position);
    }

    public void setList(List<Notice> contractDataList) {
        // Swaps the reference, then notifyDataSetChanged makes every visible row rebind against
        // the new list.
        this.contractDataList = contractDataList;
        notifyDataSetChanged();
    }

    private void setListener(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onAdapterItemClick(position);
                }
            }
        });
    }

    private void setBgText(TextView tv, int background, String status){
        tv.setBackgroundResource(background);
        tv.setText(status);
    }

    @Override
    public int getItemCount() {
        return contractDataList.size();
    }

    /**
     * Caches the time and title views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView content;
        RelativeLayout rl_notice;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }

}
