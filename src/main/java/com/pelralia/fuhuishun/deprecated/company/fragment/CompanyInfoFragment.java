/*
 * Lists the companies of one province or one city and, for each company, its people with the
 * manager first. newInstance packs the region id, the names and a style, "province" or "city".
 * onActivityCreated builds the header and adapter for that style, and loadCompanies posts the
 * region id in the province slot or the city slot of the request. On a non-empty reply, each
 * company gets an empty people list if it had none, and its manager is inserted first. The shared
 * companies list is then replaced and the adapter notified.
 */
package com.pelralia.fuhuishun.deprecated.company.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.deprecated.company.adapter.CompanyInfoAdapter;
import com.pelralia.fuhuishun.bean.companyinfo.Assistant;
import com.pelralia.fuhuishun.bean.companyinfo.CompanyInfo;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.LargerDividerItemDecoration;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CompanyInfoFragment extends Fragment {

    private AppCompatActivity activity;

    private CompanyInfoAdapter adapter;

    /**
     * Shared by reference with the adapter; loadCompanies refills it in place.
     */
    private List<CompanyInfo> companies = new ArrayList<>();

    private String regionId;

    private TextView regionLabel;

    private EmptyRecyclerView companyList;

    private String regionName;

    private String province;

    private TextView emptyView;

    /**
     * Either "province" or "city". It decides the header text, the adapter arguments, the request
     * slot and the manager's label.
     */
    private String listStyle;

    public static CompanyInfoFragment newInstance(String provinceName, Region region, String position) {
        CompanyInfoFragment fragment = new CompanyInfoFragment();

        // pass to fragment
        Bundle args = new Bundle();
        args.putString("id", region.getId());
        // The province name is empty when the list was opened from the province level and holds
        // the province's name when opened from a city.
        args.putString("province", provinceName);
        args.putString("name", region.getName());
        args.putString("style", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = getArguments();

        if (intent != null) {
            regionId = intent.getString("id");
            province = intent.getString("province");
            regionName = intent.getString("name");
            listStyle = intent.getString("style");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_info, container, false);
        regionLabel = (TextView) view.findViewById(R.id.company_region);
        companyList = (EmptyRecyclerView) view.findViewById(R.id.company_list_rv);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        companyList.setEmptyView(emptyView);
        companyList.setLayoutManager(new LinearLayoutManager(activity));
        companyList.setItemAnimator(new DefaultItemAnimator());
        companyList.addItemDecoration(new LargerDividerItemDecoration(activity));

        // Only "province" and "city" create an adapter.
        switch (listStyle) {
            case "province":
                // At province level the header shows the region name alone.
                regionLabel.setText(regionName);
                adapter = new CompanyInfoAdapter(companies, activity, regionName, null);
                break;
            case "city":
                // At city level the header shows the province, a space, then the city, e.g. "A"
                // and "B" give "A B".
                regionLabel.setText(province + " " + regionName);
                adapter = new CompanyInfoAdapter(companies, activity, province, regionName);
                break;
        }

        companyList.setAdapter(adapter);

        loadCompanies();

    }

    /**
     * 加载公司列表
     */
    private void loadCompanies() {

        // This stays null if the style matches neither case below.
        HttpParams requestParams = null;

        switch (listStyle) {

            case "province":
                // The region id goes in the first argument for a province and the second for a
                // city, with the other left empty.
                requestParams = ApiParams.getInstance().buildRegionIdParams(regionId, "");
                break;
            case "city":
                requestParams = ApiParams.getInstance().buildRegionIdParams("", regionId);
                break;
        }

        RequestHelper.post("http://server.example/api/company/query/list", requestParams, new VolleyCallback(activity) {
            @Override
            public void onVolleySuccess(Object object) {
                List<CompanyInfo> companyInfos = (List<CompanyInfo>) object;
                super.onVolleySuccess(companyInfos);

                // A null or empty reply leaves the current companies unchanged.
                if (companyInfos == null || companyInfos.size() == 0)
                    return;

                companies.clear();

                for (CompanyInfo companyInfo : companyInfos) {

                    // Used only when a company has no people, so the manager can still be inserted
                    // into a list.
                    List<Assistant> newAssistants = new ArrayList<>();

                    if (companyInfo.getAssistants() == null || companyInfo.getAssistants().size() == 0) {
                        companyInfo.setAssistants(newAssistants);
                    }

                    String managerName = companyInfo.getManagerName();

                    // 添加经理到助理列表中
                    if (!TextUtils.isEmpty(managerName)) {

                        Assistant manager = new Assistant();
                        manager.setName(managerName);
                        manager.setPhone(companyInfo.getManagerPhone());
                        manager.setId(companyInfo.getManagerId());
                        // The label depends on the style and is one of the two values
                        // CompanyAgentAdapter shows without its prefix.
                        manager.setCounty("province".equals(listStyle) ? "省级经理" : "市级经理");
                        // Index 0 puts the manager at the top of the company's nested list.
                        companyInfo.getAssistants().add(0, manager);
                    }
                }

                // A company with no manager name and no assistants keeps an empty list, which
                // CompanyInfoAdapter shows by clearing the nested adapter.
                companies.addAll(companyInfos);
                adapter.notifyDataSetChanged();
            }
        });

    }
}
