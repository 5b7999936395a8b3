/*
 * Shows a list of Courser records as application history rows, each with a parent course name, its
 * own name, a period count and a colored status label. The list passed to the constructor is kept
 * as the source for filtering. getFilter builds a new list of matches and swaps it in as the shown
 * list, so getItem, getItemCount and binding all read the filtered list. Row clicks are passed
 * with their position to an optional OnItemClickListener.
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

/*
*
* 申请记录的Adapter
* */

public class ApplyHistoryAdapter extends RecyclerView.Adapter<ApplyHistoryAdapter.ViewHolder>implements Filterable {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows currently shown. The filter result replaces this list, so click positions and getItem
     * refer to it rather than to the original.
     */
    private List<Courser> mList;
    /**
     * Source for every filter pass. It starts as the same list object as mList, and the filter
     * only reads it.
     */
    private List<Courser> mOrignalList;
    public OnItemClickListener mListener;

    public ApplyHistoryAdapter(List<Courser> mList, Context mContext) {
        this.mList = mList;
        this.mOrignalList = mList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    public Courser getItem(int i){
        return mList.get(i);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. Android runs performFiltering on a worker thread and
        // publishResults on the main thread, so the list swap and redraw happen on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Courser> filterList = new ArrayList<>();
                // Scans the full original list, not the current filtered one, so widening the
                // query brings back rows that a narrower query removed. Null entries and entries
                // with empty names never match.
                for (Courser c : mOrignalList) {
                    if (c != null && !TextUtils.isEmpty(c.getName())) {
                        // A row matches if the lowercased query occurs in PinyinUtils.toPinyin of
                        // the name, or if the raw query occurs in the name itself. For example,
                        // query "Ma" is tried as "ma" against the pinyin text and as "Ma" against
                        // the name. An empty query matches every named row, because contains("")
                        // is true.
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
                // Replaces the shown list and redraws every row, with no per-item change events.
                mList = (List<Courser>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_layout_apply_history,viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Courser courser = mList.get(i);
        viewHolder.tvMain.setText(courser.getpCourseName());
        viewHolder.tvSecond.setText(courser.getName());
        // Class period with a fixed suffix. For example, 12 is shown as 12课时.
        viewHolder.tvCount.setText(courser.getClassPeriod()+"课时");

        // The first row hides its divider, and INVISIBLE keeps its space. Both branches set
        // visibility because a recycled holder may still carry the other state.
        if (i == 0){
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Maps the string state code to a label and background color: "1" shows 审核中, "2" shows 已通过
        // and "3" shows 未通过. Any other code sets neither.
        switch (courser.getApplyState()){
            case "1":
                viewHolder.tvApplyState.setBackgroundColor(mContext.getResources().getColor(R.color.colorNextNormal));
                viewHolder.tvApplyState.setText("审核中");
                break;
            case "2":
                viewHolder.tvApplyState.setBackgroundColor(mContext.getResources().getColor(R.color.grayTextColor));
                viewHolder.tvApplyState.setText("已通过");
                break;
            case "3":
                viewHolder.tvApplyState.setBackgroundColor(mContext.getResources().getColor(R.color.colorTitle));
                viewHolder.tvApplyState.setText("未通过");
                break;
                default:break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up the row's views once per inflated item and attaches one click listener per holder,
     * not one per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvMain;
        private TextView tvSecond;
        private TextView tvCount;
        private TextView tvApplyState;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            tvMain = (TextView) itemView.findViewById(R.id.tv_main_name);
            tvSecond = (TextView) itemView.findViewById(R.id.tv_secondary_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_courser_count);
            tvApplyState = (TextView) itemView.findViewById(R.id.tv_apply_state);
            divider = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        // Reports the layout position, which indexes the displayed mList, so a
                        // listener can pass it to getItem.
                        mListener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int i, View view);
    }
}
