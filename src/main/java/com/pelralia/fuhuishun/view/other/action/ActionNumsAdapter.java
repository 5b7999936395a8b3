/*
 * Binds a list of Action records to RecyclerView rows, each showing the region name and its count
 * followed by a unit word chosen from the module. Row taps go to an optional
 * ItemViewClickListener. The list is held by reference, so the owner changes it and then notifies
 * the adapter.
 */
package com.pelralia.fuhuishun.view.other.action;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Action;
import com.pelralia.fuhuishun.event.ItemViewClickListener;

import java.util.List;

/**
 * Rows of ActionProvinceFragment: a region's name and its count of the module's records
 * ("12场活动", "3名学员", "5份合同", "2家公司").
 */
public class ActionNumsAdapter extends RecyclerView.Adapter<ActionNumsAdapter.Holder> {

    private final List<Action> mList;
    private final String mModule;
    private ItemViewClickListener mListener;

    public ActionNumsAdapter(List<Action> list, String module) {
        mList = list;
        mModule = module;
    }

    /**
     * A null listener stops taps being forwarded. It can be set after rows are bound because the
     * click handler reads the field on each tap.
     */
    public void setOnItemClickListener(ItemViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_nums, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Action action = mList.get(position);
        holder.name.setText(action.getName());
        // The count gets a unit suffix: a count of 3 with module "student" reads "3名学员". Any other
        // module, null included, gets the activity unit "场活动".
        holder.nums.setText(action.getCount() + unitOf(mModule));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not at bind time, so inserts or removals
                    // after binding still report the current row. During a layout change it can be
                    // RecyclerView.NO_POSITION.
                    mListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private static String unitOf(String module) {
        if ("student".equals(module)) {
            return "名学员";
        } else if ("contract".equals(module)) {
            return "份合同";
        } else if ("company".equals(module)) {
            return "家公司";
        }
        return "场活动";
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView nums;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_area_name);
            nums = (TextView) itemView.findViewById(R.id.tv_nums);
        }
    }
}
