/*
 * Feeds a RecyclerView of contract images that ends with an add tile while there is room. imgPaths
 * holds the real images and then, when below the cap, a kind-3 ImageSource whose url is the
 * add_default drawable id written as text; mRealCount counts only the real images, so
 * getImagePaths and getRealCount leave out the tile. The cap is 2 in ID-card mode and 5 otherwise.
 * addItem inserts before the last entry and drops that last entry once the cap is reached,
 * setImagePaths rebuilds the whole list, and onBindViewHolder loads each entry according to its
 * source kind.
 */
package com.pelralia.fuhuishun.view.contract_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.utils.CacheDirectory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContractImageAdapter extends RecyclerView.Adapter<ContractImageAdapter.ViewHolder> {

    private List<ImageSource> imgPaths = new ArrayList<>();//这里是图片路径的地方
    private Context mContext;
    /**
     * Number of leading imgPaths entries that are real images; the add tile, when present, is
     * always the entry after them.
     */
    private int mRealCount;//这个值代表真正的图片数量，因为后面会多加一个
    /**
     * Stays false with the one-argument constructor, giving the cap of 5.
     */
    private boolean idCard; //是否是身份证图片

    /**
     * addItem on an empty list appends the tile and counts it, so mRealCount is reset to 0
     * afterwards.
     */
    public ContractImageAdapter(Context context) {
        mContext = context;
        addItem(3, "" + R.drawable.add_default);
        mRealCount = 0;
    }

    /**
     * idCard is assigned only after addItem runs, which is harmless here because one entry reaches
     * neither cap.
     */
    public ContractImageAdapter(Context context, boolean isIdCard) {
        mContext = context;
        addItem(3, "" + R.drawable.add_default);
        mRealCount = 0;
        idCard = isIdCard;
    }

    /**
     * Below the cap the tile is appended to the passed list itself, so the caller's list grows by
     * one; at or above it no tile is added and every image is kept, so 7 images outside ID mode
     * give 7 entries and mRealCount 7.
     */
    public void setImagePaths(List<ImageSource> mImagePaths) {
        imgPaths.clear();
        if (mImagePaths.size() < 2 && idCard){
            mRealCount = mImagePaths.size();
            mImagePaths.add(ImageSource.create(3, "" + R.drawable.add_default));
            imgPaths.addAll(mImagePaths);
        } else if (mImagePaths.size() < 5 && !idCard) {
            mRealCount = mImagePaths.size();
            mImagePaths.add(ImageSource.create(3, "" + R.drawable.add_default));
            imgPaths.addAll(mImagePaths);
        } else {
            mRealCount = mImagePaths.size();
            for (int i = 0; i < mImagePaths.size(); i++) {
                imgPaths.add(mImagePaths.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the first mRealCount entries into a new list, which relies on the tile being last.
     */
    public List<ImageSource> getImagePaths() {
        List<ImageSource> copyPaths = new ArrayList<>();
        for (int i = 0; i < mRealCount; i++) {//用了到mRealcount，很好的过滤了最后一个图片
            copyPaths.add(imgPaths.get(i));
        }
        return copyPaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * from is the source kind read by onBindViewHolder; a null or empty path is ignored, and a new
     * entry goes before the last one, where the tile sits.
     */
    public void addItem(int from, String path) {
        if (TextUtils.isEmpty(path))
            return;
        int size = imgPaths.size();
        if (size == 0) {
            imgPaths.add(ImageSource.create(from, path));
        } else {
            imgPaths.add(imgPaths.size() - 1, ImageSource.create(from, path));
        }
        mRealCount++;

        // Outside ID mode, 4 images plus the tile become 6 entries, so the tile is removed and
        // mRealCount set to 5; in ID mode, 1 image plus the tile become 3 entries, the tile goes
        // and mRealCount becomes 2.
        int count = imgPaths.size();
        if (idCard && count >= 3){
            imgPaths.remove(count - 1);
            mRealCount = 2;
        }

        if (count >= 6) {
            imgPaths.remove(count - 1);
            mRealCount = 5;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageSource imageSource = imgPaths.get(position);
        switch (imageSource.getFrom()) {
            case 1://缓存目录中的图片，不存在时从服务器加载
                // A kind-1 url is a file name under the cache directory.
                File file = new File(new CacheDirectory().getDirectory().getAbsolutePath() + File.separator + imageSource.getUrl());
                if (file.exists()) {
                    // DiskCacheStrategy.SOURCE makes Glide keep the original undecoded data on
                    // disk.
                    Glide.with(mContext).load(file).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.news_default_s).into(holder.item_image);
                } else {
                    Glide.with(mContext).load("http://sandbox.example/UploadedFile/" + imageSource.getUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.news_default_s).into(holder.item_image);
                }
                break;
            case 2://本地文件路径
                File image = new File(imageSource.getUrl());
                // If the local file is missing nothing is loaded, and the view keeps whatever it
                // last showed.
                if (image.exists()) {
                    Glide.with(mContext).load(image).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.news_default_s).into(holder.item_image);
                }
                break;
            case 3://默认
                // Turns the drawable id back from the text stored when the tile was created; a
                // non-numeric url here would throw.
                holder.item_image.setImageResource(Integer.parseInt(imageSource.getUrl()));
                break;
        }
    }

    /**
     * 真正的图片个数
     */
    public int getRealCount() {
        return mRealCount;
    }

    @Override
    public int getItemCount() {
        // Counts the add tile too; callers wanting only images use getRealCount.
        return imgPaths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image;

        public ViewHolder(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
        }


    }
}
