/*
 * Shows a contract's images, given as ContractData.ImagesBean entries whose file ids are appended
 * to the server upload base, each loaded at an 80dp square with a placeholder. Taps are reported
 * by position to an optional ClickListener. The constructor and setList keep the caller's list by
 * reference, so it must not be null and changes to it need a notify call.
 */
package com.pelralia.fuhuishun.view.contract_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The empty list is always replaced by the constructor's argument.
     */
    private List<ContractData.ImagesBean> imgs = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ClickListener clickListener;

    public ImageAdapter(Context context, List<ContractData.ImagesBean> imgs) {
        this.mContext = context;
        this.imgs = imgs;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_image, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The entry's file id becomes the file name after the upload base; both override sizes are
        // 80dp turned into pixels by CommonUtil.dpToPx.
        String imgPath = imgs.get(position).getFileId();
        Glide.with(mContext).load("http://sandbox.example/UploadedFile/" + imgPath).override(CommonUtil.dpToPx(mContext, 80.0F), CommonUtil.dpToPx(mContext, 80.0F)).placeholder(R.drawable.news_default_s).into(holder.item_image);

        // position is fixed at bind time, so a tap reports the index the row had when it was last
        // bound.
        holder.item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAdapterItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }


    /**
     * Swaps the reference and redraws every row.
     */
    public void setList(List<ContractData.ImagesBean> imgs) {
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

    /**
     * Passing null clears the listener, so taps then do nothing.
     */
    public void setOnItemClickLisetener(ClickListener listeners) {
        this.clickListener = listeners;
    }

    public interface ClickListener {
        void onAdapterItemClick(int position);
    }
}
