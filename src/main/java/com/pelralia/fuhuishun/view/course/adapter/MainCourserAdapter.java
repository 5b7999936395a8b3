/*
 * Shows Courser records as single-line rows of their name, filterable by name, with a top divider
 * hidden on the first row. The constructor's list is kept as the filter source. Each filter result
 * replaces the displayed list that getItem, getItemCount and binding read. Row clicks go with
 * their layout position to an optional OnItemClickListener.
 */
package com.pelralia.fuhuishun.view.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class MainCourserAdapter extends RecyclerView.Adapter<MainCourserAdapter.ViewHolder> implements Filterable{

    /**
     * Rows currently shown. The filter result replaces this list, so click positions and getItem
     * index into it.
     */
    private List<Courser> mList;
    /**
     * Filter source. It starts as the same list object as mList and is only read by the filter.
     */
    private List<Courser> mOrignalList;
    private LayoutInflater mInflater;

    public MainCourserAdapter(List<Courser> mList, Context context) {
        this.mList = mList;
        mOrignalList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    public Courser getItem(int i){
        return mList.get(i);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Courser> filterList = new ArrayList<>();
                // Scans the full original list each time, so clearing or widening the query
                // restores removed rows. Null entries and empty names never match.
                for (Courser c : mOrignalList) {
                    if(c!=null && !TextUtils.isEmpty(c.getName())){
                        // Matches when the lowercased query occurs in PinyinUtils.toPinyin of the
                        // name, or the raw query occurs in the name. An empty query matches every
                        // named row.
                        if (PinyinUtils.toPinyin(c.getName()).contains(charSequence.toString().toLowerCase()) || c.getName().contains(charSequence)) {
                            filterList.add(c);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.count = filterList.size();
                results.values = filterList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list and redraws every row.
                mList = (List<Courser>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnItemClickListener{
        public void onItemClick(int i,View view);
    }

    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_layout_main_courser,viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Courser courser = mList.get(i);
        viewHolder.mTextView.setText(courser.getName());
        // The branch below sets visibility again for every position, so the final state depends
        // only on i.
        viewHolder.mTopDivider.setVisibility(View.VISIBLE);
        // The first row hides its top divider while keeping its space. Later rows show it,
        // including recycled holders that were once first.
        if(i == 0){
            viewHolder.mTopDivider.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.mTopDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextView;
        private View mTopDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_main_courser_name);
            mTopDivider = itemView.findViewById(R.id.top_divider);
            // One click listener per holder, attached when the view is created rather than on each
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener){
                        // The layout position indexes the displayed mList, so a listener can pass
                        // it to getItem.
                        mListener.onItemClick(getLayoutPosition(),view);
                    }
                }
            });
        }
    }
}
