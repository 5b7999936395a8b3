/*
 * Binds a list of Assistant entries to rows that show a name, a phone number, a position label and
 * a circular avatar. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and
 * bindItem. The caller's list is kept by reference, so changes to it appear once the adapter is
 * notified. CompanyInfoAdapter creates one of these for each company row whose people list is not
 * empty.
 */
package com.pelralia.fuhuishun.deprecated.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Assistant;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

@Deprecated
public class CompanyAgentAdapter extends RecyclerView.Adapter {

    private List<Assistant> assistants;

    private Context context;

    private LayoutInflater inflater;

    public CompanyAgentAdapter(List<Assistant> assistants, Context context) {
        this.assistants = assistants;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_company_agent, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // The position argument is replaced by the holder's current adapter position, and that
        // value indexes assistants.
        position = holder.getAdapterPosition();
        Assistant assistant = assistants.get(position);
        holder.nameView.setText(assistant.getName());
        holder.phoneView.setText(assistant.getPhone());
        // The two manager labels that CompanyInfoFragment gives the manager entry it inserts are
        // shown unchanged. Any other county value is shown after a fixed prefix and a slash, so a
        // county "X" appears as the prefix followed by "/X".
        String county = assistant.getCounty();
        if ("省级经理".equals(county) || "市级经理".equals(county)){
            holder.positionView.setText(county);
        } else {
            holder.positionView.setText("智慧助理/" + county);
        }

        // The avatar path ends with the assistant id. Glide crops the image to a circle, and the
        // default person drawable shows while loading and when loading fails.
        Glide.with(context).load("http://server.example/UploadedFile/" + assistant.getId()).bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .centerCrop()
                .error(R.drawable.man_default)
                .placeholder(R.drawable.man_default)
                .into(holder.avatarView);

    }

    @Override
    public int getItemCount() {
        return assistants.size();
    }

    /**
     * Caches the four views of one row, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView positionView;
        private ImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_agent_name);
            this.phoneView = (TextView) itemView.findViewById(R.id.tv_agent_phone);
            this.positionView = (TextView) itemView.findViewById(R.id.tv_agent_position);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_agent_avatar);
        }
    }
}
