/*
 * Binds a list of Assistant entries into rows that show name, phone, position and a round avatar.
 * The list is held by reference and read by onBindViewHolder and getItemCount. Each ViewHolder
 * looks up its four views once, when its row is inflated.
 */
package com.pelralia.fuhuishun.view.company_info.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Assistant;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @description  公司某区域的代理
 */
public class CompanyAgentAdapter extends RecyclerView.Adapter<CompanyAgentAdapter.ViewHolder> {

    private Context mContext;
    private List<Assistant> mList;
    private LayoutInflater mInflater;
    private int mType;

    public CompanyAgentAdapter(List<Assistant> list, Context context, int type) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take layout params from the RecyclerView without
        // being attached twice.
        View itemView = mInflater.inflate(R.layout.item_company_agent,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Assistant assistant = mList.get(position);
        holder.tvAgentName.setText(assistant.getName());
        holder.tvPhone.setText(assistant.getPhone());
        holder.tvPosition.setText(assistant.getPosition());
        // The avatar URL is the upload path followed by the assistant id. The image is
        // center-cropped and cut to a circle, and man_default shows while loading and when the
        // load fails.
        Glide.with(mContext)
                .load("http://app-server.example/UploadedFile/" + assistant.getId())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .centerCrop()
                .error(R.drawable.man_default)
                .placeholder(R.drawable.man_default)
                .into(holder.ivAvatar);

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null; its size is read on each call, so
        // changes to it appear after a notify.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAgentName;
        private TextView tvPhone;
        private TextView tvPosition;
        private ImageView ivAvatar;

        public ViewHolder(View view) {
            super(view);
            tvAgentName = (TextView) view.findViewById(R.id.tv_agent_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_agent_phone);
            tvPosition = (TextView) view.findViewById(R.id.tv_agent_position);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_agent_avatar);
        }
    }

}
