/*
 * Backs a ListView of students, showing name, company, office and a round avatar, and filters them
 * by name or by the name's pinyin. updateStudentList copies the given students into two lists:
 * studentList, which every count and row reads, and allStudentList, the full set that the filter
 * scans. The Filter from getFilter builds a new matching list in performFiltering, and
 * publishResults makes that list the new studentList before redrawing. A later updateStudentList
 * then refills both lists and drops the filtered view.
 */
package com.pelralia.fuhuishun.view.contract_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.PinyinUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class ActionStudentAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<Student> studentList;
    /**
     * Unfiltered copy of the last list passed to updateStudentList; performFiltering reads only
     * this list, never the displayed one.
     */
    private List<Student> allStudentList = new ArrayList<>();

    public ActionStudentAdapter(Context context) {
        this.context = context;
        studentList = new ArrayList<>();
    }

    /**
     * Copies elements instead of keeping the argument, so later changes to the caller's list do
     * not show up here; a null argument throws in addAll.
     */
    public void updateStudentList(List<Student> studentList) {
        this.studentList.clear();
        this.studentList.addAll(studentList);
        allStudentList.clear();
        allStudentList.addAll(studentList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return studentList.size();
    }

    @Override
    public Object getItem(int position) {
        return studentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android's Filter runs performFiltering off the UI
        // thread and publishResults on it.
        Filter filter = new Filter() {

            //自定义过滤规则
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Student> students = new ArrayList<>();//存放过滤后的数据
                // Filters over the full list kept by updateStudentList, so each filter starts
                // from the full set rather than the previous result.
                for (Student student : allStudentList) {
                    // Students with a null or empty name are skipped, so they never appear in any
                    // filtered result.
                    if (student != null && !TextUtils.isEmpty(student.getName())) {
                        String name = PinyinUtils.toPinyin(student.getName());
                        // The constraint is lowercased only for the pinyin comparison; the
                        // comparison with the original name uses it as typed. An empty constraint
                        // matches every named student, since contains of an empty string is true.
                        if (name.contains(constraint.toString().toLowerCase()) || student.getName().contains(constraint)) {
                            students.add(student);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.count = students.size();
                results.values = students;
                return results;
            }

            //刷新
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Assigns the result list itself, so after filtering studentList and
                // allStudentList are different objects, and the next updateStudentList clears and
                // refills this result list.
                studentList = (List<Student>) results.values;//这里的values就是上面的performFiltering通过过滤后的到的results.values
                //刷新数据源显示
                notifyDataSetChanged();
            }
        };

        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_action_student, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These lookups run on every call, for fresh and reused rows alike, so the holder only
        // carries the views between the lookups and their use below.
        holder.rlStudent = (RelativeLayout) convertView.findViewById(R.id.rl_student);
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.tvStudentName = (TextView) convertView.findViewById(R.id.tv_student_name);
        holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
        holder.tvJobPosition = (TextView) convertView.findViewById(R.id.tv_job_position);
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

        Student student = studentList.get(position);
        holder.tvStudentName.setText(student.getName());
        holder.tvCompanyName.setText(student.getCompanyName());
        holder.tvJobPosition.setText(student.getOffice());
        // Compares against "男" to choose the default avatar; a null sex gets the female one.
        boolean isMale = "男".equals(student.getSex());
        // The avatar URL is the fixed upload base followed by the portrait name; the same
        // sex-based default drawable serves as placeholder while loading and as fallback on error,
        // and the image is cropped round before display.
        Glide.with(context)
                .load("http://sandbox.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.ivIcon);

        return convertView;
    }

    /**
     * Stored as the row's tag in getView and read back when a row is reused.
     */
    private class ViewHolder {
        RelativeLayout rlStudent;
        ImageView ivIcon;
        TextView tvStudentName;
        TextView tvCompanyName;
        TextView tvJobPosition;
    }

    private void setStudentPayState(Button button, int resId, String text) {
        button.setBackgroundColor(resId);
        button.setText(text);
    }

}
