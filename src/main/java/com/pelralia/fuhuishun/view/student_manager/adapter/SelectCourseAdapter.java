/*
 * ListView adapter that shows one row per Course. Each row has a checkbox, a one-based numbered
 * title, a price, and a nested CustomListView that lists the course's cycles through a new
 * CourseCycleAdapter. A checkbox change is written both to the Course's isSelected flag and to the
 * public courseMap under the row position. The price reads 免费 when the fee text parses to a value
 * near zero. getCount calls size on the list without a null check, so the constructor and setList
 * need a non-null list.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.bean.CourseCycle;
import com.pelralia.fuhuishun.utils.NumberFormatter;
import com.pelralia.fuhuishun.widget.CustomListView;

import java.util.HashMap;
import java.util.List;

public class SelectCourseAdapter extends BaseAdapter {

    /**
     * Maps a row position to the last checkbox state seen for it. An entry appears only after that
     * row's checkbox changes state, whether the user tapped it or setChecked changed it during a
     * bind.
     */
    public HashMap<Integer, Boolean> courseMap = new HashMap<>();
    private Context context;
    private List<Course> list;
    private List<CourseCycle> ccList;
    private CourseCycleAdapter ccAdapter;

    public SelectCourseAdapter(Context context, List<Course> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<Course> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.select_course_item, null, false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Child views are looked up again on every call, so the holder always points at this
        // view's own widgets, even when the view is recycled.
        holder.cbSelect = view.findViewById(R.id.cb_check_course);
        holder.tvCourseTitle = view.findViewById(R.id.tv_course_title);
        holder.tvPrice = view.findViewById(R.id.tv_price);
        holder.lvCourseManege = view.findViewById(R.id.lv_course_time);
        holder.rlCourseTip = view.findViewById(R.id.rl_course_tip);

        final Course course = list.get(position);
        holder.tvCourseTitle.setText(NumberFormatter.format(position + 1) + "." + course.content);
        // A fee of "0.00" shows 免费, and "12.5" shows "12.5元". Any text that isZero rejects is
        // shown with 元 appended.
        holder.tvPrice.setText(isZero(course.fees) ? "免费" : course.fees + "元");
        // The new listener is set before setChecked, so a recycled checkbox switching to this
        // course's state updates this course and this position, not the row that used the view
        // before.
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                course.isSelected = b;
                courseMap.put(position, b);
            }
        });
        holder.cbSelect.setChecked(course.isSelected);
        // These fields are overwritten on every bind, so afterwards they only refer to the most
        // recently bound row's cycles and adapter.
        ccList = course.ccs;
        ccAdapter = new CourseCycleAdapter(context, ccList);
        holder.lvCourseManege.setAdapter(ccAdapter);
        return view;
    }

    /**
     * Returns true only when the value parses as a double within 0.0001 of zero: "0", "-0.00" and
     * "0.00005" all qualify. Null, non-numeric text and any parse exception give false.
     */
    private boolean isZero(String value) {
        try {
            if (value != null && Math.abs(Double.parseDouble(value)) < 0.0001) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public class ViewHolder {
        CheckBox cbSelect;
        TextView tvCourseTitle;
        TextView tvPrice;
        CustomListView lvCourseManege;
        RelativeLayout rlCourseTip;
    }
}
