/*
 * Renders a flat list of course rows, each showing a course name and its profit run through
 * ConvertUtil.profitConvert with the 万元 suffix. Taps are forwarded to an optional
 * AdapterView.OnItemClickListener. Each ViewHolder keeps a reference back to its adapter, so a
 * click travels from ViewHolder.onClick to onItemHolderClick and then to the registered listener.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.lecturer;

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

public class LectureProfitChildAdapter extends RecyclerView.Adapter<LectureProfitChildAdapter.ViewHolder> {

    private Context context;
    private List<DataBean.ListBean.CoursesBean> list;

    public LectureProfitChildAdapter(Context context, List<DataBean.ListBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_child_course_item, null, false);
        // The row starts non-clickable, but the ViewHolder constructor then calls
        // setOnClickListener, which marks the view clickable again, so taps still reach onClick.
        inflate.setClickable(false);
        ViewHolder holder = new ViewHolder(inflate,this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataBean.ListBean.CoursesBean bean = list.get(position);
        holder.childCourseName.setText(bean.getCourseName());
        holder.childCourseProfit.setText(ConvertUtil.profitConvert(bean.getProfit()) + "万元");
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list given to the constructor, so that list must
        // be non-null while the adapter is attached.
        return list.size();
    }

    /**
     * Stays null until setOnItemClickListener is called, and until then clicks are dropped without
     * effect.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void onItemHolderClick(LectureProfitChildAdapter.ViewHolder itemHolder) {
        if (mOnItemClickListener != null) {
            // There is no AdapterView here, so the parent argument is null. getAdapterPosition can
            // be -1 (NO_POSITION) while layout updates are pending. getItemId is -1 because this
            // adapter does not enable stable ids.
            mOnItemClickListener.onItemClick(null,itemHolder.itemView,itemHolder.getAdapterPosition(),itemHolder.getItemId());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

         /**
          * Used only to route clicks to the adapter's private onItemHolderClick.
          */
         LectureProfitChildAdapter adapter;

        TextView childCourseName;
        TextView childCourseProfit;

        public ViewHolder(View itemView, LectureProfitChildAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;

            childCourseName = (TextView)itemView.findViewById(R.id.child_course_name);
            childCourseProfit = (TextView)itemView.findViewById(R.id.child_course_profit);

        }

        @Override
        public void onClick(View v) {
            adapter.onItemHolderClick(this);
        }
    }
}
