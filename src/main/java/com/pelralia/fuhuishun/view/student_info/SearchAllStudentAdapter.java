/*
 * Draws one row per student with name, company, job title and a round portrait, and tracks at most
 * one selected row. selectPosition holds the chosen index or -1: check updates it when a row's
 * select icon is tapped, setList resets it, and getSelectStudents turns it into a list of zero or
 * one student. getView hides the select icon in every row, though the icon still gets its click
 * listener.
 */
package com.pelralia.fuhuishun.view.student_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class SearchAllStudentAdapter extends BaseAdapter {

    private Context context;
    private List<Student> studentList;
    /**
     * -1 means nothing is selected; any other value is an index into studentList.
     */
    private int selectPosition = -1;
    /**
     * Overwritten by each getView call for the row being drawn; check uses its own local holder
     * instead.
     */
    ViewHolder holder;

    /**
     * Keeps the caller's list reference, so changes the caller makes in place appear after
     * notifyDataSetChanged.
     */
    public SearchAllStudentAdapter(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    public void setList(List<Student> studentList) {
        selectPosition = -1;
        this.studentList = studentList;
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
        // Row ids are positions, so they do not follow a student when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.student_item, null, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Child views are looked up again on every call, even for a recycled row whose holder
        // already has them.
        holder.rlStudent = (RelativeLayout) convertView.findViewById(R.id.rl_student);
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.tvStudentName = (TextView) convertView.findViewById(R.id.tv_student_name);
        holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
        holder.office = (TextView) convertView.findViewById(R.id.tv_job_position);
        holder.cbSelect = (ImageView) convertView.findViewById(R.id.cb_select_student);

        Student student = studentList.get(position);
        holder.tvStudentName.setText(student.getName());
        holder.tvCompanyName.setText(student.getCompanyName());
        holder.office.setText(student.getOffice());

        holder.cbSelect.setVisibility(View.GONE);
        // The position is stored on the icon so the listener reads the position the row currently
        // shows, since a recycled row gets a new tag each time it is drawn.
        holder.cbSelect.setTag(position);
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                check(parent, (ImageView) v, selectPosition, position);
            }
        });

        // Any sex value other than "男" gets the female placeholder, including a null sex.
        boolean isMan = "男".equals(student.getSex());
        // The portrait URL is the fixed upload path plus getPortraitName, cropped to a circle by
        // the transformation.
        Glide.with(context)
                .load("http://sandbox.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.ivIcon);
        return convertView;
    }

    // Single selection: toggles the tapped row and unchecks the previously selected visible row.
    private void check(ViewGroup parent, ImageView newView, int oldPosition, int newPosition) {
        // With row 2 selected, tapping row 5 sets selectPosition to 5 and unchecks the visible row
        // tagged 2; tapping row 5 again sets it back to -1.
        if (oldPosition == newPosition) {
            newView.setImageResource(R.drawable.un_select);
            selectPosition = -1;
        } else {
            selectPosition = newPosition;
            newView.setImageResource(R.drawable.select);
            if (oldPosition != -1) {
                // Only rows currently attached to the list are scanned, and each child must carry
                // the ViewHolder tag set in getView for the casts to hold.
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    ViewHolder holder = (ViewHolder) child.getTag();
                    int position = (int) holder.cbSelect.getTag();
                    if (position == oldPosition) {
                        holder.cbSelect.setImageResource(R.drawable.un_select);
                    }
                }

            }
        }
    }

    public List<Student> getSelectStudents() {
        List<Student> list = new ArrayList<>();
        // A new list each call: empty when nothing is selected, otherwise the one student at
        // selectPosition.
        if (selectPosition != -1) {
            list.add(studentList.get(selectPosition));
        }
        return list;
    }

    private class ViewHolder {
        ImageView ivIcon;
        ImageView cbSelect;
        TextView tvStudentName, tvCompanyName;
        TextView office;
        RelativeLayout rlStudent;
    }
}
