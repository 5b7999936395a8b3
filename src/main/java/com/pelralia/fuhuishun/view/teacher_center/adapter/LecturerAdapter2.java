/*
 * Shows the same lecturer rows as the list adapter, but through RecyclerView: onCreateViewHolder
 * inflates the shared item layout, each ViewHolder looks up its views once, and onBindViewHolder
 * fills name, address, joined types and a circular portrait. An optional ItemViewClickListener,
 * set with setOnItemClickListener, is told the row's layout position and the clicked view. The
 * lecturer list is kept by reference, so getItemCount and binding always read the caller's current
 * list.
 */
package com.pelralia.fuhuishun.view.teacher_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Lecturer;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Description : 老师中心老师列表数据适配器
 **/
public class LecturerAdapter2 extends RecyclerView.Adapter<LecturerAdapter2.ViewHolder> {
    private Context context;
    private List<Lecturer> lecturerList;
    /**
     * Stays null until setOnItemClickListener is called, and row clicks are ignored while it is
     * null. The click handler reads this field at click time, so it can be set or replaced after
     * the rows exist.
     */
    private ItemViewClickListener onItemClickListener;

    public void setOnItemClickListener(ItemViewClickListener listener) {
        this.onItemClickListener = listener;
    }

    public LecturerAdapter2(Context context, List<Lecturer> lecturerList) {
        this.context = context;
        this.lecturerList = lecturerList;
    }

    /**
     * Returns the lecturer at an adapter index. An index outside 0 to size-1 makes the list's get
     * throw.
     */
    public Lecturer getItem(int index) {
        return lecturerList.get(index);
    }

    /**
     * Inflates against the parent without attaching, so the row gets RecyclerView layout params
     * and the RecyclerView attaches it itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化viewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.lectuere_item, parent, false);


        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every field is set on each bind, because a holder is reused for other positions.
        Lecturer lecturer = lecturerList.get(position);
        holder.tvName.setText(lecturer.getName());
        holder.tvExperience.setText(TextUtils.isEmpty(lecturer.getAddress()) ? "" : lecturer.getAddress());
        // Only an exact match with the male literal counts as male. Null or any other value
        // selects the female defaults.
        boolean isMale = "男".equals(lecturer.getSex());
        //设置老师类型
        List<String> lecturerTypeList = lecturer.getLecturerTypes();
        // When types are null, tvType is cleared so no text from a previous binding remains.
        if (lecturerTypeList != null) {
            StringBuilder s = new StringBuilder();
            // Separates types with a comma and tab and adds nothing after the last one, with null
            // entries becoming empty text. For example, [X, Y] gives "X,\tY".
            for (int i = 0; i < lecturerTypeList.size(); i++) {
                String type = lecturerTypeList.get(i) == null ? "" : lecturerTypeList.get(i);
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
        // The portrait URL is a fixed prefix plus the portrait name. The image is cropped to a
        // circle, and the sex-based default is used both while loading and on error.
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + lecturer.getPortraitName())
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CropCircleTransformation(context)})
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.ivIcon);
    }

    /**
     * Reads the live list size, so the count follows changes the caller makes to the list.
     */
    @Override
    public int getItemCount() {
        return lecturerList.size();
    }


    /**
     * Finds the four views once per holder and attaches one click listener to the whole item view.
     * The listener is therefore set when the holder is created, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvType;
        TextView tvExperience;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_lecturer_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_lecturer_type);
            tvExperience = (TextView) itemView.findViewById(R.id.tv_work_experience);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The layout position is where the tapped row currently sits, and it is
                        // passed together with the clicked row view.
                        int position = getLayoutPosition();
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
        }
    }


}
