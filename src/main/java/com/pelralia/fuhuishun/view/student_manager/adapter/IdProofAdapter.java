/*
 * Shows a list of uploaded image file names as thumbnails that Glide loads from the UploadedFile
 * folder of the image host. The placeholder and error image depend on the row's position: rows
 * before LAST_PIC_POSITION get the news default image, and later rows get the add image. A tap on
 * a bound row is passed, with its position, to the listener set through setOnClickLastListener, if
 * there is one.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class IdProofAdapter extends RecyclerView.Adapter<IdProofAdapter.ViewHolder>{
    /**
     * Index from which rows show the add drawable instead of the news default. With the value 2,
     * rows 0 and 1 fall back to news_default_s and rows 2 and later fall back to add.
     */
    private static final int LAST_PIC_POSITION = 2;
    private Context context;
    private List<String> idImages;

    public IdProofAdapter(Context context, List<String> idImages){
        this.context=context;
        this.idImages=idImages;
    }

    @Override
    public IdProofAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.pay_proof_pic_item,null,false);
        return new IdProofAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IdProofAdapter.ViewHolder holder, final int position) {
        // The image name is appended straight to the upload URL, so each entry must be a bare file
        // name under UploadedFile.
        if (idImages!=null&&idImages.size()!=0) {
            Glide.with(context)
                    .load("http://images.example/UploadedFile/" + idImages.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .error(position < LAST_PIC_POSITION ? R.drawable.news_default_s : R.drawable.add)
                    .placeholder(position >= LAST_PIC_POSITION ? R.drawable.add : R.drawable.news_default_s)
                    .into(holder.ivIcon);
            // The click handler captures the position from bind time, so the listener receives the
            // index the row had when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLastClick(position);
                    }
                }
            });
        }else {
            Glide.with(context).load(R.drawable.add).crossFade().into(holder.ivIcon);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows; otherwise every list entry becomes a row.
        return idImages==null||idImages.size()==0?0:idImages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Callback that receives the adapter position of a tapped image; IdProofWithAddAdapter reuses
     * it.
     */
    public interface OnClickLastOrNotListener{
        void onLastClick(int position);
    }

    /**
     * While this stays null, taps on rows are ignored.
     */
    private OnClickLastOrNotListener listener;

    public void setOnClickLastListener(OnClickLastOrNotListener listener){
        this.listener=listener;
    }


}
