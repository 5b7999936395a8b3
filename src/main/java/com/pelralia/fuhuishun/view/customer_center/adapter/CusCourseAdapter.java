/*
 * Binds course entries to rows of item_detail_course: a course name and a label built from the
 * entry's attendance count. The adapter reads the list it is given directly for both the item
 * count and the binding.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CusCourse;

import java.util.ArrayList;
import java.util.List;

public class CusCourseAdapter extends RecyclerView.Adapter<CusCourseAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<CusCourse> mList = new ArrayList<>();

    /**
     * Keeps the given list itself, so the caller's later changes show after a notify call.
     */
    public CusCourseAdapter(Context context, List<CusCourse> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_detail_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CusCourse cusCourse = mList.get(position);
        // A name equal to the literal text "null" is shown as empty.
        holder.callTime.setText(cusCourse.getName().equals("null")?"":cusCourse.getName());
        int times = cusCourse.getTimes();
        // A count above one is shown as a retraining number one lower than the count; for example,
        // times 3 gives retraining number 2. Times 1 gives class number 1, and times 0 clears the
        // label.
        if(times>1){
            holder.courseTime.setText("第"+(times-1)+"次复训");
        }else if(times==1){
            holder.courseTime.setText("第"+times+"次上课");
        }else if(times==0){
            holder.courseTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView callTime;
        private TextView courseTime;

        public ViewHolder(View view) {
            super(view);
            callTime = (TextView) view.findViewById(R.id.call_time);
            courseTime = (TextView) view.findViewById(R.id.course_time);
            // course_time is made visible once per holder. Binding only changes its text, never
            // its visibility.
            courseTime.setVisibility(View.VISIBLE);

        }
    }
}
