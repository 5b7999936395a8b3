/*
 * Lists second-level courses with their parent name, their own name and their class-period count,
 * and lets a search string narrow the list. Every filter pass scans allCourses and publishes the
 * matches into courses, which is the list that rows are bound from and counted in. Row clicks are
 * reported to the registered ItemViewClickListener with the course's index in allCourses, so a
 * listener can index the full list whatever filter is active.
 */
package com.pelralia.fuhuishun.deprecated.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

// 二级课程适配器
@Deprecated
public class SecondaryCourserAdapter extends RecyclerView.Adapter <com.pelralia.fuhuishun.deprecated.course.adapter.SecondaryCourserAdapter.ViewHolder>
        implements Filterable {

    /**
     * Optional. Clicks are ignored while it is null.
     */
    public ItemViewClickListener itemClickListener;
    /**
     * The list currently shown. It starts as the constructor's list and is replaced by the result
     * list of each filter pass.
     */
    private List<Courser> courses;
    /**
     * The source that every filter pass scans and that click positions are mapped into.
     */
    private List<Courser> allCourses;//全部的数据
    private Context context;
    private LayoutInflater inflater;

    public SecondaryCourserAdapter(List<Courser> courses, Context context) {
        this.courses = courses;
        // Both fields start as the same list, so until a filter runs the displayed list and the
        // source are identical.
        this.allCourses = courses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //过滤
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            // 发布过滤结果
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the displayed list for the matches while leaving allCourses intact, so a
                // later, wider constraint can bring items back.
                courses = (List<Courser>) results.values;
                notifyDataSetChanged();

            }

            // 按名称或拼音过滤
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                //过滤的部分
                List<Courser> filterCourses = new ArrayList<>();
                for (Courser c : allCourses) {
                    // Null entries and courses without a name never match, even when the
                    // constraint is empty.
                    if (c == null || TextUtils.isEmpty(c.getName())) {
                        continue;
                    }

                    // The constraint is lower-cased only for the pinyin test; the name test uses
                    // it as typed. An empty constraint matches every named course, since every
                    // string contains the empty string.
                    if (PinyinUtils.toPinyin(c.getName()).contains(constraint.toString().toLowerCase())
                            || c.getName().contains(constraint)) {
                        filterCourses.add(c);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filterCourses.size();
                filterResults.values = filterCourses;
                return filterResults;
            }
        };
        return filter;

    }

    public void setItemClickListener(ItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = inflater.inflate(R.layout.item_layout_secondary_courser, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The position indexes courses, which may be a filtered list.
        Courser secondaryCourser = courses.get(position);
        viewHolder.mainNameView.setText(secondaryCourser.getpCourseName());
        viewHolder.secondaryNameView.setText(secondaryCourser.getName());
        // For example, a class period of 8 is shown as "8课时".
        viewHolder.countView.setText(secondaryCourser.getClassPeriod() + "课时");
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mainNameView;
        /** 副标题 */
        private TextView secondaryNameView;
        private TextView countView;

        public ViewHolder(View itemView) {
            super(itemView);

            mainNameView = (TextView) itemView.findViewById(R.id.tv_main_name);
            secondaryNameView = (TextView) itemView.findViewById(R.id.tv_secondary_name);
            countView = (TextView) itemView.findViewById(R.id.tv_courser_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemClickListener != null) {
                        // The layout position indexes the current, possibly filtered, courses list;
                        // it is mapped to the matching index in allCourses.
                        int position = getLayoutPosition();
                        // A negative layout position, such as RecyclerView.NO_POSITION when the
                        // row is not laid out, is passed on unchanged instead of being mapped.
                        itemClickListener.onItemClick(position < 0 ? position
                                : allCourses.indexOf(courses.get(position)), view);
                    }
                }
            });
        }
    }

}
