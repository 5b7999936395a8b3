/*
 * Feeds an ExpandableListView with two groups built from the two DataBeans passed in, using the
 * same heading layout and labels as the company variant. Each heading shows a label from
 * whereProLecturerProfitFrom and the bean's converted total. Each child is one list entry of that
 * bean, shown as the activity name, the time plus address, and the converted profit, with no
 * nested list or button. Group and child views are reused through holders stored as view tags.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.prolecturer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class ProLecOneselfProfitQueryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private DataBean[] profits;
    private String[] preProfitTexts;

    public ProLecOneselfProfitQueryAdapter(Context context, DataBean dataBean, DataBean dataBean2) {
        this.context = context;
        // A bean's index in this array is its group position. preProfitTexts uses the same index,
        // so the string array must have at least two items.
        profits = new DataBean[]{dataBean, dataBean2};
        preProfitTexts = context.getResources().getStringArray(R.array.whereProLecturerProfitFrom);
    }

    @Override
    public int getGroupCount() {
        return profits.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DataBean.ListBean> childs = profits[groupPosition].getList();
        // A null list yields zero children rather than an exception.
        return (childs == null) ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return profits[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only valid for child positions below getChildrenCount, where the list is known to be
        // non-null.
        return profits[groupPosition].getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids mirror positions and change when the data shifts, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.from_students_profit, null, false);
            holder = new GroupViewHolder(convertView);
        } else {
            // Relies on the tag set in the GroupViewHolder constructor on first inflation.
            holder = (GroupViewHolder) convertView.getTag();
        }
        DataBean dataBean = profits[groupPosition];
        holder.tvPreText.setText(preProfitTexts[groupPosition]);
        holder.tvProfit.setText(ConvertUtil.profitConvert(dataBean.getTotal()) + "万元");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pc_oneself_profit_item, null, false);
            holder = new ChildViewHolder(convertView);
        } else {
            // Uses the same tag-based reuse as the groups. Every text field is rewritten on each
            // bind, so no stale text survives recycling.
            holder = (ChildViewHolder) convertView.getTag();
        }

        DataBean.ListBean bean = profits[groupPosition].getList().get(childPosition);
        holder.tvActionName.setText(bean.getActName());
        // Two spaces separate the time from the address here, so "10:00" and "Hall 2" give "10:00
        // Hall 2".
        holder.tvTimeLocation.setText(bean.getTime() + "  " + bean.getAddress());
        holder.tvProfitNum.setText(ConvertUtil.profitConvert(bean.getProfit()) + "万元");

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only, and no child click is handled.
        return false;
    }

    private class GroupViewHolder {
        RelativeLayout rlProfit;
        TextView tvProfit, tvPreText;

        public GroupViewHolder(View groupView) {
            rlProfit = (RelativeLayout) groupView.findViewById(R.id.rl_from_student_profit);
            tvProfit = (TextView) groupView.findViewById(R.id.from_student_profit);
            tvPreText = (TextView) groupView.findViewById(R.id.tv_pretext);
            groupView.setTag(this);
        }
    }

    private class ChildViewHolder {
        TextView tvActionName, tvTimeLocation, tvProfitNum;

        public ChildViewHolder(View childView) {
            tvActionName = (TextView) childView.findViewById(R.id.parent_course_name);
            tvProfitNum = (TextView) childView.findViewById(R.id.parent_course_profit);
            tvTimeLocation = (TextView) childView.findViewById(R.id.time_location);
            childView.setTag(this);
        }
    }
}
