/*
 * Shows the student list through RecyclerView, binding name, company name and office into the
 * shared item layout and loading an 80dp circular portrait. Each ViewHolder finds its views once
 * and puts click and long-click handlers on the row's rl_student container. Those handlers read
 * the listener fields at event time, so setOnItemClickListener and setOnLongClickListener work
 * whether they are called before or after the rows appear. Both listeners receive the holder's
 * layout position and the tapped view. The list is kept by reference, so the count and bound rows
 * follow the caller's list.
 */
package com.pelralia.fuhuishun.view.teacher_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.event.ItemLongClickListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Description : 老师中心学生信息列表数据适配器
 **/
public class StudentInformationAdapter2 extends RecyclerView.Adapter<StudentInformationAdapter2.ViewHolder> {

    private Context context;
    private List<Student> lecturerList;
    /**
     * Stays null until setOnItemClickListener is called. While it is null, taps do nothing.
     */
    private ItemViewClickListener onItemClickListener;
    /**
     * Stays null until setOnLongClickListener is called. While it is null, long presses are still
     * consumed but reported to no one.
     */
    private ItemLongClickListener onItemLongClickListener;



    public void setOnItemClickListener(ItemViewClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLongClickListener(ItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public StudentInformationAdapter2(Context context, List<Student> lecturerList) {
        this.context = context;
        this.lecturerList = lecturerList;

    }

    /**
     * Inflates against the parent without attaching, so the row gets RecyclerView layout params
     * and is attached by the RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化viewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.lectuere_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    /**
     * The id is the position itself, so it depends only on where a student sits, not on which
     * student it is.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each bind sets every field, because holders are reused across positions.
        Student student = lecturerList.get(position);
        holder.tvName.setText(student.getName());
        holder.tvType.setText(student.getCompanyName());
        holder.tvExperience.setText(student.getOffice());
        // Only an exact match with the male literal counts as male. Null or anything else selects
        // the female defaults.
        boolean isMale = "男".equals(student.getSex());
        // The URL is a fixed prefix plus the portrait name, and the image is decoded at an 80dp
        // square converted by CommonUtil.dpToPx, then cropped to a circle.
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CropCircleTransformation(context)})
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMale ?R.drawable.man_default  : R.drawable.female_default )
                .override(CommonUtil.dpToPx(context, 80.0F), CommonUtil.dpToPx(context, 80.0F))
                .into(holder.ivIcon);

    }

    @Override
    public int getItemCount() {
        return lecturerList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvType;
        TextView tvExperience;
        /**
         * The inner container that receives clicks, rather than the whole item view.
         */
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_lecturer_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_lecturer_type);
            tvExperience = (TextView) itemView.findViewById(R.id.tv_work_experience);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_student);
            // The handler reads the listener when the tap happens, so a listener set after binding
            // still takes effect.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        // The layout position is where the tapped row is currently drawn.
                        int position = getLayoutPosition();
                        onItemClickListener.onItemClick(position,v);
                    }

                }
            });

            relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onItemLongClickListener!=null){
                        int position = getLayoutPosition();
                        onItemLongClickListener.onItemLongClick(position,v);
                    }
                    // Returns true in every case, so the long press is consumed and no ordinary
                    // click follows it, even when no listener is set.
                    return true;
                }
            });

        }
    }

}
