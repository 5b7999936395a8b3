/*
 * Feeds an expandable list in which each MaterialHistoryData is a group and the entries of its
 * getMar() list are that group's children. Counts, items and views are all read straight from the
 * current list field, so new data goes through setList so the list view is told to redraw. Group
 * rows show the name and an address, with the end time in front when there is one. Child rows show
 * name, amount with units, and specification, and children cannot be selected.
 */
package com.pelralia.fuhuishun.view.material_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.MaterialHistoryData;

import java.util.List;

/**
 * 类描述：领用记录的适配器
 * 类名称：MaterialHistoryAdapter
 */

public class MaterialHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<MaterialHistoryData> materialHistoryDataList;

    public MaterialHistoryAdapter(Context context, List<MaterialHistoryData> list) {
        this.context = context;
        this.materialHistoryDataList = list;
    }

    /**
     * Swaps the list by reference and then notifies, so the view re-reads group and child counts
     * and rows from the new list.
     */
    public void setList(List<MaterialHistoryData> list){
        this.materialHistoryDataList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return materialHistoryDataList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count is the size of the group's getMar() list, so a group with an empty list
        // shows no children when expanded.
        return materialHistoryDataList.get(i).getMar().size();
    }

    @Override
    public MaterialHistoryData getGroup(int i) {
        return materialHistoryDataList.get(i);
    }

    @Override
    public MaterialHistoryData.MarBean getChild(int i, int i1) {
        return materialHistoryDataList.get(i).getMar().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * IDs are plain positions, which is why this returns false: after the list changes, the same
     * id can name a different item.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ParentViewHolder parentViewHolder = new ParentViewHolder();
        View view;
        // A recycled row keeps its holder in its tag, so only fresh inflations look up the text
        // views; in both cases the texts are set again below.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.group_layout, null);
            parentViewHolder.group_name = (TextView) view.findViewById(R.id.group_name);
            parentViewHolder.group_address = (TextView) view.findViewById(R.id.group_address);
            view.setTag(parentViewHolder);
        } else {
            view = convertView;
            parentViewHolder = (ParentViewHolder) view.getTag();
        }
        MaterialHistoryData data = materialHistoryDataList.get(groupPosition);
        parentViewHolder.group_name.setText(data.getActiName());
        // With no end time the address stands alone; otherwise the end time, a tab and a space
        // come first, giving "<end time>\t <address>".
        if (TextUtils.isEmpty(data.getEndTime())) {
            parentViewHolder.group_address.setText(data.getAddress());
        } else {
            parentViewHolder.group_address.setText(data.getEndTime() + "\t " + data.getAddress());
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        View view;
        ChildViewHolder childViewHolder = new ChildViewHolder();
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.child_layout, null);
            childViewHolder.child_name = (TextView) view.findViewById(R.id.tv_child_name);
            childViewHolder.child_unit = (TextView) view.findViewById(R.id.tv_child_units);
            childViewHolder.specification = (TextView) view.findViewById(R.id.tv_specification);
            view.setTag(childViewHolder);
        } else {
            view = convertView;
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        MaterialHistoryData.MarBean marBean = materialHistoryDataList.get(groupPosition).getMar().get(childPosition);
        childViewHolder.child_name.setText(marBean.getName());
        // Number and units are joined with no separator, so 3 and a unit of 箱 show as 3箱.
        childViewHolder.child_unit.setText(marBean.getNumber() + marBean.getUnits());
        childViewHolder.specification.setText(marBean.getSpecifications());
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning false keeps child rows from being selected or clicked.
        return false;
    }

    public class ParentViewHolder {
        TextView group_name, group_address;
    }

    public class ChildViewHolder {
        TextView child_name, child_unit,specification;
    }
}
