/*
 * Drives an ExpandableListView of pusher profit. Each group header shows a label from the
 * whereProfitFrom string array, prefixed by the date text, followed by the group's converted
 * total. Each child is one activity, showing its name, time and address, and converted profit,
 * plus a nested RecyclerView of its courses drawn by PusherProfitChildAdapter. The constructor
 * adds one group, built from the given PusherProfit's dataBean, and nothing else here adds more.
 * Views are recycled through tags: each holder stores itself on its view, and getTag recovers it
 * when the list hands back a convertView.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.pusher;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.bean.profit_search.PusherProfit;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class PusherProfitQueryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Holds one DataBean per group; the group position also indexes preProfitTexts, so that array
     * needs at least as many entries as there are groups.
     */
    private List<DataBean> pusherProfits;
    /**
     * Never null, because null or empty input is stored as "".
     */
    private String dateStr;
    private String[] preProfitTexts;
    private String userId;

    public PusherProfitQueryAdapter(Context context, String userId, PusherProfit pusherProfit, String dateStr) {
        this.pusherProfits = new ArrayList<>();
        this.context = context;
        this.userId = userId;
        pusherProfits.add(pusherProfit.dataBean);
        preProfitTexts = context.getResources().getStringArray(R.array.whereProfitFrom);
        // Example: a null dateStr becomes "", so the header shows only preProfitTexts[0].
        this.dateStr = TextUtils.isEmpty(dateStr) ? "" : dateStr;
    }

    @Override
    public int getGroupCount() {
        return pusherProfits.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose list is null has no children, so the view does not fail on it.
        return pusherProfits.get(groupPosition).getList()!=null?pusherProfits.get(groupPosition).getList().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return pusherProfits.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pusherProfits.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on
        // them to track items across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.from_students_profit, null, false);
            holder = new GroupViewHolder(convertView);
        }else {
            // A recycled view always carries a GroupViewHolder, because the holder's constructor
            // called setTag on it.
            holder = (GroupViewHolder) convertView.getTag();
        }
        DataBean parentProfit = pusherProfits.get(groupPosition);
        // No separator is inserted, e.g. dateStr "D" and label "L" give "DL".
        holder.tvPreText.setText(dateStr + preProfitTexts[groupPosition]);
        holder.tvProfit.setText(ConvertUtil.profitConvert(parentProfit.getTotal()) + "万元");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_item, null, false);
            holder = new ChildViewHolder(convertView);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        DataBean.ListBean parentCourseProfit = pusherProfits.get(groupPosition).getList().get(childPosition);
        List<DataBean.ListBean.CoursesBean> childCourse = parentCourseProfit.getCourses();
        holder.actionTitle.setText(parentCourseProfit.getActName());
        holder.timeLocation.setText(parentCourseProfit.getTime() + "  " + parentCourseProfit.getAddress());
        holder.profitNum.setText(ConvertUtil.profitConvert(parentCourseProfit.getProfit()) + "万元");
        // A new layout manager and child adapter are created on every call, including for recycled
        // rows, so a reused row drops the previous activity's courses.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.childCourse.setLayoutManager(layoutManager);
        // only the first group's courses open the paid student list
        PusherProfitChildAdapter childCourseAdapter = new PusherProfitChildAdapter(context,groupPosition==0,userId,parentCourseProfit.getActivityId(),childCourse);
        holder.childCourse.setAdapter(childCourseAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows themselves cannot be selected; taps are handled inside the nested course rows
        // instead.
        return false;
    }

    private class GroupViewHolder{
        RelativeLayout rlProfit;
        TextView tvProfit;
        TextView tvPreText;

        public GroupViewHolder(View convertView) {
            rlProfit = (RelativeLayout) convertView.findViewById(R.id.rl_from_student_profit);
            tvProfit = (TextView) convertView.findViewById(R.id.from_student_profit);
            tvPreText = (TextView) convertView.findViewById(R.id.tv_pretext);
            convertView.setTag(this);
        }
    }

    private class ChildViewHolder{
        TextView actionTitle;
        TextView profitNum;
        RecyclerView childCourse;
        TextView timeLocation;

        /**
         * Storing the holder as the view's tag lets getChildView skip the findViewById lookups
         * when the view is reused.
         */
        ChildViewHolder(View convertView) {
            actionTitle = (TextView) convertView.findViewById(R.id.parent_course_name);
            profitNum = (TextView) convertView.findViewById(R.id.parent_course_profit);
            childCourse = (RecyclerView) convertView.findViewById(R.id.child_course);
            timeLocation = (TextView) convertView.findViewById(R.id.time_location);
            convertView.setTag(this);
        }
    }

}
