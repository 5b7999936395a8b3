/*
 * Drives a two-level list in which each group is an activity and each child is one of its main
 * courses; each child row nests a ChildCourseAdapter for that main's courses. Selection lives on
 * the beans, not the views. A group tap sets every main to the group's new state, and a child tap
 * flips that main and then sets the group flag to whether any main is selected. Both handlers call
 * notifyDataSetChanged, so every check is redrawn from the flags.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.StudentSelectCourse;
import com.pelralia.fuhuishun.utils.NumberFormatter;
import com.pelralia.fuhuishun.widget.CustomListView;

import java.util.List;

public class ExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, so a caller sharing this list reads the selection flags the click
     * handlers write into its beans.
     */
    private List<StudentSelectCourse> selectCourseList;

    public ExpandAdapter(Context context, List<StudentSelectCourse> selectCourseList) {
        this.context = context;
        this.selectCourseList = selectCourseList;
    }

    /**
     * Replaces the reference and redraws.
     */
    public void setList(List<StudentSelectCourse> selectCourseList) {
        this.selectCourseList = selectCourseList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return selectCourseList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its course-mains list, which must be non-null.
        return selectCourseList.get(groupPosition).getCourseMains().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return selectCourseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return selectCourseList.get(groupPosition).getCourseMains().get(childPosition);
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
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // GroupViewHolder's constructor stores itself as the view tag, which the recycled
            // branch reads back.
            convertView = View.inflate(context, R.layout.student_action_item, null);
            holder = new GroupViewHolder(convertView);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final StudentSelectCourse course = selectCourseList.get(groupPosition);
        holder.actionIntroduce.setText(course.getName());

        holder.publishTime.setText(course.getPublishTime() + "发布");

        // Shows two lines: a status word, then the actual count over the limit; for example, 12
        // and 30 give "报名中\n12/30".
        holder.applyPercent.setText("报名中\n" + course.getActualNumber() + "/" + course.getLimitNumber());
        final List<StudentSelectCourse.CourseMainsBean> mainsBeanList = selectCourseList.get(groupPosition).getCourseMains();
        // The check image is set from the bean on every bind, so a recycled row shows the state of
        // the group it now holds.
        check(holder.cbSelectAction, course.isActSelect());
        /**
         * 对该课程下所有大课进行选择
         */
        holder.cbSelectAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the group and forces every main to the same value. An unselected group
                // with three mains becomes selected with all three selected, and a second tap
                // clears all four flags.
                boolean isSelect = !course.isActSelect();
                if (isSelect) {//如果为选择，说明当前状态并未处于选中状态
                    course.setActSelect(true);
                    for (int i = 0; i < mainsBeanList.size(); i++) {
                        StudentSelectCourse.CourseMainsBean mainsBean = mainsBeanList.get(i);
                        mainsBean.setMainSelect(true);
                    }
                } else {//如果为未选中，说明当前状态并未处于未选中状态
                    course.setActSelect(false);
                    for (int i = 0; i < mainsBeanList.size(); i++) {
                        StudentSelectCourse.CourseMainsBean mainsBean = mainsBeanList.get(i);
                        mainsBean.setMainSelect(false);
                    }
                }
                // Redraws groups and children so the child checks reflect the new flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.student_select_main_course_item, null);
            // ChildViewHolder's constructor also stores itself as the view tag.
            holder = new ChildViewHolder(convertView);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        /**
         * 选择大课类，此处逻辑比较复杂，需要对该大课进行选择操作，还需要保证该大课所在活动与大课标题的一致性。
         */
        final List<StudentSelectCourse.CourseMainsBean> mainsBeanList = selectCourseList.get(groupPosition).getCourseMains();
        final StudentSelectCourse.CourseMainsBean mainCourse = mainsBeanList.get(childPosition);
        final StudentSelectCourse course = selectCourseList.get(groupPosition);
        // Shows the group's actual number, so every child of a group shows the same count.
        holder.appliedNumber.setText("报名人数：" + course.getActualNumber());

        // Children are numbered from 1 through NumberFormatter, so the first child gets the
        // formatted form of 1.
        holder.tvCourseTitle.setText(NumberFormatter.format(childPosition + 1) + "." + mainCourse.getName());
        // A null fee, or one within 1e-6 of zero such as "0.00", shows 免费. Other numbers show the
        // raw string followed by 元, so "99.5" gives "99.5元".
        if (mainCourse.getFee() != null) {//无费用时显示免费
            try {
                double fee = Double.parseDouble(mainCourse.getFee());
                if (Math.abs(fee) < 1.0e-6) {//免费
                    holder.tvPrice.setText("免费");
                } else {
                    holder.tvPrice.setText(mainCourse.getFee() + "元");
                }
            } catch (Exception e) {

            }
        } else {
            holder.tvPrice.setText("免费");
        }

        // A new nested adapter is built on each bind from this main's own courses.
        holder.lvCourseManege.setAdapter(new ChildCourseAdapter(context, mainCourse.getCourses()));
        check(holder.cbSelect, mainCourse.isMainSelect());
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this main, then sets the group flag to whether any main in it is selected.
                // With two mains both off, selecting one turns the group on, and clearing it again
                // turns the group off.
                boolean isSelect = !mainCourse.isMainSelect();
                mainCourse.setMainSelect(isSelect);
                // The scan stops at the first selected main.
                boolean flag = false;
                for (int i = 0; i < mainsBeanList.size(); i++) {
                    if (mainsBeanList.get(i).isMainSelect()) {
                        flag = true;
                        break;
                    }
                }
                selectCourseList.get(groupPosition).setActSelect(flag);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list does not select children itself; selection goes through the check images' own
        // click listeners.
        return false;
    }

    /**
     * Maps a selection flag to the checked or unchecked image.
     */
    private static void check(ImageView imageView, boolean isSelect) {
        if (isSelect) {
            imageView.setImageResource(R.drawable.multi_select);
        } else {
            imageView.setImageResource(R.drawable.multi_unselect);
        }
    }

    class GroupViewHolder {

        ImageView cbSelectAction;
        TextView actionIntroduce;
        TextView publishTime;
        TextView applyPercent;
        ImageView ivArrow;

        public GroupViewHolder(View itemView) {
            cbSelectAction = (ImageView) itemView.findViewById(R.id.cb_select_action);
            actionIntroduce = (TextView) itemView.findViewById(R.id.tv_action_title);
            publishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            applyPercent = (TextView) itemView.findViewById(R.id.apply_percent);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            itemView.setTag(this);
        }
    }

    /**
     * student_select_main_course_item
     */
    class ChildViewHolder {
        TextView appliedNumber;//报名人数
        ImageView cbSelect;
        TextView tvCourseTitle;
        TextView tvPrice;
        CustomListView lvCourseManege;
        RelativeLayout rlCourseTip;

        ChildViewHolder(View itemView) {
            appliedNumber = (TextView) itemView.findViewById(R.id.appliedNumber);
            cbSelect = (ImageView) itemView.findViewById(R.id.cb_check_course);
            tvCourseTitle = (TextView) itemView.findViewById(R.id.tv_course_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            lvCourseManege = (CustomListView) itemView.findViewById(R.id.lv_course_time);
            rlCourseTip = (RelativeLayout) itemView.findViewById(R.id.rl_course_tip);
            itemView.setTag(this);
        }
    }
}
