/*
 * Backs a management list of Gather items. Each row shows the name, the getLds text, the begin
 * time and either a status label or an action button. The constructor's list is kept whole and
 * scanned on each filter pass, and only the displayed list is replaced by the results. Row taps
 * and taps on tvApply go to separate listeners, and each receives the Gather at the tapped
 * displayed position. onBindViewHolder turns the state code into a call to setGatherStatus, which
 * switches between the status label and the button.
 */
package com.pelralia.fuhuishun.view.gather_manager.adapter;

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
import com.pelralia.fuhuishun.bean.gather_manager.Gather;
import com.pelralia.fuhuishun.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜集活动管理界面列表适配器
 */

public class GatherManagerAdapter extends RecyclerView.Adapter<GatherManagerAdapter.ViewHolder>
        implements Filterable {
    private Context mContext;
    private List<Gather> mList;
    /**
     * Stays the constructor's list; filter passes read it and never write it.
     */
    private List<Gather> mOrignalList;
    private LayoutInflater mInflater;
    /**
     * Public, nullable listener fields; while one is null, its click does nothing.
     */
    public OnItemClickListener mListener;
    public OnItemCheckListener mApplyListener;

    public GatherManagerAdapter(Context context, List<Gather> list) {
        mContext = context;
        mList = list;
        mOrignalList = list;

        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGather;
        private TextView tvPeople;
        private TextView tvTime;
        private TextView tvApply;
        private TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvGather = (TextView) view.findViewById(R.id.tv_gather_name);
            tvPeople = (TextView) view.findViewById(R.id.tv_people_name);
            tvTime = (TextView) view.findViewById(R.id.tv_gather_time);
            tvApply = (TextView) view.findViewById(R.id.tv_gather_apply);
            tvStatus = (TextView) view.findViewById(R.id.tv_gather_status);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mList.get(getLayoutPosition()), v);
                    }
                }
            });

            // The button is wired once per holder. The item passed is looked up in the displayed
            // list at click time, so it follows rebinding and filtering.
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mApplyListener != null) {
                        mApplyListener.onItemCheck(mList.get(getLayoutPosition()), v);
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Null items and items with a null or empty name never match, so an empty query
                // returns every named item.
                List<Gather> gatherList = new ArrayList<Gather>();

                for (Gather g : mOrignalList) {
                    if (g != null) {
                        if (!TextUtils.isEmpty(g.getName())) {
                            // Here the raw name is tested before the pinyin form, so the pinyin
                            // conversion is skipped whenever the name already contains the query.
                            if (g.getName().contains(charSequence)
                                    || PinyinUtils.toPinyin(g.getName()).contains(charSequence
                                    .toString().toLowerCase())) {
                                gatherList.add(g);
                            }
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = gatherList;
                results.count = gatherList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, so the displayed list is swapped only
                // here, followed by a full redraw.
                mList = (List<Gather>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public GatherManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_gather_manager, parent, false);
        GatherManagerAdapter.ViewHolder holder = new GatherManagerAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GatherManagerAdapter.ViewHolder holder, int position) {
        Gather gather = mList.get(position);

        holder.tvGather.setText(gather.getName());
        holder.tvPeople.setText(gather.getLds());
        holder.tvTime.setText(gather.getBeginTime());
        // The button label is set on every bind, but state 5 is the only case that makes the
        // button visible.
        holder.tvApply.setText("查看申请");

        int status = gather.getState();
        // States 1 to 4 and 6 show the status label with their own text and color. State 5 hides
        // the label and shows the button, and its text and color go to the hidden status view. A
        // state outside 1 to 6 makes no call, so a recycled holder keeps its previous visibility,
        // text and color.
        switch (status) {
            case 1:
                setGatherStatus(holder, true,"审核中",R.color.colorNextNormal);
                break;
            case 3:
                setGatherStatus(holder, true,"进行中",R.color.colorNextNormal);
                break;
            case 2:
                setGatherStatus(holder, true,"未接受",R.color.colorTitle);
                break;
            case 4:
                setGatherStatus(holder, true,"未通过",R.color.colorTitle);
                break;
            case 6:
                setGatherStatus(holder, true,"已完结",R.color.grayTextColor);
                break;
            case 5:
                setGatherStatus(holder, false,"查看申请",R.color.colorNextNormal);
                break;
        }
    }

    /**
     * INVISIBLE keeps the hidden view's space in the layout, so switching between label and button
     * does not shift the rest of the row.
     */
    private void setGatherStatus(ViewHolder holder,boolean showStatus,String s,int color){
        holder.tvStatus.setVisibility(showStatus ? View.VISIBLE : View.INVISIBLE);
        holder.tvApply.setVisibility(showStatus ? View.INVISIBLE : View.VISIBLE);
        holder.tvStatus.setText(s);
        holder.tvStatus.setBackgroundColor(mContext.getResources().getColor(color));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.mApplyListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Gather gather, View view);
    }

    public interface OnItemCheckListener {
        void onItemCheck(Gather gather, View view);
    }
}
