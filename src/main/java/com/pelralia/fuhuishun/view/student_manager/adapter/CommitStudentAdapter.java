/*
 * Shows a read-only list of students with a round portrait, name, company and office, keeping a
 * Holder in each view's tag for reuse. The layout's select mark is hidden in every row, so the
 * list offers no selection.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class CommitStudentAdapter extends BaseAdapter {
    private Context context;
    private List<Student> studentList;

    public CommitStudentAdapter(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.student_info_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Student student = studentList.get(position);
        String gender = student.getSex();
        int type;
        // A missing sex counts as male here, so only a non-null value other than "男" gets the
        // female placeholder; type 1 means male and 0 female.
        if (gender == null || "男".equals(gender)) {
            type = 1;
        } else {
            type = 0;
        }
        // The portrait name is appended without an emptiness check. While loading, the gender's
        // default image is the placeholder, and if the load fails the same image is shown as the
        // error image.
        Glide.with(context).load("http://app.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .placeholder(type != 0 ? R.drawable.man_default : R.drawable.female_default)
                .error(type != 0 ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.icon);
        holder.companyName.setText(student.getCompanyName());
        holder.jobPosition.setText(student.getOffice());
        holder.studentName.setText(student.getName());
        return convertView;
    }

    class Holder {
        ImageView icon;
        TextView studentName;
        TextView companyName;
        TextView jobPosition;
        /**
         * Looked up only so that it can be hidden.
         */
        ImageView selectStudent;

        Holder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            studentName = (TextView) itemView.findViewById(R.id.tv_student_name);
            companyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            jobPosition = (TextView) itemView.findViewById(R.id.tv_job_position);
            selectStudent = (ImageView) itemView.findViewById(R.id.cb_select_student);
            // Hidden in every row because this list is display-only.
            selectStudent.setVisibility(View.GONE);
        }

    }
}
