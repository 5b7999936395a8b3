/*
 * Shows one RecyclerView row per entry in dataBean.getList(). Each row shows the entry's title, an
 * intro line built from the student's company, office and name, a time and address line, the
 * converted profit, and a nested RecyclerView of that entry's courses. The nested list uses
 * LanderChildCourseAdapter. Both getItemCount and onBindViewHolder read the list again on every
 * call, so dataBean and its list must be non-null for the adapter's whole life.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.lander;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class LanderProfitAdapter extends RecyclerView.Adapter<LanderProfitAdapter.ViewHolder>{

    private Context context;
    private DataBean dataBean;

    public LanderProfitAdapter(Context context, DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the row's root layout params from XML are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.lander_profit_item, null, false);
        LanderProfitAdapter.ViewHolder viewHolder = new LanderProfitAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataBean.ListBean listBean = dataBean.getList().get(position);
        List<DataBean.ListBean.CoursesBean> courses = listBean.getCourses();
        holder.actionTitle.setText(listBean.getActName());
        // The student object is dereferenced right away, so every entry must carry one.
        DataBean.ListBean.StudentBean studentBean = listBean.getStudentBean();
        //提出信息
        String companyname = studentBean.getCompanyname();
        // Null or empty parts become empty strings. The slash is always written between company
        // and office, but office and name are joined with no separator: company "A", office null,
        // name "B" gives "A/B"; company empty, office "X", name "Y" gives "/XY".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TextUtils.isEmpty(companyname) ? "" : companyname).append("/");
        String office = studentBean.getOffice();
        stringBuilder.append(TextUtils.isEmpty(office) ? "" : office);
        String studentName = studentBean.getStudentName();
        stringBuilder.append(TextUtils.isEmpty(studentName) ? "" : studentName);
        holder.tvIntro.setText(stringBuilder.toString());

        String startTime = listBean.getTime();
        // The builder is emptied and reused for the second line. Time and address are appended
        // unchecked, so a null address gives "t null" for time "t".
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append(startTime).append(" ").append(listBean.getAddress());
        holder.timeLocation.setText( stringBuilder.toString());
        holder.profitNum.setText(ConvertUtil.profitConvert(listBean.getProfit()) +"万元");
        // A new layout manager and child adapter are set on every bind, because a recycled holder
        // may still show another entry's courses. The child adapter keeps the courses list by
        // reference.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.childCourse.setLayoutManager(manager);
        LanderChildCourseAdapter adapter = new LanderChildCourseAdapter(context, courses);
        holder.childCourse.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return dataBean.getList().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView actionTitle;
        TextView profitNum;
        RecyclerView childCourse;
        TextView timeLocation;
        TextView tvIntro;

        public ViewHolder(View itemView) {
            super(itemView);
            actionTitle = (TextView) itemView.findViewById(R.id.parent_course_name);
            profitNum = (TextView) itemView.findViewById(R.id.parent_course_profit);
            childCourse = (RecyclerView) itemView.findViewById(R.id.child_course);
            timeLocation = (TextView) itemView.findViewById(R.id.time_location);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_introduce);
        }
    }

}
