/*
 * Marked deprecated. Binds a list of course entries to a RecyclerView, one row per course, with
 * the course name and the converted profit followed by a fixed unit suffix. The caller's list is
 * kept by reference. Each ViewHolder registers itself as its row's click listener and keeps a back
 * reference to the adapter. A tap therefore goes from onClick to onItemHolderClick and on to the
 * listener set through setOnItemClickListener, if there is one.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.landerlecturer;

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

@Deprecated
public class LanderLectureProfitChildAdapter extends RecyclerView.Adapter<LanderLectureProfitChildAdapter.ViewHolder>{

    private Context context;
    private List<DataBean.ListBean.CoursesBean> list;

    public LanderLectureProfitChildAdapter(Context context, List<DataBean.ListBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root's XML layout params are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_child_course_item, null, false);
        // Clickability turned off here is turned back on when the holder constructor calls
        // setOnClickListener, which makes the view clickable.
        view.setClickable(false);
        LanderLectureProfitChildAdapter.ViewHolder viewHolder = new LanderLectureProfitChildAdapter.ViewHolder(view, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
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
    private void onItemHolderClick(LanderLectureProfitChildAdapter.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            // The listener gets null for the AdapterView and -1 for the id, since stable ids are
            // not set. Its position is -1 if the holder was unbound before the tap was handled.
            mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView childCourseName;
        TextView childCourseProfit;
        /**
         * Lets onClick reach the adapter's private click handling and its stored listener.
         */
        LanderLectureProfitChildAdapter adapter;

        public ViewHolder(View itemView, LanderLectureProfitChildAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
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
