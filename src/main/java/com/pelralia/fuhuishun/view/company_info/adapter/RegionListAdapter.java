/*
 * Lists regions by name and reports two kinds of taps through optional listeners: a tap on the row
 * and a tap on its check text. The row listener is attached once per ViewHolder and reads
 * mListener at click time. The check text is shown and wired at bind time, and only when
 * mCheckListener is set. setRegionList swaps the backing list and redraws every row.
 */
package com.pelralia.fuhuishun.view.company_info.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Region;

import java.util.List;

/**
 * @description  区域列表适配器
 */
public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.ViewHolder> {

    private Context mContext;
    private List<Region> mList;
    /**
     * Public and may be null; a row tap with no listener set is ignored.
     */
    public OnItemClickListener mListener;
    private LayoutInflater mInflater;
    public OnCheckItemListener mCheckListener;

    /**
     * Rows bound before this call keep their check text hidden until they are bound again.
     */
    public void setOnItemCheckListener(OnCheckItemListener listener) {
        mCheckListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public RegionListAdapter(Context context, List<Region> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference, not the contents, so later changes to the old list no longer show.
     */
    public void setRegionList(List<Region> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_layout_region,parent,false);
        return new ViewHolder(itemView);
     }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The check tap reports this bound position, while the row tap reads getLayoutPosition
        // when the click happens.
        final int p = position;
        Region region = mList.get(p);
       holder.tvRegionName.setText(region.getName());

       // 只有设置了查看监听时才显示查看按钮
        if (mCheckListener == null){
            // INVISIBLE keeps the text's space, so rows have the same layout with or without the
            // check action.
            holder.tvCheckCompany.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCheckCompany.setVisibility(View.VISIBLE);
            // The new click listener replaces the one set by this reused holder's previous bind.
            holder.tvCheckCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckListener.onItemCheck(p,v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvRegionName;
        private TextView tvCheckCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRegionName = (TextView) itemView.findViewById(R.id.tv_region_name);
            tvCheckCompany = (TextView) itemView.findViewById(R.id.tv_check_company);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so it can be set or changed after rows are
                    // created.
                    if (mListener != null)
                        mListener.onItemClick(getLayoutPosition(),v);
                }
            });
        }
    }


    /**
     * Both callbacks receive the row position and the view that was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, View v);
    }

    public interface OnCheckItemListener{
        void onItemCheck(int position, View v);
    }


}
