/*
 * Feeds a ListView-style BaseAdapter with one row per Lecturer from the list given to the
 * constructor, showing name, address, joined teacher types and a circular portrait in the shared
 * item layout. The list is kept by reference, so getCount and getView read the caller's list as it
 * is at each call, and getItemId simply returns the position. getView reuses a recycled row's
 * ViewHolder through the view tag and then sets every field again, so values from an earlier row
 * do not linger.
 */
package com.pelralia.fuhuishun.view.teacher_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Lecturer;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * Description : 老师中心老师列表数据适配器
 **/
public class LecturerAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Lecturer> lecturerList;

    public LecturerAdapter(Context context, List<Lecturer> lecturerList){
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
        ViewHolder  holder;
        // A row is inflated only when no recycled view is offered. Its holder is stored as the tag
        // so that later calls can fetch it back.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lectuere_item,null,false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The views are looked up again on every call, for new and recycled rows alike, before any
        // field is set.
        holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
        holder.tvName = (TextView)convertView.findViewById(R.id.tv_lecturer_name);
        holder.tvType = (TextView)convertView.findViewById(R.id.tv_lecturer_type);
        holder.tvExperience = (TextView)convertView.findViewById(R.id.tv_work_experience);

        Lecturer lecturer = lecturerList.get(position);
        holder.tvName.setText(lecturer.getName());
        // A null or empty address is shown as empty text.
        holder.tvExperience.setText(TextUtils.isEmpty(lecturer.getAddress())?"":lecturer.getAddress());
        // Only an exact match with the male literal counts as male. Any other value, null
        // included, picks the female default images.
        boolean isMale = "男".equals(lecturer.getSex());
        //设置老师类型
        List<String> lecturerTypeList = lecturer.getLecturerTypes();
        // When the types list is null, tvType is set to empty text.
        if(lecturerTypeList!=null){
            StringBuilder s = new StringBuilder();
            // Puts a comma and tab between types, with nothing after the last one, and a null
            // entry adds empty text. For example, [A, null, C] gives "A,\t,\tC".
            for (int i = 0; i < lecturerTypeList.size(); i++) {
                String type = lecturerTypeList.get(i)==null?"":lecturerTypeList.get(i);
                if (i != lecturerTypeList.size() - 1) {
                    s.append(type).append(",\t");
                } else {
                    s.append(type).append("");
                }
            }
            holder.tvType.setText(s);
        } else {
            holder.tvType.setText("");
        }
        // The URL is a fixed prefix plus the portrait name. The image is cropped to a circle, and
        // the same sex-based default serves as the placeholder while loading and as the fallback
        // on error.
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + lecturer.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.ivIcon);
        return convertView;

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the four row views. It is attached to each row as its tag in getView.
     */
    private class ViewHolder{
       ImageView ivIcon;
       TextView tvName;
       TextView tvType;
       TextView tvExperience;
    }
}
