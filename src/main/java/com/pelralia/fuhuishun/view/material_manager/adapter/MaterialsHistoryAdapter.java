/*
 * Shows stock history records in a RecyclerView with two row layouts. getItemViewType picks the
 * layout for each record: type 0 when the record names an activity, type 1 otherwise.
 * onCreateViewHolder and onBindViewHolder use that type to build and fill the matching holder.
 * Both row kinds show a labelled name, the amount without its sign, the operator and operation
 * time, and the stock type. Activity rows also show the activity time and address.
 */
package com.pelralia.fuhuishun.view.material_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.MaterialHistory;

import java.util.List;

public class MaterialsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<MaterialHistory> mListData;
    private LayoutInflater mLayoutInflater;

    public MaterialsHistoryAdapter(Context mContext, List<MaterialHistory> mListData) {
        this.mListData = mListData;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Any type other than 1 gets the activity layout, so type 0 and unexpected values are
        // handled alike.
        RecyclerView.ViewHolder recyclerView = null;
        if(viewType==1){
            View materialHistoryView = mLayoutInflater.inflate(R.layout.item_material_history_material, parent, false);
            recyclerView = new MaterialHolder(materialHistoryView);
        }else {
            View activityHistoryView = mLayoutInflater.inflate(R.layout.item_material_history_activity, parent, false);
            recyclerView = new ActivityHolder(activityHistoryView);
        }
        return recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The item and the type both come from the bound position, so they stay in step while an
        // update is pending.
        MaterialHistory history = mListData.get(position);
        // Recomputed from the same item that getItemViewType used when the holder was chosen, so
        // the cast below matches the holder's class.
        int viewType = getItemViewType(position);
        if(viewType==0){
            ActivityHolder holder = (ActivityHolder) viewHolder;
            String activityName = history.getActivityName();
            // An empty or null name, or the literal string "null", counts as no activity; then the
            // source is shown under the source label.
            if(!TextUtils.isEmpty(activityName)&& !activityName.equals("null")){
                holder.tv_name_pre.setText("关联活动：");
            }else {
                activityName = history.getSource();
                holder.tv_name_pre.setText("物资来源：");
            }
            holder.name.setText(activityName);
            holder.date.setText(history.getActiTime());
            holder.address.setText(history.getAddress());
            // Math.abs drops the sign, so records of -5 and 5 both show 5.
            holder.count.setText(Math.abs(history.getNumber()) + "");
            // Operator name and operation time share one view, separated by five spaces.
            holder.user.setText("管理员：" + history.getUserName() + "     操作时间：" + history.getTime());
            holder.stackType.setText(history.getStockType());
        }else if(viewType==1){
            MaterialHolder holder = (MaterialHolder) viewHolder;
            String sourceName = history.getActivityName();
            if(!TextUtils.isEmpty(sourceName)&& !sourceName.equals("null")){
                holder.tv_name_pre.setText("关联活动：");
            }else {
                sourceName = history.getSource();
                holder.tv_name_pre.setText("物资来源：");
            }
            holder.name.setText(sourceName);
            holder.count.setText(Math.abs(history.getNumber()) + "");
            holder.user.setText("管理员：" + history.getUserName() + "     操作时间：" + history.getTime());
            holder.stackType.setText(history.getStockType());
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 needs a non-empty activity name that is not the string "null". Anything else,
        // including a null name, gives type 1. For example, an activity name of "null" yields 1
        // and the material layout.
        int type = 0;
        MaterialHistory history = mListData.get(position);
        String activityName = history.getActivityName();
        if(!TextUtils.isEmpty(activityName)&& !activityName.equals("null")){
            type = 0;
        }else {
            type = 1;
        }
        return type;
    }

    /**
     * Holder for type 1 rows; it has no date or address views, so those fields are not shown for
     * records without an activity.
     */
    private class MaterialHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        TextView count;
        TextView user;
        TextView stackType;
        TextView tv_name_pre;

        public MaterialHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            count = itemView.findViewById(R.id.tv_count);
            user = itemView.findViewById(R.id.tv_user);
            stackType = itemView.findViewById(R.id.tv_stack_type);
            tv_name_pre = itemView.findViewById(R.id.tv_name_pre);
        }
    }

    /**
     * Holder for type 0 rows, adding activity date and address views to the fields the material
     * holder has.
     */
    private class ActivityHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        TextView date;
        TextView count;
        TextView user;
        TextView address;
        TextView stackType;
        TextView tv_name_pre;
        ActivityHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            date = itemView.findViewById(R.id.tv_date);
            count = itemView.findViewById(R.id.tv_count);
            user = itemView.findViewById(R.id.tv_user);
            address = itemView.findViewById(R.id.tv_address);
            stackType = itemView.findViewById(R.id.tv_stack_type);
            tv_name_pre = itemView.findViewById(R.id.tv_name_pre);
        }
    }
}
