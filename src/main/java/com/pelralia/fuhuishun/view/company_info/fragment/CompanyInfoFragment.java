/*
 * Lists companies for a region, each with its contact people, in a RecyclerView that shows an
 * empty view until rows exist. An int type from the arguments selects the mode. Type 1 queries by
 * province. Type 2 queries by province, city and county when all three are given, and otherwise by
 * the logged-in user's id. Either response passes through preTreat, which sets region texts, gives
 * each company a non-null assistants list with the manager first, and clears mList before the
 * caller refills it.
 */
package com.pelralia.fuhuishun.view.company_info.fragment;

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

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.companyinfo.Assistant;
import com.pelralia.fuhuishun.bean.companyinfo.CompanyInfo;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.company_info.adapter.CompanyInfoAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.LargerDividerItemDecoration;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoFragment extends Fragment{

    private View mRoot;
    private EmptyRecyclerView mRecyclerView;
    private List<CompanyInfo> mList = new ArrayList<>();
    private CompanyInfoAdapter mAdapter;
    private AppCompatActivity mActivity;
    private Region mProvinceRegion;
    private Region mCityRegion;
    private Region mCountyRegion;
    private boolean mHasLoad = false;
    /**
     * 1 selects province mode and 2 selects county or user mode; any other value sets no region
     * label and starts no request.
     */
    private int mType;
    private TextView mTvRegion, mTextView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity is required here, unlike the region list fragments, which need
        // CompanyInfoActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // getInt yields 0 when the key is absent, which matches neither mode.
            mType = args.getInt("type");
            mProvinceRegion = args.getParcelable("provinceRegion");
            mCityRegion = args.getParcelable("cityRegion");
            mCountyRegion = args.getParcelable("countyRegion");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built once and reused on later onCreateView calls, so the views and adapter
        // are not recreated.
        if(mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_company_info, container, false);
            mTvRegion = (TextView) mRoot.findViewById(R.id.company_region);
            mRecyclerView = (EmptyRecyclerView) mRoot.findViewById(R.id.company_list_rv);
            mTextView = (TextView) mRoot.findViewById(R.id.tv_empty_view);
            switch (mType){
                //省级公司信息
                case 1:
                    mTvRegion.setText(mProvinceRegion.getName());
                    break;
                //区县级公司信息
                case 2: {
                    // When any region is missing the label stays blank here, and preTreat later
                    // fills it from the returned company's own province, city and county.
                    if (mProvinceRegion == null || mCityRegion == null || mCountyRegion == null) {
                        break;
                    }
                    mTvRegion.setText(mCountyRegion.getName());
                }
                break;
            }
            //设置空视图
            mRecyclerView.setEmptyView(mTextView);
            //设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            //增加条目间的分割线
            mRecyclerView.addItemDecoration(new LargerDividerItemDecoration(mActivity));

            // The adapter receives mType along with the shared list and activity.
            mAdapter = new CompanyInfoAdapter(mList, mActivity, mType);
            mRecyclerView.setAdapter(mAdapter);
        }
            return mRoot;
        }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!mHasLoad) {
            if(mType == 2) {
                // Type 2 with a full province, city and county chain queries that county. If any
                // of the three is missing, it falls back to the company of the current LoginUser.
                if (!(mProvinceRegion == null || mCityRegion == null || mCountyRegion == null)) {
                    //初始化加载各级别公司的方法
                    getCompanyInfoByPCC();
                    //从服务器获取公司信息列表
                } else {
                //初始化加载服务站公司的方法
                    getCompanyInfoByUserId(LoginUser.getInstance().getId());
                }
            } else if(mType == 1) {
                getCompanyInfoByPCC();
            }
        }
    }

    //初始化请求省市县公司信息
    private void getCompanyInfoByPCC() {
        HttpParams ajaxParams = new HttpParams();
        // The cookie and token are read from static fields on Myapplication at the moment the
        // request is built.
        ajaxParams.putHeaders("cookie", Myapplication.cookie);
        ajaxParams.put("accessKey", "YOUR_ACCESS_KEY");
        ajaxParams.put("token", Myapplication.token);
        // Type 2 sends all three ids and type 1 sends only provinceId; these use getId, while the
        // region lists use getaId as parent ids.
        if(mType == 2) {
            ajaxParams.put("provinceId", mProvinceRegion.getId());
            ajaxParams.put("cityId", mCityRegion.getId());
            ajaxParams.put("countyId", mCountyRegion.getId());
        } else if(mType == 1) {
            ajaxParams.put("provinceId", mProvinceRegion.getId());
        }
        RequestHelper.post("http://sandbox.example/api/company/query/list", ajaxParams, new VolleyCallback<List<CompanyInfo>>(mActivity) {
            @Override
            public void onVolleySuccess(List<CompanyInfo> result) {
                super.onVolleySuccess(result);
                if(result == null || result.size() == 0) return;
                mHasLoad = true;
                // preTreat clears mList before the addAll below, so the new companies replace the
                // old rows instead of being appended.
                preTreat(result);
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    //获取服务站用户通过id 获取 所属公司信息  /api/company/query/getFWZ get
    private void getCompanyInfoByUserId(String userId) {
        HttpParams ajaxParams = new HttpParams();
        ajaxParams.putHeaders("cookie", Myapplication.cookie);
        ajaxParams.put("accessKey", "YOUR_ACCESS_KEY");
        ajaxParams.put("token", Myapplication.token);
        ajaxParams.put("userId", userId);
        // This endpoint's callback is typed for a single company rather than a list.
        RequestHelper.get("http://sandbox.example/api/company/query/getFWZ", ajaxParams, new VolleyCallback<CompanyInfo>(mActivity) {
            @Override
            public void onVolleySuccess(CompanyInfo result) {
                super.onVolleySuccess(result);
                if(result == null) return;
                mHasLoad = true;
                // Wrapping the single company in a list lets it go through the same preTreat and
                // addAll steps as the list query.
                List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                list.add(result);
                preTreat(list);
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void preTreat(List<CompanyInfo> list) {
        // This branch is reached only by the user-id path. It builds the label from the first
        // company with spaces, so province "A", city "B" and county "C" give "A B C".
        if((mType == 2 )  && (mProvinceRegion == null || mCountyRegion == null || mCityRegion == null)){
            String region = list.get(0).getProvince() + " "
                            + list.get(0).getCity() + " "
                            + list.get(0).getCounty();
            mTvRegion.setText(region);
        }
        // Clearing here, not in the callers, is what turns each caller's addAll into a
        // replacement.
        mList.clear();
        for(CompanyInfo info : list){
            // A null or empty list is swapped for a new ArrayList so the manager can be inserted
            // at index 0 below.
            if(info.getAssistants() == null || info.getAssistants().size() == 0){
                info.setAssistants(new ArrayList<Assistant>());
            }
            else {
                List<Assistant> assistants = info.getAssistants();
                for(Assistant ant : assistants){
                    // Each assistant sent by the server gets its position overwritten with "智慧助理/"
                    // followed by the company name.
                    ant.setPosition("智慧助理/"+info.getCompanyName());
                }
            }


            // Region text joins names with no separator, so "A", "B" and "C" give "ABC". Type 1
            // uses only the province name. Type 2 uses the passed regions when all exist, and
            // otherwise the company's own fields.
            if(mType == 1){
                info.setRegion(mProvinceRegion.getName());
            }else if(mType == 2 && !(mProvinceRegion == null || mCityRegion == null || mCountyRegion == null)){
                info.setRegion(mProvinceRegion.getName() + mCityRegion.getName() + mCountyRegion.getName());
            }else if(mType == 2 && (mProvinceRegion == null || mCountyRegion == null || mCityRegion == null)){
                info.setRegion(info.getProvince() + info.getCity() + info.getCounty());
            }

            // A manager entry is added only when a manager name exists; its position is set for
            // types 1 and 2 and left unset otherwise.
            if(!TextUtils.isEmpty(info.getManagerName())){
                Assistant assistant = new Assistant();
                assistant.setName(info.getManagerName());
                assistant.setPhone(info.getManagerPhone());
                assistant.setId(info.getManagerId());
                if(mType == 1) {
                    assistant.setPosition("省级经理");
                }else if(mType == 2) {
                    assistant.setPosition("代理人");
                }
                // Index 0 puts the manager ahead of the assistants, so a company with two
                // assistants ends up with three entries, manager first.
                info.getAssistants().add(0,assistant);
            }
        }
    }

    /**
     * The regions may be null; for type 2, any null region switches loading to the user-id query.
     */
    public static CompanyInfoFragment newInstance(int type, Region provinceRegion, Region cityRegion, Region countyRegion){
        CompanyInfoFragment fragment = new CompanyInfoFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putParcelable("provinceRegion", provinceRegion);
        args.putParcelable("cityRegion", cityRegion);
        args.putParcelable("countyRegion", countyRegion);
        fragment.setArguments(args);
        return fragment;
    }

}
