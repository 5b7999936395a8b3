/*
 * Renders company entries, each with its name, a joined address, a region label and a nested list
 * of its agents. onBindViewHolder fills the texts and gives the inner RecyclerView a fresh
 * CompanyAgentAdapter over that company's assistants, passing mType through. Each ViewHolder
 * configures its inner list once.
 */
package com.pelralia.fuhuishun.view.company_info.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Assistant;
import com.pelralia.fuhuishun.bean.companyinfo.CompanyInfo;
import com.pelralia.fuhuishun.view.DividerItemDecoration;

import java.util.List;

/**
 * @description  公司信息适配器
 */
public class CompanyInfoAdapter extends RecyclerView.Adapter<CompanyInfoAdapter.ViewHolder> {

    private List<CompanyInfo> list;
    private Context mContext;
    private int mType;

    public CompanyInfoAdapter(List<CompanyInfo> list, Context context,int type) {
        this.list = list;
        mContext = context;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_company_info, parent, false);
        return new ViewHolder(view);
     }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position is the bound one; the nested agent list is rebuilt per bind.
        CompanyInfo info = list.get(position);
       holder.tvCompanyName.setText(info.getCompanyName());
        // Parts are joined with no separator, so "X", "Y" and "Z" give "XYZ"; a null part prints
        // as "null".
        holder.tvCompanyAddress.setText(info.getProvince() + info.getCity()  + info.getAddress());
        // The label is the region followed by the city, again with no separator.
        holder.tvCompanyRegion.setText("区域: " + info.getRegion() + info.getCity());
        List<Assistant> assistants = info.getAssistants();
        if (assistants != null && assistants.size() != 0) {
            holder.rvCompanyAgent.setAdapter(new CompanyAgentAdapter(assistants,mContext,mType));
        } else {
            // 复用的条目不应保留上一个公司的代理列表
            holder.rvCompanyAgent.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        // list must be non-null; its current size is read on each call.
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCompanyName;
        private TextView tvCompanyAddress;
        private TextView tvCompanyRegion;
        private RecyclerView rvCompanyAgent;

        public ViewHolder(View view) {
            super(view);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_company_info_name);
            tvCompanyAddress = (TextView) view.findViewById(R.id.tv_company_info_address);
            tvCompanyRegion = (TextView) view.findViewById(R.id.tv_company_info_region);
            rvCompanyAgent = (RecyclerView) view.findViewById(R.id.rv_company_info);
            // Done once per holder because addItemDecoration adds another divider on every call;
            // doing it during binding would stack dividers on reused rows.
            rvCompanyAgent.setLayoutManager(new LinearLayoutManager(mContext));
            rvCompanyAgent.setItemAnimator(new DefaultItemAnimator());
            rvCompanyAgent.addItemDecoration(new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL));
        }
    }

}
