/*
 * Binds a list of students to rows that show a round portrait, name, company and office, plus an
 * apply button whose action depends on the student's show value. A value of -1 gives the button a
 * distinct background and sends taps to the optional OnApplyNotShowListener with the row position.
 * Any other value opens StudentSelectActionsActivity with the student as the student extra.
 * Binding also writes into each Student: the adapter's type, and a studentId taken from id when it
 * is empty.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AddAdapter extends BaseAdapter {
    /**
     * Stamped onto every bound student; it is 0 unless the three-argument constructor sets it.
     */
    private int type = 0;
    private Context context;
    private List<Student> studentList;
    /**
     * May stay null, in which case taps on rows with show -1 do nothing.
     */
    private OnApplyNotShowListener listener;

    public AddAdapter(Context context, List<Student> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    public AddAdapter(Context context, List<Student> studentList, int type) {
        this.context = context;
        this.studentList = studentList;
        this.type = type;
    }


    /**
     * Swaps in the given list by reference and redraws, so later changes to that list appear on
     * the next redraw.
     */
    public void setStudentList(List<Student> studentList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.student_add_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        final Student student = studentList.get(position);
        // The bean is changed during binding, so a student passed on from this row carries this
        // adapter's type.
        student.setType(type);
        // Rows without a studentId reuse the id, and the fallback is written back before the
        // student can be handed on.
        if (TextUtils.isEmpty(student.getStudentId())) {
            student.setStudentId(student.getId());
        }
        holder.tvStudentName.setText(student.getName());
        holder.tvCompanyName.setText(student.getCompanyName());
        holder.office.setText(student.getOffice());

        // The background is changed for -1 and set back to the row's original one otherwise, so a
        // recycled row shows the look of the student it is bound to.
        if (student.getShow() == -1)
            holder.btnBeginApply.setBackgroundResource(R.drawable.shape_apply_not_show);
        else holder.btnBeginApply.setBackgroundDrawable(holder.defaultApplyBackground);
        // A fresh listener on each bind captures this row's student and position, so a recycled
        // view acts for the item it now shows.
        holder.btnBeginApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (student.getShow() != -1) {
                    Intent intent = new Intent(context, StudentSelectActionsActivity.class);
                    intent.putExtra("student", student);
                    context.startActivity(intent);
                } else {
                    // The position is the index into studentList, which the listener can use to
                    // find the student.
                    if (listener != null) listener.searchSecondaryInfo(position);
                }
            }
        });
        // Any value other than "男", including none, gets the female placeholder.
        int defaultIcon = "男".equals(student.getSex()) ? R.drawable.man_default : R.drawable.female_default;
        // With a portrait name, the image is fetched from the upload path, cropped to a circle and
        // cached as source data, with the gender default as placeholder and error image. Without
        // one, the default resource is loaded directly.
        if (!TextUtils.isEmpty(student.getPortraitName())) {
            Glide.with(context)
                    .load("http://app.example/UploadedFile/" + student.getPortraitName())
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(defaultIcon)
                    .placeholder(defaultIcon)
                    .into(holder.ivIcon);
        } else Glide.with(context).load(Integer.valueOf(defaultIcon)).error(defaultIcon).into(holder.ivIcon);

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rlStudent;
        ImageView ivIcon;
        TextView tvStudentName;
        TextView tvCompanyName;
        TextView office;// 岗位
        Button btnBeginApply;
        /**
         * Read once when the row view is built, before any change, so binding can restore the
         * row's original background.
         */
        Drawable defaultApplyBackground;

        public ViewHolder(View itemView) {
            rlStudent = (RelativeLayout) itemView.findViewById(R.id.rl_student);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvStudentName = (TextView) itemView.findViewById(R.id.tv_student_name);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            office = (TextView) itemView.findViewById(R.id.tv_job_position);
            btnBeginApply = (Button) itemView.findViewById(R.id.btn_begin_apply);
            defaultApplyBackground = btnBeginApply.getBackground();
            itemView.setTag(this);
        }
    }

    public void setOnApplyNotShowListener(OnApplyNotShowListener listener) {
        this.listener = listener;
    }


    /**
     * Callback for apply taps on students whose show value is -1.
     */
    public interface OnApplyNotShowListener {
        void searchSecondaryInfo(int position);
    }
}
