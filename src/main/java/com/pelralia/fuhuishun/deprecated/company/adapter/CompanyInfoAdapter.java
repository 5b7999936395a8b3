/*
 * Binds CompanyInfo entries to rows that show a name, an address, a region line and a nested
 * RecyclerView of the company's people. Each nested list is driven by its own CompanyAgentAdapter.
 * The companies list is kept by reference; CompanyInfoFragment fills it and calls
 * notifyDataSetChanged. regionName and province are stored but are not read by the binding code.
 */
package com.pelralia.fuhuishun.deprecated.company.adapter;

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

@Deprecated
public class CompanyInfoAdapter extends RecyclerView.Adapter {

    private List<CompanyInfo> companies;

    private Context context;

    private LayoutInflater inflater;

    private String regionName;

    private String province;

    /**
     * A null value for either name is stored as an empty string.
     */
    public CompanyInfoAdapter(List<CompanyInfo> companies, Context context, String regionName, String province) {
        this.companies = companies;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.regionName = regionName != null ? regionName : "";
        this.province = province != null ? province : "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_fragment_company_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // The holder's current adapter position is used to index companies, not the position
        // argument.
        position = holder.getAdapterPosition();
        CompanyInfo companyInfo = companies.get(position);
        holder.nameView.setText(companyInfo.getCompanyName());
        holder.addressView.setText(companyInfo.getAddress());
        // Province and city are joined with no separator, e.g. province "A" and city "B" give "AB"
        // after the label.
        holder.regionView.setText("区域: " + companyInfo.getProvince() + companyInfo.getCity());
        List<Assistant> assistants = companyInfo.getAssistants();
        // A company with a null or empty people list gets no new layout manager, and its adapter
        // is cleared so a recycled holder shows none of the previous row's people.
        if (assistants != null && assistants.size() != 0) {
            // Each bind makes a fresh layout manager. Auto-measure lets the nested list size
            // itself to all its rows inside the outer row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setAutoMeasureEnabled(true);
            holder.assistantList.setLayoutManager(layoutManager);
            holder.assistantList.setItemAnimator(new DefaultItemAnimator());
            holder.assistantList.addItemDecoration(new DividerItemDecoration(context));
            // A new CompanyAgentAdapter over this company's own list is built on every bind, so
            // the nested rows always belong to the company now shown.
            holder.assistantList.setAdapter(new CompanyAgentAdapter(assistants, context));
        } else {
            holder.assistantList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    /**
     * Holds the row's three text views and its nested people list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView regionView;
        private RecyclerView assistantList;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_company_info_name);
            this.addressView = (TextView) itemView.findViewById(R.id.tv_company_info_address);
            this.regionView = (TextView) itemView.findViewById(R.id.tv_company_info_region);
            this.assistantList = (RecyclerView) itemView.findViewById(R.id.rv_company_info);
        }
    }
}
