/*
 * Shows learners with avatar, name, company and office, and lets the list be searched by name or
 * by the pinyin of the name. Each filter pass scans the full list from the constructor or setList
 * and replaces only the displayed list with the results. setList points both references at the new
 * list and redraws. Clicks report the item's index in the full list rather than its displayed
 * position, so callers can index the list they supplied.
 */
package com.pelralia.fuhuishun.view.gather_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Learner;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.PinyinUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class LearnerChooseAdapter extends RecyclerView.Adapter<LearnerChooseAdapter.ViewHolder>
        implements Filterable {
    private Context mContext;
    private List<Learner> mList;
    /**
     * Not changed by filtering; only the constructor and setList assign it.
     */
    private List<Learner> mOrignlList;
    private LayoutInflater mInflater;
    /**
     * Public and nullable; clicks are dropped while it is null.
     */
    public OnItemClickListener mListener;

    /**
     * The same list object becomes both the displayed list and the full list, so every row shows
     * until a filter runs.
     */
    public LearnerChooseAdapter(Context context, List<Learner> list) {
        mContext = context;
        mList = list;
        mOrignlList = list;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query matches every learner, since both checks look for an empty
                // sequence.
                List<Learner> learnerList = new ArrayList<Learner>();

                for (Learner learner : mOrignlList) {
                    // The query is lowercased for the pinyin check only and compared as typed
                    // against the name.
                    if (PinyinUtils.toPinyin(learner.getName()).contains(charSequence.toString()
                            .toLowerCase()) || learner.getName().contains(charSequence)) {
                        learnerList.add(learner);
                    }
                }

                FilterResults results = new FilterResults();
                results.count = learnerList.size();
                results.values = learnerList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast to ArrayList holds because performFiltering always stores an ArrayList
                // in values.
                mList = (ArrayList<Learner>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAavtar;
        private TextView tvName;
        private TextView tvCompany;
        private TextView tvPosition;

        public ViewHolder(View view) {
            super(view);

            ivAavtar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCompany = (TextView) view.findViewById(R.id.tv_company_name);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // indexOf uses equals, so two equal learners both report the index of the
                    // first one.
                    if (mListener != null) {
                        // The position is mapped from the displayed list back to the unfiltered
                        // list the caller passed in.
                        mListener.onItemClick(mOrignlList.indexOf(mList.get(getLayoutPosition())), v);
                    }
                }
            });
        }
    }

    /**
     * Later filters search this list.
     */
    public void setList(List<Learner> list) {
        mList = list;
        mOrignlList = list;
        notifyDataSetChanged();
    }

    @Override
    public LearnerChooseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_student_info, parent, false);
        LearnerChooseAdapter.ViewHolder holder = new LearnerChooseAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the displayed list, which is the filtered one after a search.
        Learner learner = mList.get(position);
        holder.tvName.setText(learner.getName());
        holder.tvPosition.setText(learner.getOffice());
        holder.tvCompany.setText(learner.getCompanyName());
        // 获取用户头像
        Glide.with(mContext)
                .load("http://files.example/UploadedFile/" + learner.getPortraitName())
                .transform(new Transformation[]{new CropCircleTransformation(mContext)})
                .placeholder(R.drawable.man_default)
                .error(R.drawable.man_default)
                .into(holder.ivAavtar);
    }

    @Override
    public int getItemCount() {
        // Size of the displayed list, so after filtering it equals the number of matches.
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
