/*
 * Lists Gather items with a search filter over names and a per-row action button whose visibility
 * and label depend on each item's state code. One reference holds the full list given to the
 * constructor and another holds the rows shown; getFilter replaces only the shown list. Row taps
 * and taps on the action button go to separate listeners, and each receives the Gather at the
 * tapped displayed position rather than an index. onBindViewHolder maps the state code to
 * arguments for setGatherStatus, which does all the view toggling.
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

public class GatherLanderAdapter extends RecyclerView.Adapter<GatherLanderAdapter.ViewHolder>
        implements Filterable {
    private Context mContext;
    private List<Gather> mList;
    /**
     * The unfiltered list scanned by every filter pass; filtering reads it but never reassigns it.
     */
    private List<Gather> mOrignalList;
    private LayoutInflater mInflater;
    /**
     * Both listeners are public and may be null; a null listener makes the matching click do
     * nothing.
     */
    public OnItemClickListener mListener;
    public OnItemCheckListener mApplyListener;


    public GatherLanderAdapter(Context context, List<Gather> list) {
        mContext = context;
        mList = list;
        mOrignalList = list;

        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGather;
        private TextView tvTime;
        private TextView tvAccept;
        private TextView tvStatus;

        public ViewHolder(View view) {
            super(view);

            tvGather = (TextView) view.findViewById(R.id.tv_gather_lander_name);
            tvTime = (TextView) view.findViewById(R.id.tv_gather_lander_time);
            tvAccept = (TextView) view.findViewById(R.id.tv_gather_lander_accept);
            tvStatus = (TextView) view.findViewById(R.id.tv_gather_record);

            // A tap on the row body goes to mListener, while a tap on tvAccept goes to
            // mApplyListener. Both look up the item in the displayed list at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mList.get(getLayoutPosition()), v);
                    }
                }
            });

            tvAccept.setOnClickListener(new View.OnClickListener() {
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
                // A new list is built on each pass. Entries that are null or have a null or empty
                // name are skipped even when the query is empty, so an empty query shows every
                // named item rather than the whole list.
                List<Gather> gatherList = new ArrayList<Gather>();

                for (Gather g : mOrignalList) {
                    if (g != null) {
                        if (!TextUtils.isEmpty(g.getName())) {
                            // An item matches if its pinyin form contains the lowercased query or
                            // its name contains the query as typed. The pinyin check runs first.
                            if (PinyinUtils.toPinyin(
                                    g.getName()).contains(charSequence.toString().toLowerCase())
                                    || g.getName().contains(charSequence)) {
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
                // The list is swapped on the UI thread, and then the whole list is redrawn because
                // old and new positions do not line up.
                mList = (List<Gather>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public GatherLanderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_gather_lander, parent, false);
        GatherLanderAdapter.ViewHolder holder = new GatherLanderAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gather gather = mList.get(position);
        holder.tvGather.setText(gather.getName());
        holder.tvTime.setText(gather.getBeginTime());
        // Each known state decides which of tvAccept and tvStatus is visible, plus the label and
        // the status background. States 2 and 3 show the action button, and the others show the
        // status text. Any other value makes no call, so the holder keeps whatever the previous
        // binding left on it.
        int state = gather.getState();
        switch (state) {
            case 2:
                // State 2 is the only case with canAccept true, so only this state puts the 接受
                // label on the button.
                setGatherStatus(holder, true, true,R.color.colorNextNormal,"");
                break;
            case 6:
                setGatherStatus(holder, false, false,R.color.grayBBBFC4,"已完结");
                break;
            case 1:
                setGatherStatus(holder, false, false,R.color.colorNextNormal,"审核中");
                break;
            case 4:
                setGatherStatus(holder, false, false,R.color.colorTitle,"未通过");
                break;
            case 3:
                // State 3 also shows the button, but with the 记录详情 label.
                setGatherStatus(holder, true, false,R.color.colorNextNormal,"");
                break;
            case 5:
                setGatherStatus(holder, false, false,R.color.colorNextNormal,"完结中");
                break;
        }
    }

    /**
     * Exactly one of tvAccept and tvStatus is visible, and GONE removes the other from the layout.
     * The status text and color are set even when tvStatus is hidden, and the button label is
     * chosen from canAccept whether or not the button shows.
     */
    public void setGatherStatus(ViewHolder holder,boolean showAccept,boolean canAccept,int color,String text){
        holder.tvAccept.setVisibility(showAccept ? View.VISIBLE : View.GONE);
        holder.tvStatus.setVisibility(showAccept ? View.GONE : View.VISIBLE);
        // The color argument is a color resource id, resolved here through Resources.getColor.
        holder.tvStatus.setBackgroundColor(mContext.getResources().getColor(color));
        holder.tvStatus.setText(text);

        holder.tvAccept.setText(canAccept ? "接受" : "记录详情");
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
