/*
 * Lists InboxMessage records as item_notice rows, each with its time string, its content and a
 * background chosen from isRead, where 1 means read. Each bind attaches a tap handler that acts
 * only when a ClickListener is registered: it gives the row the read colour and passes the
 * position on. The adapter never writes the read value itself, so after a redraw the colour comes
 * from getIsRead again. Whatever the listener does with the record decides whether the row stays
 * read. setList swaps the list and redraws.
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
import com.pelralia.fuhuishun.engines_and_services.database.InboxMessage;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter <NoticeAdapter.ViewHolder > {

    private List<InboxMessage> contractDataList;
    private Context context;
    private ClickListener clickListener;

    public interface ClickListener{
        void onAdapterItemClick(int position);
    }

    public void setOnItemClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public NoticeAdapter(Context c, List<InboxMessage> contractDataList){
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
        InboxMessage inboxMessage = contractDataList.get(position);
        // The time is shown exactly as stored, with no date formatting.
        holder.time.setText(inboxMessage.getTime());
        holder.content.setText(inboxMessage.getContent());
        // Any isRead value other than 1, such as 0, gets the plain white unread background.
        holder.rl_notice.setBackgroundColor(inboxMessage.getIsRead() == 1 ? context.getResources().getColor(R.color.white_secodary) : context.getResources().getColor(R.color.white));
        setListener(holder, position);
    }

    public void setList(List<InboxMessage> contractDataList) {
        // notifyDataSetChanged makes every visible row rebind, re-reading time, content and read
        // state from the new list.
        this.contractDataList = contractDataList;
        notifyDataSetChanged();
    }

    private void setListener(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener the tap is ignored completely, including the
                // colour change.
                if (clickListener != null){
                    // This only recolours the view. A later rebind takes the colour from the
                    // record's isRead again.
                    holder.rl_notice.setBackgroundColor(context.getResources().getColor(R.color.white_secodary));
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


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView content;
        RelativeLayout rl_notice;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_notice);
            // rl_notice is the container whose background marks the read or unread state.
            rl_notice = (RelativeLayout) itemView.findViewById(R.id.rl_notice);
        }
    }

}
