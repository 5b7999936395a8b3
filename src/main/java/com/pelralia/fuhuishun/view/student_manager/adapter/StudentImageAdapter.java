/*
 * Shows a list of image strings as 80dp thumbnails. A string that names an existing local file is
 * loaded from disk; any other string is treated as a file name under the remote UploadedFile
 * folder. Tapping a thumbnail opens a full-screen ImagePreviewDialog for that string. The
 * constructor replaces a null list with an empty one. setList stores its argument as given, so it
 * needs a non-null list because getItemCount calls size on it.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.widget.dialog.ImagePreviewDialog;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentImageAdapter extends RecyclerView.Adapter<StudentImageAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> imgs = new ArrayList<>();

    public StudentImageAdapter(Context mContext, List<String> imgs) {
        this.mContext = mContext;
        // A null argument keeps the empty ArrayList from the field initializer, so a freshly built
        // adapter always has a list to count.
        this.imgs = imgs == null ? this.imgs : imgs;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so the item layout's own
        // parameters are applied inside the RecyclerView.
        ViewHolder viewHolder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_image, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String img = imgs.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is read from imgs when the tap happens, not when the row was bound,
                // so it reflects the list set most recently by setList.
                new ImagePreviewDialog(mContext, R.style.fullDialog, imgs.get(position)).show();
            }
        });
        File temp = new File(img);
        // The existence check decides between the local and remote paths. A string that does not
        // exist on disk at bind time is always sent to the remote URL.
        if (temp.exists()) {
            Glide.with(mContext)
                    .load(temp)
                    .override(CommonUtil.dpToPx(mContext, 80.0F), CommonUtil.dpToPx(mContext, 80.0F))
                    .placeholder(R.drawable.news_default_s)
                    .into(holder.item_image);
        } else {
            Glide.with(mContext)
                    .load("http://images.example/UploadedFile/" + img)
                    .override(CommonUtil.dpToPx(mContext, 80.0F), CommonUtil.dpToPx(mContext, 80.0F))
                    .placeholder(R.drawable.news_default_s)
                    .into(holder.item_image);
        }

    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    public void setList(List<String> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;

        public ViewHolder(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
