/*
 * Feeds a list widget with one row per paid student, showing a circular portrait, name, company,
 * office and the amount paid. update replaces the whole list and tells the widget to redraw.
 * getView then binds each row through a Holder kept in the row's tag, so the child views are
 * looked up only when a row is first inflated. The portrait loads asynchronously through Glide,
 * with a default image chosen from the student's sex.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.PaidStudent;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PaidStudentListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and never null; update copies the caller's elements into it, so later
     * changes to the caller's list don't show until update is called again.
     */
    private List<PaidStudent> mPaidStudents;

    public PaidStudentListAdapter(Context context){
        mContext = context;
        mPaidStudents = new ArrayList<>();
    }
    /**
     * Clearing before addAll leaves exactly the new items, with no duplicates from the previous
     * call; a null argument makes addAll throw. notifyDataSetChanged makes the widget call
     * getCount and getView again.
     */
    public void update(List<PaidStudent> paidStudents){
        mPaidStudents.clear();
        mPaidStudents.addAll(paidStudents);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mPaidStudents.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaidStudents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across update.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        PaidStudent student = mPaidStudents.get(position);

        if (view == null) {
            // Passing the parent with attachToRoot false lets the row's XML layout params be
            // resolved against the list, while the list itself attaches the returned view.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_paid_student_list, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The literal is on the left so a null sex gives false. Any non-matching value, including
        // null, picks the female default image.
        boolean isBoy = "男".equals(student.getSex());
        // The same default drawable is used as placeholder and as error image, so the row shows it
        // while loading and keeps it if the load fails.
        Glide.with(mContext).load("http://files.example/UploadedFile/" + student.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(isBoy ? R.drawable.man_default: R.drawable.female_default)
                .placeholder(isBoy ? R.drawable.man_default: R.drawable.female_default)
                .into(holder.portrait);

        holder.name.setText(student.getRealName());
        holder.company.setText(student.getCompanyName());
        holder.office.setText(student.getOffice());
        // profitConvert formats the paid amount, and a fixed unit suffix is appended after it.
        holder.sum.setText(ConvertUtil.profitConvert(student.getPays())+"万元");
        return view;
    }

    class Holder {
        ImageView portrait;
        TextView name;
        TextView company;
        TextView office;
        TextView sum;

        Holder(View view) {
            portrait = (ImageView) view.findViewById(R.id.portrait);
            name = (TextView) view.findViewById(R.id.name);
            company = (TextView) view.findViewById(R.id.company);
            office = (TextView) view.findViewById(R.id.office);
            sum = (TextView) view.findViewById(R.id.sum);
        }
    }
}
