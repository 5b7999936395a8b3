/*
 * Shows a list of Region names. Each row has a name view and a separate check view, and taps are
 * reported through two listener interfaces. A tap on the check view calls OnCheckClickListener
 * with the position captured at bind time. A tap elsewhere on the row calls OnRegionClickListener
 * with the holder's layout position at click time. If a listener is unset, its taps are ignored.
 */
package com.pelralia.fuhuishun.deprecated.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Region;

import java.util.List;

@Deprecated
public class RegionListAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Region> regions;

    private LayoutInflater inflater;

    /**
     * The listener is read when the click happens, so one set after binding still receives clicks.
     */
    public OnCheckClickListener checkListener;

    public void setCheckListener(OnCheckClickListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * This is also read at click time, and it can be set through setRegionClickListener.
     */
    public OnRegionClickListener regionClickListener;

    public RegionListAdapter(Context context, List<Region> regions) {
        this.context = context;
        this.regions = regions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_layout_region, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // The index is captured into the click listener below, so the check view reports the index
        // the row had when it was last bound.
        final int adapterPosition = holder.getAdapterPosition();
        Region region = regions.get(adapterPosition);
        holder.nameView.setText(region.getName());
        // A recycled holder gets a new listener on each rebind, which replaces the old one.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null)
                    checkListener.onCheckClick(adapterPosition, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_region_name);
            this.checkView = (TextView) itemView.findViewById(R.id.tv_check_company);
            // The row listener is set once, when the holder is created. It reads the layout
            // position at click time, so it follows the holder across recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (regionClickListener != null)
                        regionClickListener.onRegionClick(ViewHolder.this.getLayoutPosition(), v);
                }
            });
        }
    }

    /**
     * Receives the adapter index of the region whose check view was tapped, and the tapped view.
     */
    public interface OnCheckClickListener {
        void onCheckClick(int position, View view);
    }

    /**
     * Receives the layout position of the tapped row and the row view.
     */
    public interface OnRegionClickListener {
        void onRegionClick(int position, View view);
    }

    public void setRegionClickListener(OnRegionClickListener regionClickListener) {
        this.regionClickListener = regionClickListener;
    }
}
