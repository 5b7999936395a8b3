/*
 * Backs a list of students who have signed up. Each row shows the student's name, company,
 * position, a round portrait and status icons, and the list can be filtered by name. Two lists are
 * kept: allStudentList always holds the full set from the last updateStudentList call, and
 * studentList holds what is shown, so getCount, getItem and getView all read studentList. The
 * filter from getFilter scans allStudentList and swaps its matches into studentList, so each new
 * query starts from the full set rather than from the previous result.
 */
package com.pelralia.fuhuishun.view.activity_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.PinyinUtils;
import com.pelralia.fuhuishun.widget.StatusIconsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名学生列表 adapter
 */
public class AppliedStudentAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The rows currently displayed. publishResults replaces it with the filter's result list, so
     * it is not always the list created in the constructor.
     */
    private List<Student> studentList;
    private List<Student> allStudentList = new ArrayList<>();
    /**
     * When true, rows show reset status icons instead of payment, check, contract and ID-check
     * states. Only the two-argument update changes it; the one-argument update keeps the previous
     * value.
     */
    private Boolean isFree = false;

    public AppliedStudentAdapter(Context context) {
        this.context = context;
        studentList = new ArrayList<>();
    }

    /**
     * Copies the given list into both lists, which discards any earlier filter result. Later
     * changes to the caller's list are not seen until the next update.
     */
    public void updateStudentList(List<Student> studentList) {
        this.studentList.clear();
        this.studentList.addAll(studentList);
        this.allStudentList.clear();
        this.allStudentList.addAll(studentList);
        notifyDataSetChanged();
    }

    public void updateStudentList(List<Student> studentList, boolean isFree) {
        this.studentList.clear();
        this.studentList.addAll(studentList);
        this.allStudentList.clear();
        this.allStudentList.addAll(studentList);
        this.isFree = isFree;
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
        // Ids are row positions, so they shift whenever filtering changes the displayed list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.applied_student_item, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Student student = studentList.get(position);
        holder.tvStudentName.setText(student.getName());
        holder.tvCompanyName.setText(student.getCompanyName());
        holder.tvJobPosition.setText(student.getOffice());
        if (isFree) {
            holder.payTextWrapper.resetIcons();
        } else {
            holder.payTextWrapper.updateStatus(student.getPayState(), student.getCheckResult(), student.getContractState(),
                                                student.getIdcheckResult());
        }

        boolean isMale;
        String sex = student.getSex();
        // Only an exact "男" value counts as male; a null or any other value falls back to the
        // female default image.
        if (sex != null && sex.equals("男")) {
            isMale = true;
        } else {
            isMale = false;
        }
        // The portrait URL is the fixed upload location plus the student's portrait name. The same
        // gender-based default drawable is used as the placeholder while loading and as the error
        // image.
        String path = "http://sandbox.example/UploadedFile/" + student.getPortraitName();
        Glide.with(context).load(path).bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(!isMale ? R.drawable.female_default : R.drawable.man_default)
                .into(holder.ivIcon);

        return view;
    }

    private class ViewHolder {
        RelativeLayout rlStudent;
        ImageView ivIcon;
        TextView tvStudentName;
        TextView tvCompanyName;
        TextView tvJobPosition;
        StatusIconsHelper payTextWrapper;

        ViewHolder(View view) {
            rlStudent = (RelativeLayout) view.findViewById(R.id.rl_student);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvStudentName = (TextView) view.findViewById(R.id.tv_student_name);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
            tvJobPosition = (TextView) view.findViewById(R.id.tv_job_position);
            ImageView ivPayProof = (ImageView) view.findViewById(R.id.pay_proof);
            ImageView ivContract = (ImageView) view.findViewById(R.id.contract);
            ImageView ivIdCheck = (ImageView) view.findViewById(R.id.id_check);
            // The three icon views are handed to StatusIconsHelper, which getView then drives
            // through updateStatus or resetIcons.
            payTextWrapper = new StatusIconsHelper(ivIdCheck, ivPayProof, ivContract, true);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Student> list = new ArrayList<>();
                for (Student student : allStudentList) {
                    if (student != null && !TextUtils.isEmpty(student.getName())) {
                        // A student matches if the PinyinUtils.toPinyin form of the name contains
                        // the lowercased query, or if the raw name contains the query as typed.
                        // For example, typing a Chinese character that appears in the name matches
                        // through the second test. Students that are null or have empty names are
                        // never included.
                        if (PinyinUtils.toPinyin(student.getName()).contains(constraint.toString().toLowerCase())
                                || student.getName().contains(constraint)) {
                            list.add(student);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.count = list.size();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list with the new ArrayList built in performFiltering;
                // allStudentList is left untouched for the next query.
                studentList = (List<Student>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
