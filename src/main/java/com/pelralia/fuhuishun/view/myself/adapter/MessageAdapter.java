/*
 * Lists Message entries as item_notice rows, each showing creation time, content and a background
 * that reflects the read flag. onBindViewHolder fills the views, then setListener uses the message
 * type to decide whether the row reacts to taps. A tap on a clickable row first updates state
 * itself: it recolours the row and sets the Message's read flag. Only then does it notify the
 * registered ClickListener with the position. setList replaces the backing list and redraws all
 * rows.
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
import com.pelralia.fuhuishun.bean.myself.Message;
import com.pelralia.fuhuishun.utils.DateUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter <MessageAdapter.ViewHolder > {

    /**
     * The caller's list. Read flags set by taps are written into these same Message objects.
     */
    private List<Message> messageList;
    private Context context;
    /**
     * May stay null; taps still mark the message read and only the callback is skipped.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onAdapterItemClick(int position);
    }

    public void setOnItemClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public MessageAdapter(Context c, List<Message> messageList) {
        this.context = c;
        this.messageList = messageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Indexes the current list with the bound position, which is valid from 0 to
        // getItemCount() minus one.
        Message message = messageList.get(position);
        holder.time.setText(DateUtils.formatDateTime(message.getCreateTime()));
        holder.content.setText(message.getContent());
        // Read messages use the secondary white and unread ones plain white; a tap marks the
        // message read and gives it the read colour.
        holder.rl_notice.setBackgroundColor(message.isRead() ? context.getResources().getColor(R.color.white_secodary) : context.getResources().getColor(R.color.white));
        setListener(holder, position);
    }

    public void setList(List<Message> messageList) {
        // The new list is used as given. notifyDataSetChanged rebinds all rows so their colours
        // and listeners follow it.
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    // Only types "1" and "2" are clickable; a tap marks the message as read.
    private void setListener(final ViewHolder holder, final int position) {
        // A null type throws here. Types other than "1" or "2" have their listener cleared.
        if (messageList.get(position).getType().equals("1") || messageList.get(position).getType().equals("2")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.rl_notice.setBackgroundColor(context.getResources().getColor(R.color.white_secodary));
                    // Writing the flag into the model means the next bind of this position keeps
                    // the read colour instead of reverting to white.
                    messageList.get(position).setRead(true);
                    if (clickListener != null) {
                        clickListener.onAdapterItemClick(position);
                    }
                }
            });
        } else {
            // Clearing is needed because a recycled holder may still carry the listener of a
            // clickable message from another position.
            holder.itemView.setOnClickListener(null);
        }
    }

    private void setBgText(TextView tv, int background, String status) {
        tv.setBackgroundResource(background);
        tv.setText(status);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView content;
        /**
         * Besides the time and content views, the row container is looked up too, because both
         * bind and tap recolour it.
         */
        RelativeLayout rl_notice;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_notice);
            rl_notice = (RelativeLayout) itemView.findViewById(R.id.rl_notice);
        }
    }

}
