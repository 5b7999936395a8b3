/*
 * Shows a list of Campaign rows and narrows it with a search that matches either the pinyin form
 * or the raw text of each name. Two list references are kept: one holds every campaign from the
 * constructor or setter, and the other holds what the RecyclerView currently draws. getFilter's
 * results replace only the second. Binding, item count and click lookup all read the displayed
 * list, so a filter changes row positions while clicks still report indexes into the full list.
 */
package com.pelralia.fuhuishun.view.gather_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Campaign;
import com.pelralia.fuhuishun.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over campaigns that can be narrowed by a name or pinyin search; clicks report
 * the position in the unfiltered list.
 */
public class CompanyCampaignAdapter extends RecyclerView.Adapter<CompanyCampaignAdapter.ViewHolder>
        implements Filterable {
    private Context mContext;
    private List<Campaign> mList;
    /**
     * The full list that every filter pass scans. Filtering never reassigns it, so running the
     * filter again with an empty query brings back every row.
     */
    private List<Campaign> mOrignalList;
    private LayoutInflater mInflater;
    /**
     * Public and nullable; clicks are ignored while it is null.
     */
    public OnItemClickListener mListener;

    public CompanyCampaignAdapter(Context context, List<Campaign> list) {
        mContext = context;
        // Both fields start as the same list, so filters search the list passed in here until the
        // setter replaces it.
        mList = list;
        mOrignalList = list;

        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCompaignName;
        private TextView tvCompaignTime;

        public ViewHolder(View view) {
            super(view);
            tvCompaignName = (TextView) view.findViewById(R.id.campaign_name);
            tvCompaignTime = (TextView) view.findViewById(R.id.campaign_time);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // indexOf compares with equals, so two equal campaigns both report the index
                    // of the first one.
                    if (mListener != null) {
                        // The position is mapped from the displayed list back to the unfiltered
                        // list the caller passed in.
                        mListener.onItemClick(mOrignalList.indexOf(mList.get(getLayoutPosition())), v);
                    }
                }
            });
        }
    }

    /**
     * Both the displayed list and the list that later filters search are replaced.
     */
    public void setCompanyCompaignList(List<Campaign> list) {
        mList = list;
        mOrignalList = list;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A new list is built on every pass, so the result never shares storage with the
                // full list. An empty query matches every name and yields a new list holding all
                // campaigns.
                List<Campaign> campaignList = new ArrayList<Campaign>();

                for (Campaign campaign : mOrignalList) {
                    // The query is lowercased only for the pinyin comparison, while the name is
                    // compared with the query as typed. For example, typing ABC is matched as abc
                    // against the pinyin but as ABC against the name.
                    if (PinyinUtils.toPinyin(campaign.getName()).contains(charSequence.toString()
                            .toLowerCase()) || campaign.getName().contains(charSequence)) {
                        campaignList.add(campaign);
                    }
                }

                FilterResults results = new FilterResults();
                results.count = campaignList.size();
                results.values = campaignList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the UI thread after performFiltering has run on a worker
                // thread, so the displayed list is swapped only here, just before the redraw.
                mList = (List<Campaign>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_campaign, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Campaign campaign = mList.get(position);

        holder.tvCompaignName.setText(campaign.getName());
        // The publish time is shown with the 发布 suffix appended.
        holder.tvCompaignTime.setText(campaign.getPublishTime() + "发布");
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a filter it equals the number of matches.
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
