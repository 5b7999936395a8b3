/*
 * Binds a list of NewsData to item_news rows, showing each item's title and creation time, and
 * forwards row taps to an optional ItemViewClickListener. The adapter stores the caller's list
 * reference and reads it by position, so the caller changes that list and notifies the adapter.
 */
package com.pelralia.fuhuishun.view.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.NewsData;
import com.pelralia.fuhuishun.event.ItemViewClickListener;

import java.util.List;

/**
 * Rows of the company news list (公司动态, and the older news search): the title and date of each
 * item; a tap reports the row's position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List<NewsData> mListData;
    private Context mContext;

    /**
     * Optional and may be set after rows exist, since each click reads it at the moment of the
     * tap.
     */
    private ItemViewClickListener mOnItemClickListener;

    public void setOnItemClickListener(ItemViewClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public RecyclerViewAdapter(Context mContext, List<NewsData> mListData) {
        this.mListData = mListData;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsData newsData = mListData.get(position);
        holder.title.setText(newsData.getTitle());
        holder.time.setText(newsData.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the caller's list; an empty list gives no rows.
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_news_title);
            time = itemView.findViewById(R.id.tv_news_time);
            // The listener is attached once per holder when it is created, so rebinding a recycled
            // row adds none.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition is read at tap time, so the reported position matches
                        // the row's current place even after the list has shifted since binding.
                        mOnItemClickListener.onItemClick(getLayoutPosition(), v);
                    }
                }
            });
        }
    }
}
