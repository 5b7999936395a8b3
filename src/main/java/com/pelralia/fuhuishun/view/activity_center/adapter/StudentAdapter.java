/*
 * Lists students with a round portrait and a checkbox image, allowing at most one to be selected
 * at a time. The chosen row is tracked only as selectPosition, with -1 meaning none. getView draws
 * each row's checkbox from it, and check updates it on a tap and repaints the affected visible
 * rows directly. getSelectStudents turns the position back into a list of zero or one student.
 */
package com.pelralia.fuhuishun.view.activity_center.adapter;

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

/**
 * 学生列表适配器
 */
public class StudentAdapter extends BaseAdapter {


    private Context context;
    private List<Student> studentList;
    private int selectPosition = -1;
    /**
     * A single holder field reused by every getView call; it only points at the row currently
     * being bound.
     */
    ViewHolder holder;

    public StudentAdapter(Context contex, List<Student> studentList) {
        this.context = contex;
        this.studentList = studentList;
    }

    /**
     * Swaps in the caller's list by reference and clears the selection, because the old position
     * may not refer to the same student, or exist at all, in the new list.
     */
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.student_item, null, false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Views are looked up on every bind, even for a recycled row whose holder already has
        // them.
        holder.rlStudent = (RelativeLayout) view.findViewById(R.id.rl_student);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.tvStudentName = (TextView) view.findViewById(R.id.tv_student_name);
        holder.tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
        holder.office = (TextView) view.findViewById(R.id.tv_job_position);
        holder.cbSelect = (ImageView) view.findViewById(R.id.cb_select_student);

        Student student = studentList.get(position);
        holder.tvStudentName.setText(student.getName());
        holder.tvCompanyName.setText(student.getCompanyName());
        holder.office.setText(student.getOffice());
        holder.cbSelect.setImageResource(selectPosition == position?R.drawable.select:R.drawable.un_select);
        // The row's position is stored on the checkbox so that check can find which visible child
        // shows the old selection.
        holder.cbSelect.setTag(position);
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curent = (int) v.getTag();
                // selectPosition is read at click time and passed as the old selection.
                check(parent,(ImageView) v,selectPosition,curent);
            }
        });

        // a missing sex counts as male
        boolean isMale;
        String sex = student.getSex();
        if (sex == null || sex.equals("男")) {
            isMale = true;
        } else {
            isMale = false;
        }
        String path = "http://sandbox.example/UploadedFile/" + student.getPortraitName();
        Glide.with(context).load(path).bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .error(!isMale ? R.drawable.female_default : R.drawable.man_default)
                .into(holder.ivIcon);

        return view;
    }

    /**
     * Tapping the selected row clears the selection. Tapping another row selects it and unchecks
     * the old one among the parent's visible children by matching their checkbox tags. For
     * example, with row 2 selected, tapping row 5 sets selectPosition to 5 and the child tagged 2
     * gets un_select. A row scrolled out of view instead picks up the right image in its next
     * getView.
     */
    private void check(ViewGroup group,ImageView currentView,int oldPosition,int currentPosition) {
        if(oldPosition == currentPosition) {
            currentView.setImageResource(R.drawable.un_select);
            selectPosition = -1;
        }else{
            selectPosition = currentPosition;
            currentView.setImageResource(R.drawable.select);
            if(oldPosition != -1) {
                for(int i = 0; i < group.getChildCount(); i++){
                    ViewHolder oldHolder = (ViewHolder) group.getChildAt(i).getTag();
                    int oldTag = (int) oldHolder.cbSelect.getTag();
                    if(oldTag == oldPosition){
                        oldHolder.cbSelect.setImageResource(R.drawable.un_select);
                    }
                }

            }
        }
    }

    private class ViewHolder {
        RelativeLayout rlStudent;
        ImageView ivIcon;
        TextView tvStudentName;
        TextView tvCompanyName;
        TextView office;
        ImageView cbSelect;
    }

    /**
     * Returns a new list holding the selected student, or an empty list when nothing is selected.
     */
    public List<Student> getSelectStudents() {
        List<Student> selectStudents = new ArrayList<>();
        if(selectPosition != -1) {
            selectStudents.add(studentList.get(selectPosition));
        }
        return selectStudents;
    }

}
