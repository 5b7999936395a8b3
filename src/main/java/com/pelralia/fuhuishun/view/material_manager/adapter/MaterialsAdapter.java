/*
 * Shows a RecyclerView list of MaterialData, one row per item with name, specification, and amount
 * with units. Each row's click goes to an optional ItemViewClickListener, set through
 * setOnItemClickListener, together with the row's layout position.
 */
package com.pelralia.fuhuishun.view.material_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.MaterialData;

import java.util.List;

/**
 * 类描述：物资列表的适配器
 * 类名称：MaterialsAdapter
 */

public class MaterialsAdapter extends RecyclerView.Adapter<MaterialsAdapter.ViewHolder> {
    private List<MaterialData> mListData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ItemViewClickListener mOnItemClickListener;

    /**
     * Each click reads this field at click time, so a listener set after rows exist still takes
     * effect, and setting null turns clicks off.
     */
    public void setOnItemClickListener(ItemViewClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MaterialsAdapter(Context mContext, List<MaterialData> mListData) {
        this.mListData = mListData;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads by the given position, which is always valid during binding.
        MaterialData materialData = mListData.get(position);
        holder.name.setText(materialData.getName());
        // The specification is shown in the view held as color.
        holder.color.setText(materialData.getSpecifications());
        // Amount and units are joined with no separator, so 10 and 个 give 10个.
        holder.count.setText(materialData.getNumber() + materialData.getUnits());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView color;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_material_name);
            color = itemView.findViewById(R.id.tv_material_color);
            count = itemView.findViewById(R.id.tv_material_count);
            // One listener is made per holder here. It reads getLayoutPosition when clicked, so it
            // reports the row's current place rather than the place where it was first bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getLayoutPosition(), v);
                    }
                }
            });
        }
    }
}
