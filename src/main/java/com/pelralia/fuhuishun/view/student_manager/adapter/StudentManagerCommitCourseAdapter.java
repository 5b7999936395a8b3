/*
 * ListView adapter that shows the courses in a StudentSelectCourse bean. Each row shows a
 * one-based numbered course name and a price. The row list is read from the bean on every call, so
 * changes to getCourseMains appear after notifyDataSetChanged.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.StudentSelectCourse;
import com.pelralia.fuhuishun.utils.NumberFormatter;

public class StudentManagerCommitCourseAdapter extends BaseAdapter {

    private Context context;
    private StudentSelectCourse activity;

    public StudentManagerCommitCourseAdapter(Context context, StudentSelectCourse activity){
        this.context=context;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        // The bean's getCourseMains must return a non-null list, because its size is taken
        // directly.
        return activity.getCourseMains().size();
    }

    @Override
    public Object getItem(int i) {
        return activity.getCourseMains().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_layout_commit_studentmanager_course,null);
            holder=new Holder(view);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }

        StudentSelectCourse.CourseMainsBean mainsBean = activity.getCourseMains().get(i);
        holder.tv_course_name.setText(NumberFormatter.format(i+1)+"."+mainsBean.getName());
        // Price rules: a null fee shows 免费; a fee that parses to within 0.000001 of zero, such as
        // "0.0", shows 免费; a number like "30" shows "30元".
        if(mainsBean.getFee()!=null){
            try {
                if(Math.abs(Double.parseDouble(mainsBean.getFee())) < 0.000001){
                    holder.tv_price.setText("免费");
                }else{
                    holder.tv_price.setText(mainsBean.getFee()+"元");
                }
            }catch (Exception e){

            }
        }else{
            holder.tv_price.setText("免费");
        }

        return view;
    }

    class Holder{
        TextView tv_course_name,tv_price;

        Holder(View v){
            tv_price=(TextView)v.findViewById(R.id.tv_price);
            tv_course_name=(TextView)v.findViewById(R.id.tv_course_title);
        }
    }
}
