/*
 * Draws one row per activity with its name, publish time and three status icons for ID check,
 * payment proof and contract. The id-check value comes in through setList along with the list and
 * is applied to every row that is not free; until setList is called it is 0.
 */
package com.pelralia.fuhuishun.view.student_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.widget.StatusIconsHelper;

import java.util.List;

public class StudentInfoAdapter1 extends BaseAdapter {

    private List<StudentInfo.ActiListBean> list;
    private Context context;
    /**
     * One value for every row, passed into each non-free row's status update.
     */
    private int id_check;

    public StudentInfoAdapter1(Context context, List<StudentInfo.ActiListBean> list) {
        this.context = context;
        this.list = list;
    }
    public void setList(List<StudentInfo.ActiListBean> list,int id_check){
        this.id_check=id_check;
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentInfo.ActiListBean bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row gets layout params that suit
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_proof_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvAction.setText(bean.getName());
        holder.tvPublishTime.setText(bean.getPublishTime() + "发布");
        // getFree is compared as the string "true": a free row resets its icons, which also clears
        // status left on a recycled view, while any other value, null included, shows payment,
        // check and contract status.
        if ("true".equals(bean.getFree())) {
            holder.payTextWrapper.resetIcons();
        } else {
            holder.payTextWrapper.updateStatus(bean.getPayState(), bean.getCheckResult(),bean.getContractState(), id_check);
        }
        return convertView;
    }


    private class ViewHolder {
        TextView tvAction, tvPublishTime;
        StatusIconsHelper payTextWrapper;


        public ViewHolder(View convertView) {
            tvAction = (TextView) convertView.findViewById(R.id.action_apply);
            tvPublishTime = (TextView) convertView.findViewById(R.id.publish_time);

            ImageView payProofView = (ImageView) convertView.findViewById(R.id.pay_proof);
            ImageView contractView = (ImageView) convertView.findViewById(R.id.contract);
            ImageView idCheckView = (ImageView) convertView.findViewById(R.id.id_check);
            // Built once per inflated row and reused with it, wrapping the id-check, payment-proof
            // and contract icons in that order.
            payTextWrapper = new StatusIconsHelper(idCheckView, payProofView, contractView);
        }
    }
}
