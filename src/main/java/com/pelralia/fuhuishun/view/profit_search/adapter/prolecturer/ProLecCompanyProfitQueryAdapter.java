/*
 * Feeds an ExpandableListView with exactly two groups, one per DataBean given to the constructor.
 * Each group heading takes its label from the whereProLecturerProfitFrom string array and shows
 * that bean's converted total. A group's children are the bean's list entries. Each child view
 * shows the activity name and profit, an inner RecyclerView of its courses through
 * LectureProfitChildAdapter, and a button that reports back through OnBtnClickListener. Group and
 * child views are recycled through holders stored in the view tag.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.prolecturer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.adapter.lecturer.LectureProfitChildAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class ProLecCompanyProfitQueryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private DataBean[] profits;
    private String[] preProfitTexts;

    public ProLecCompanyProfitQueryAdapter(Context context, DataBean dataBean, DataBean dataBean2) {
        this.context = context;
        // Group order is fixed: the first argument is group 0 and the second is group 1.
        // preProfitTexts is indexed by the same group position, so the string array needs at least
        // two entries.
        profits = new DataBean[]{dataBean, dataBean2};
        preProfitTexts = context.getResources().getStringArray(R.array.whereProLecturerProfitFrom);
    }

    private OnBtnClickListener listener;

    /**
     * Callback for a child row's button, which receives the int that the click handler passes in.
     */
    public interface OnBtnClickListener {
        void onClickNotify(final int position);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return profits.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DataBean.ListBean> childs = profits[groupPosition].getList();
        // A null list counts as zero children, so that group shows no rows instead of throwing.
        return (childs == null) ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return profits[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Called only for child positions below getChildrenCount, where the list is non-null.
        return profits[groupPosition].getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and shift when the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.from_students_profit, null, false);
            holder = new GroupViewHolder(convertView);
        } else {
            // Reuse relies on the GroupViewHolder constructor having tagged the view with itself.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.company_profit_item, null, false);
            holder = new ChildViewHolder(convertView);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        DataBean.ListBean bean = profits[groupPosition].getList().get(childPosition);
        holder.tvCourseName.setText(bean.getActName());
        holder.tvCourseProfit.setText(ConvertUtil.profitConvert(bean.getProfit()) + "万元");

        // A new child adapter is created on each call, so a recycled child view never keeps the
        // courses of an earlier row.
        holder.rvChildCourse.setAdapter(new LectureProfitChildAdapter(context, bean.getCourses()));

        // The click handler is replaced on every bind so that a reused view reports the row it now
        // shows. It reads the listener field at click time and sends that row's getProfit() value
        // to onClickNotify, so a child whose profit is 3 notifies with 3.
        holder.btnDetailDistribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickNotify(profits[groupPosition].getList().get(childPosition).getProfit());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so a tap on the row itself is not handled as a child click.
        // Interaction comes from the button.
        return false;
    }

    private class GroupViewHolder {
        RelativeLayout rlProfit;
        TextView tvProfit, tvPreText;

        public GroupViewHolder(View groupView) {
            rlProfit = (RelativeLayout) groupView.findViewById(R.id.rl_from_student_profit);
            tvProfit = (TextView) groupView.findViewById(R.id.from_student_profit);
            tvPreText = (TextView) groupView.findViewById(R.id.tv_pretext);
            // The tag lets getGroupView recover this holder from a recycled convertView.
            groupView.setTag(this);
        }
    }
    private class ChildViewHolder {
        TextView tvCourseName, tvCourseProfit;
        RecyclerView rvChildCourse;
        Button btnDetailDistribute;

        public ChildViewHolder(View childView) {
            tvCourseName = (TextView) childView.findViewById(R.id.parent_course_name);
            tvCourseProfit = (TextView) childView.findViewById(R.id.parent_course_profit);
            rvChildCourse = (RecyclerView) childView.findViewById(R.id.child_course);
            btnDetailDistribute = (Button) childView.findViewById(R.id.btn_detail_distribute);
            childView.setTag(this);
        }
    }
}
