/*
 * Shows up to two proof images, each described by an ImageSource whose getFrom value chooses how
 * getUrl is read. A value of 1 means a file name under the remote UploadedFile folder, 2 means a
 * local file path, and any other value means a drawable resource id written as a number. Taps on
 * the image go to an IdProofAdapter.OnClickLastOrNotListener with the row position.
 * getImageSources returns the list the adapter reads from, so callers that change it must notify
 * the adapter themselves.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class IdProofWithAddAdapter extends RecyclerView.Adapter<IdProofWithAddAdapter.ViewHolder> {

    private static final int LAST_PIC_POSITION = 2;
    private Context context;
    private List<ImageSource> idImages;

    public IdProofWithAddAdapter(Context context, List<ImageSource> idImages) {
        this.context = context;
        this.idImages = idImages;
    }

    @Override
    public IdProofWithAddAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.pay_proof_pic_item, null, false);
        return new IdProofWithAddAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IdProofWithAddAdapter.ViewHolder holder, final int position) {
        // There is no null check here; getItemCount reports zero rows for a null list, so no bind
        // happens then.
        ImageSource imageSource = idImages.get(position);
        switch (imageSource.getFrom()) {
            case 1:
                //网络图片
                Glide.with(context)
                        .load("http://images.example/UploadedFile/" + idImages.get(position).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .error(R.drawable.news_default_s)
                        .placeholder(R.drawable.news_default_s)
                        .into(holder.ivIcon);

                break;
            case 2:
                //选择的图片
                Glide.with(context)
                        .load(new File(imageSource.getUrl()))
                        .crossFade()
                        .error(R.drawable.news_default_s)
                        .placeholder(R.drawable.news_default_s)
                        .into(holder.ivIcon);
                break;
            default:
                //添加图片
                holder.ivIcon.setImageResource(Integer.parseInt(imageSource.getUrl()));
                break;
        }
        // The click is attached to the ImageView, not to itemView, so only taps on the image
        // itself reach the listener. The position is captured when the row is bound.
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLastClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: a list of 3 gives 2 rows, a list of 1 gives 1, and null gives
        // 0. Entries from index 2 onward are never bound.
        return idImages == null ? 0 : (idImages.size() < 2 ? idImages.size() : 2);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }

    public void setOnClickLastListener(IdProofAdapter.OnClickLastOrNotListener listener) {
        this.listener = listener;
    }

    private IdProofAdapter.OnClickLastOrNotListener listener;


    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<ImageSource> getImageSources() {
        return idImages;
    }
}
