/*
 * Backs an expandable list of an assistant's profit: one group per entry of a string-array
 * resource, each header showing that group's total and a date-prefixed label. Group 0's children
 * are the activities in fhsProfit's list, and each one binds a nested RecyclerView of its courses
 * through FhsProfitChildCourseAdapter. Group 1 always has two fixed children for the yiMaoProfit
 * sub-totals. getChildType sends each group to its own child layout and holder, so a recycled
 * convertView always carries a holder of the matching kind in its tag.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.assistant;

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
import com.pelralia.fuhuishun.bean.profit_search.AssistantProfit;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.bean.profit_search.YiMaoProfit;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class AssistantProfitQueryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Source for every group total and child row; it is read on each view request rather than
     * copied, so getters see its current contents.
     */
    private AssistantProfit assistantProfit;
    private String dateStr;
    /**
     * Loaded from resources in the constructor; its length fixes the group count, though only
     * positions 0 and 1 have totals or children.
     */
    private String[] preProfitTexts;
    private String userId;
    public AssistantProfitQueryAdapter(Context context, String UserId, AssistantProfit assistantProfit, String dateStr) {
        this.context = context;
        // A null or empty date becomes "" so that concatenating it into the header label never
        // prints "null".
        this.dateStr = TextUtils.isEmpty(dateStr) ? "" : dateStr;
        this.assistantProfit = assistantProfit;
        this.userId = UserId;
        preProfitTexts = context.getResources().getStringArray(R.array.whereAssistantPfofitFrom);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return preProfitTexts.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Groups past 1 fall through with 0 children. Group 0 gives the activity list size, or 0
        // when fhsProfit is absent; group 1 always gives 2, for the shareholder and dealer rows.
        switch (groupPosition) {
            case 0:
                count = assistantProfit.fhsProfit == null ? 0 : assistantProfit.fhsProfit.getList().size() == 0? 0 : assistantProfit.fhsProfit.getList().size();
                break;
            case 1:
                count = 2;
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return preProfitTexts[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object object = null;
        // Group 0 returns the ListBean at that position; group 1 has no backing object, so the
        // child position itself is returned; any other group yields null.
        switch (groupPosition) {
            case 0:
                object = assistantProfit.fhsProfit.getList().get(childPosition);
                break;
            case 1:
                object = childPosition;
                break;
        }
        return object;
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
        // Group and child ids are plain positions, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.from_students_profit, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
        } else {
            // The holder was stored as the view's tag by GroupViewHolder's constructor, which lets
            // inflation and lookups be skipped on reuse.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A missing profit object shows as 0, and groups other than 0 and 1 also show 0 with the
        // ten-thousand-yuan suffix.
        int profitNumber = 0;
        switch (groupPosition) {
            case 0:
                profitNumber = assistantProfit.fhsProfit == null ? 0 : assistantProfit.fhsProfit.getTotal();
                break;
            case 1:
                profitNumber = assistantProfit.yiMaoProfit == null ? 0 : assistantProfit.yiMaoProfit.getTotal();
                break;
        }
        groupViewHolder.tvProfit.setText(ConvertUtil.profitConvert(profitNumber) + "万元");
        // With an empty dateStr, the label is just the resource text for that group.
        groupViewHolder.tvPreText.setText(dateStr + preProfitTexts[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Values 0 and 1 match getChildType, so a recycled convertView here was inflated by the
        // same branch and its tag casts to the expected holder.
        int itemViewType = getChildType(groupPosition, childPosition);
        if (itemViewType == 0) {
            // 活动条目，内含课程 RecyclerView
            FhsChildHolder groupViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_item, parent, false);
                groupViewHolder = new FhsChildHolder(convertView);
            } else {
                groupViewHolder = (FhsChildHolder) convertView.getTag();
            }
            DataBean.ListBean listBean = assistantProfit.fhsProfit.getList().get(childPosition);
            List<DataBean.ListBean.CoursesBean> courses = listBean.getCourses();
            groupViewHolder.actionTitle.setText(listBean.getActName());
            groupViewHolder.timeLocation.setText(listBean.getTime() + "  " + listBean.getAddress());
            groupViewHolder.profitNum.setText(ConvertUtil.profitConvert(listBean.getProfit()) + "万元");
            // A new layout manager and course adapter are set on every bind, so the nested list
            // shows this activity's courses and carries its activity id for course clicks.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            groupViewHolder.childCourse.setLayoutManager(linearLayoutManager);
            FhsProfitChildCourseAdapter adapter = new FhsProfitChildCourseAdapter(context, userId, listBean.getActivityId(), courses);
            groupViewHolder.childCourse.setAdapter(adapter);
        } else if (itemViewType == 1) {
            YiMaoHolder yiMaoHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_yimao_profit, parent, false);
                yiMaoHolder = new YiMaoHolder(convertView);
            } else {
                yiMaoHolder = (YiMaoHolder) convertView.getTag();
            }
            float profit;
            // Child 0 shows income from county-level shareholders and child 1 income from dealers;
            // either shows 0 when yiMaoProfit is absent.
            if (childPosition == 0) {
                //来自县级股东的收益
                yiMaoHolder.name.setText("来自县级股东的收益");
                profit = assistantProfit.yiMaoProfit == null ? 0 : assistantProfit.yiMaoProfit.getQxjTotal();
                yiMaoHolder.profit.setText(ConvertUtil.profitConvert(profit) + "万元");
            } else if (childPosition == 1) {
                yiMaoHolder.name.setText("来自经销商的收益");
                // 来自经销商的收益
                profit = assistantProfit.yiMaoProfit == null ? 0 : assistantProfit.yiMaoProfit.getJxsTotal();
                yiMaoHolder.profit.setText(ConvertUtil.profitConvert(profit) + "万元");
            }
        }
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts, activity rows for group 0 and fixed yiMao rows for group 1; this
        // count must cover every value getChildType returns.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Groups other than 0 and 1 defer to the base class; getChildrenCount gives them no
        // children anyway.
        return groupPosition == 0 ? 0 : groupPosition == 1 ? 1 : super.getChildType(groupPosition, childPosition);
    }



    /**
     * Caches the header views; storing itself as the view's tag is what getGroupView reads back on
     * reuse.
     */
    private class GroupViewHolder {
        RelativeLayout rlProfit;
        TextView tvProfit;
        TextView tvPreText;

        public GroupViewHolder(View view) {
            rlProfit = (RelativeLayout) view.findViewById(R.id.rl_from_student_profit);
            tvProfit = (TextView) view.findViewById(R.id.from_student_profit);
            tvPreText = (TextView) view.findViewById(R.id.tv_pretext);
            view.setTag(this);
        }
    }

    /**
     * Holds one activity row: title, time and address, profit, and the nested course list.
     */
    private class FhsChildHolder {
        TextView actionTitle;
        TextView profitNum;
        RecyclerView childCourse;
        TextView timeLocation;

        public FhsChildHolder(View view) {
            actionTitle = (TextView) view.findViewById(R.id.parent_course_name);
            profitNum = (TextView) view.findViewById(R.id.parent_course_profit);
            childCourse = (RecyclerView) view.findViewById(R.id.child_course);
            timeLocation = (TextView) view.findViewById(R.id.time_location);
            view.setTag(this);
        }
    }

    /**
     * Holds a fixed yiMao row's label and amount; tagged onto its view like the other holders.
     */
    private class YiMaoHolder {
        TextView name;
        TextView profit;

        YiMaoHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            profit = (TextView) view.findViewById(R.id.profit);
            view.setTag(this);
        }
    }
}
