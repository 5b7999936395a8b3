/*
 * Backs an expandable list with exactly two groups, profits[0] and profits[1], taken from the two
 * DataBean arguments. A group header shows the date text plus that group's label from a string
 * array, and the group total converted and suffixed. Each child is one entry of that group's list,
 * with its title, time and address, converted profit, and a nested RecyclerView of its courses.
 * Group 0 fills the nested list through LanderChildCourseAdapter, and group 1 through
 * LectureProfitChildAdapter. Child rows report themselves as not selectable.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.landerlecturer;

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
import com.pelralia.fuhuishun.view.profit_search.adapter.lander.LanderChildCourseAdapter;
import com.pelralia.fuhuishun.view.profit_search.adapter.lecturer.LectureProfitChildAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class LanderLecturerProfitQueryAdapter extends BaseExpandableListAdapter{

    private Context context;
    /**
     * Fixed at length two, so the group count is always two. Both elements are dereferenced when
     * children are counted, so neither DataBean may be null.
     */
    private DataBean[] profits;
    private String dateStr;
    private String[] preProfitTexts;

    public LanderLecturerProfitQueryAdapter(Context context, DataBean dataBean, DataBean dataBean1, String date) {
        this.context = context ;
        profits = new DataBean[2];
        profits[0] = dataBean;
        profits[1] = dataBean1;
        // Read by group position, so the array needs at least two entries.
        preProfitTexts = context.getResources().getStringArray(R.array.whereLanderLectuerProfitFrom);
        // Null or empty dates become "", so the header never starts with the text "null".
        this.dateStr = TextUtils.isEmpty(date) ? "" : date;
    }

    @Override
    public int getGroupCount() {
        return profits.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DataBean.ListBean> listBeen = profits[groupPosition].getList();
        // A null list counts as zero children, so the group still shows with nothing under it.
        int listCount = listBeen == null ? 0 : listBeen.size();
        return listCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return profits[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<DataBean.ListBean> listBeen = profits[groupPosition].getList();
        // The null list is not guarded here, which works because the list widget only asks for
        // positions below getChildrenCount, and that count is zero for a null list.
        return listBeen.get(childPosition);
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
        // Ids are only positions and change if the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if(convertView == null){
            // The GroupViewHolder constructor stores itself in the view's tag, which is what lets
            // the else branch fetch it back from a recycled view.
            convertView = LayoutInflater.from(context).inflate(R.layout.from_students_profit, null, false);
            groupViewHolder = new GroupViewHolder(convertView);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        DataBean dataBean = profits[groupPosition];
        // The date and the label are joined with no separator: date "D" and label "L" give "DL".
        groupViewHolder.tvPreText.setText(dateStr+preProfitTexts[groupPosition]);
        groupViewHolder.tvProfit.setText(ConvertUtil.profitConvert(dataBean.getTotal()) +"万元");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_item, null, false);
            childViewHolder = new ChildViewHolder(convertView);
        }else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        DataBean.ListBean dataListBean = (DataBean.ListBean) profits[groupPosition].getList().get(childPosition);
        List<DataBean.ListBean.CoursesBean> courses = dataListBean.getCourses();
        childViewHolder.actionTitle.setText(dataListBean.getActName());
        // Two spaces separate time and address; null values are written as "null".
        childViewHolder.timeLocation.setText(dataListBean.getTime()+"  "+dataListBean.getAddress());
        childViewHolder.profitNum.setText(ConvertUtil.profitConvert(dataListBean.getProfit()) +"万元");
        // A new layout manager and adapter are set on every bind, because a recycled child view
        // may still hold another entry's courses.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        childViewHolder.childCourse.setLayoutManager(manager);
        //来自讲师的收益
        RecyclerView.Adapter adapter = null;
        // Only group 0 uses LanderChildCourseAdapter; any other group position uses
        // LectureProfitChildAdapter.
        if(groupPosition == 0){
            adapter = new LanderChildCourseAdapter(context, courses);
        }else {
            adapter = new LectureProfitChildAdapter(context, courses);
        }
        childViewHolder.childCourse.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With false, the list widget does not treat taps on child rows as child clicks.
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
         * Stores itself in the tag so getChildView can reuse it for recycled views without new
         * findViewById calls.
         */
        public ChildViewHolder(View convertView) {
            actionTitle = (TextView) convertView.findViewById(R.id.parent_course_name);
            profitNum = (TextView) convertView.findViewById(R.id.parent_course_profit);
            childCourse = (RecyclerView) convertView.findViewById(R.id.child_course);
            timeLocation = (TextView) convertView.findViewById(R.id.time_location);
            convertView.setTag(this);
        }
    }

}
