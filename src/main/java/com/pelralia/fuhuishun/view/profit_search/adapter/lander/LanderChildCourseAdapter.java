/*
 * Binds a list of course entries to a RecyclerView, one row per course, showing its name and its
 * converted profit with a fixed unit suffix. The caller's list is kept by reference, so
 * getItemCount and each bind read its current contents. Each ViewHolder keeps a back reference to
 * the adapter. Its onClick hands the holder to onItemHolderClick, which reports the row to
 * whatever listener setOnItemClickListener stored, or does nothing when none is set.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.lander;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class LanderChildCourseAdapter extends RecyclerView.Adapter<LanderChildCourseAdapter.ViewHolder>{

    private Context context;
    private List<DataBean.ListBean.CoursesBean> list;

    public LanderChildCourseAdapter(Context context, List<DataBean.ListBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_width and layout_height from the XML are not
        // turned into RecyclerView layout params, so the row gets RecyclerView defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_child_course_item, null, false);
        // Turns off click handling on the row as soon as it is inflated; the holder constructor
        // repeats this on the same view.
        view.setClickable(false);
        LanderChildCourseAdapter.ViewHolder viewHolder = new LanderChildCourseAdapter.ViewHolder(view, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position comes from RecyclerView and is within getItemCount, as long as the list has not
        // shrunk without a notify.
        DataBean.ListBean.CoursesBean coursesBean = list.get(position);
        holder.childCourseName.setText(coursesBean.getCourseName());
        holder.childCourseProfit.setText(ConvertUtil.profitConvert(coursesBean.getProfit()) +"万元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private AdapterView.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    private void onItemHolderClick(LanderChildCourseAdapter.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            // No AdapterView exists here, so null is passed for it. getAdapterPosition is -1 when
            // the holder is no longer bound to the data. getItemId is -1 because this adapter does
            // not set stable ids.
            mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView childCourseName;
        TextView childCourseProfit;
        /**
         * Back reference so onClick can reach the adapter's private onItemHolderClick and its
         * listener.
         */
        LanderChildCourseAdapter adapter;

        public ViewHolder(View itemView, LanderChildCourseAdapter adapter) {
            super(itemView);
            itemView.setClickable(false);
            this.adapter = adapter;
            childCourseName = (TextView) itemView.findViewById(R.id.child_course_name);
            childCourseProfit = (TextView) itemView.findViewById(R.id.child_course_profit);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemHolderClick(this);
        }

    }
}
