/*
 * Lists child Courser records with parent course name, name and period count, filterable by name.
 * For lecturers it adds per-row apply controls that follow the application state. The
 * constructor's list is the filter source; getFilter publishes a new list of matches, which
 * getItem, getItemCount and binding then read. Two optional listeners receive callbacks. Whole-row
 * clicks go to an ItemViewClickListener with the layout position, and taps on the row button go to
 * OnItemApplyListener with the adapter position.
 */
package com.pelralia.fuhuishun.view.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildCourserAdapter extends RecyclerView.Adapter<ChildCourserAdapter.ViewHolder> implements Filterable{

    /**
     * Rows currently shown. Each filter result replaces this list, so positions passed to the
     * listeners and getItem refer to it.
     */
    private List<Courser> mList;
    /**
     * Source for every filter pass. It starts as the same list object as mList, and the filter
     * only reads it.
     */
    private List<Courser> mOrignalList;
    private LayoutInflater mInflater;
    /**
     * Fixed at construction. It decides whether binding shows the state label and button at all.
     */
    private boolean mIsLecturer;

    public ChildCourserAdapter(List<Courser> mList, Context context,boolean isLecturer) {
        this.mList = mList;
        mOrignalList = mList;
        this.mInflater = LayoutInflater.from(context);
        mIsLecturer = isLecturer;
    }

    public Courser getItem(int i){
        return mList.get(i);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Courser> filterList = new ArrayList<>();
                // Always scans the full original list, so a wider query restores rows that an
                // earlier, narrower one removed. Null entries and empty names are skipped.
                for (Courser c : mOrignalList){
                    if(c!=null && !TextUtils.isEmpty(c.getName())){
                        // A match is the lowercased query found in PinyinUtils.toPinyin of the
                        // name, or the raw query found in the name. An empty query keeps every
                        // named row.
                        if (PinyinUtils.toPinyin(c.getName()).contains(charSequence.toString().toLowerCase()) || c.getName().contains(charSequence)) {
                            filterList.add(c);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.count = filterList.size();
                results.values = filterList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the new list and redraws all rows.
                mList = (List<Courser>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for the row button. It fires only in states 0 and 3, where the button is shown with
     * a click listener.
     */
    public interface OnItemApplyListener{
        public void onItemApply(int i,View view);
    }

    public ItemViewClickListener mListener;
    public OnItemApplyListener mApplyListener;

    public void setOnItemClickListener(ItemViewClickListener listener){
        this.mListener = listener;
    }

    public void setOnItemApplyListener(OnItemApplyListener listener){
        this.mApplyListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_layout_teacher_secondary_courser,viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        Courser courser = mList.get(i);
        viewHolder.tvMain.setText(courser.getpCourseName());
        viewHolder.tvSecond.setText(courser.getName());
        viewHolder.tvCount.setText(courser.getClassPeriod()+"课时");

        // The first row hides its divider. The other branch restores it because holders are
        // recycled.
        if (i == 0){
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        if (mIsLecturer){
            // Starts at 0, so a state that fails to parse (null, empty or non-numeric) falls into
            // case 0 and shows the 申请课程 button. For example, "2" parses to 2, while "" stays 0.
            int applyState = 0;
            try {
                applyState = Integer.valueOf(courser.getApplyState());
            }catch (Exception e){

            }
            // Case 0 shows only the 申请课程 button. Cases 1 and 2 show only the label (审核中 or 已通过).
            // Case 3 shows the 未通过 label together with a 再次申请 button. Other numbers change
            // nothing.
            switch (applyState){
                case 0:
                    viewHolder.tvApply.setVisibility(View.INVISIBLE);
                    viewHolder.btn_pay_proof.setVisibility(View.VISIBLE);
                    viewHolder.btn_pay_proof.setText("申请课程");
                    // A new listener is attached on each bind. It reads getAdapterPosition when
                    // tapped, so it reports the row's position at that moment rather than the
                    // bind-time i.
                    viewHolder.btn_pay_proof.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mApplyListener){
                                mApplyListener.onItemApply(viewHolder.getAdapterPosition(),v);
                            }
                        }
                    });
                    break;
                case 1:
                    setBgText(viewHolder.tvApply,R.color.colorNextNormal,"审核中");
                    viewHolder.tvApply.setVisibility(View.VISIBLE);
                    viewHolder.btn_pay_proof.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    viewHolder.tvApply.setVisibility(View.VISIBLE);
                    setBgText(viewHolder.tvApply,R.color.paiedColor,"已通过");
                    viewHolder.btn_pay_proof.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    viewHolder.tvApply.setVisibility(View.VISIBLE);
                    setBgText(viewHolder.tvApply,R.color.willPayColor,"未通过");
                    // The button text is set here as well as in case 0, because the same Button
                    // serves both states across recycled rows.
                    viewHolder.btn_pay_proof.setText("再次申请");
                    viewHolder.btn_pay_proof.setVisibility(View.VISIBLE);
                    // Same callback as case 0, so the listener tells first and repeat applications
                    // apart only by the item's state.
                    viewHolder.btn_pay_proof.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mApplyListener){
                                mApplyListener.onItemApply(viewHolder.getAdapterPosition(),v);
                            }
                        }
                    });
                    break;
                    default:break;
            }

        }else {
            // Non-lecturers see neither the state label nor the button, whatever the item's state.
            viewHolder.btn_pay_proof.setVisibility(View.INVISIBLE);
            viewHolder.tvApply.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * bg is passed to setBackgroundResource, so it must be a resource id, such as the color ids
     * used above.
     */
    private void setBgText(TextView textView , int bg , String text){
        textView.setBackgroundResource(bg);
        textView.setText(text);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvMain;
        private TextView tvSecond;
        private TextView tvCount;
        private TextView tvApply;
        private Button btn_pay_proof;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            tvMain = (TextView) itemView.findViewById(R.id.tv_main_name);
            tvSecond = (TextView) itemView.findViewById(R.id.tv_secondary_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_courser_count);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply_courser);
            btn_pay_proof = (Button) itemView.findViewById(R.id.btn_pay_proof);
            divider = itemView.findViewById(R.id.divider);

            // Row clicks report the layout position, which matches the displayed mList.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener){
                        mListener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }
}
