/*
 * Binds lecturer entries to rows that show a circular portrait, the lecturer's name and the
 * lecturer types joined by commas. getItemCount and onBindViewHolder read whichever list was last
 * given to the constructor or to setLectures. Portraits are loaded with Glide from the upload
 * folder by portrait name, with a gender-based default image shown while loading and on error.
 */
package com.pelralia.fuhuishun.deprecated.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.LectureInfo;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

@Deprecated
public class LecturerAdapter extends RecyclerView.Adapter<com.pelralia.fuhuishun.deprecated.course.adapter.LecturerAdapter.ViewHolder> {

    private List<LectureInfo> lectures;
    private Context context;

    public LecturerAdapter(List<LectureInfo> lectures, Context context) {
        this.lectures = lectures;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row. Callers may pass the same list they gave
     * before, after changing its contents.
     */
    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_lecture_info, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        int gender_default = R.drawable.man_default;

        LectureInfo lectureInfo = lectures.get(position);

        // Any value other than "男", including null, gets the female images.
        boolean isMale = "男".equals(lectureInfo.getSex());
        List<String> typeList = lectureInfo.getLecturerTypes();
        // Each type is followed by a comma; for example, [A, B] builds "A,B,", and the trailing
        // comma is cut below.
        StringBuilder stb = new StringBuilder();
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                stb.append(typeList.get(i)).append(",");
            }
        }

        // remove last ","
        String types = stb.toString();
        // Skipped when the type list is null or empty, because substring(0, -1) on an empty string
        // would throw.
        if (!TextUtils.isEmpty(types)) {
            types = types.substring(0, types.length() - 1);
        }

        String introduce = types;

        viewHolder.introView.setText(introduce);
        viewHolder.nameView.setText(lectureInfo.getName());

        // The portrait name is appended to the upload-folder base unchanged.
        String portraitUrl = "http://sandbox.example/UploadedFile/" + lectureInfo .getPortraitName();
        // The loaded bitmap is cropped to a circle, and both the placeholder and the error image
        // are chosen by isMale.
        Glide.with(context).load(portraitUrl)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .error(isMale ? gender_default : R.drawable.female_default)
                .into(viewHolder.portraitView);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    /**
     * Holds the three row views found once at creation, so binding doesn't search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView portraitView;
        TextView nameView;
        TextView introView;

        public ViewHolder(View itemView) {
            super(itemView);

            portraitView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_lecturer_name);
            introView = (TextView) itemView.findViewById(R.id.tv_introduce);
        }
    }
}
