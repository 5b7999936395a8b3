/*
 * Shows students in the lecturer row layout, with name in the name view, company name in the type
 * view and office in the experience view. getView reuses a recycled row's holder from its tag,
 * looks the views up again and sets every field. It then loads a circular portrait with Glide at a
 * fixed 80dp square, using default images chosen by sex. The student list is kept by reference, so
 * count and rows follow the caller's list, and item ids are plain positions.
 */
package com.pelralia.fuhuishun.view.teacher_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * Description : 老师中心学生信息列表数据适配器
 **/
public class StudentInformationAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The students to display, kept by reference and read by getCount, getItem and getView.
     */
    private List<Student> lecturerList;

    public StudentInformationAdapter(Context context, List<Student> lecturerList) {
        this.context = context;
        this.lecturerList = lecturerList;

    }

    @Override
    public int getCount() {
        return lecturerList.size();
    }

    @Override
    public Object getItem(int position) {
        return lecturerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when nothing is recycled. The holder rides on the row as its tag
        // so that reuse can find it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lectuere_item, null, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up again on every call, whether the row is new or recycled.
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_lecturer_name);
        holder.tvType = (TextView) convertView.findViewById(R.id.tv_lecturer_type);
        holder.tvExperience = (TextView) convertView.findViewById(R.id.tv_work_experience);


        Student student = lecturerList.get(position);
        // Company name and office are set directly into the type and experience views, with no
        // empty check.
        holder.tvName.setText(student.getName());
        holder.tvType.setText(student.getCompanyName());
        holder.tvExperience.setText(student.getOffice());
        // Only an exact match with the male literal counts as male. Null or any other value picks
        // the female defaults.
        boolean isMale = "男".equals(student.getSex());
        // Requests the image at an 80dp square, converted to pixels by CommonUtil.dpToPx, and
        // crops it to a circle. The sex-based default shows while loading and on error.
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .override(CommonUtil.dpToPx(context, 80.0F), CommonUtil.dpToPx(context, 80.0F))
                .into(holder.ivIcon);
        return convertView;

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the four row views and is stored as each row's tag.
     */
    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvType;
        TextView tvExperience;
    }
}
