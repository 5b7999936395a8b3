/*
 * Shows the user's own overall earnings with no date filter. Unlike the dated variants, it starts
 * loading as soon as the view is created, and refreshData just repeats that load. getData sends
 * the profit query under one role id and, after it succeeds, sends it again under a second role
 * id. The two parsed results are summed for the header and passed together to
 * ProLecOneselfProfitQueryAdapter.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.ploneself;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.view.profit_search.activity.ProLecturerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.prolecturer.ProLecOneselfProfitQueryAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * 省代、推广达自己的总收益
 */

public class ProLecOneselfTotalProfitFragment extends Fragment {

    /**
     * Host activity from onAttach, used as the Context for the adapter and the toasts.
     */
    private ProLecturerProfitQueryActivity parent;
    private TextView tvTotalNum;
    private ExpandableListView expandableListView;

    private ProLecOneselfProfitQueryAdapter adapter;

    /**
     * Results of the two queries; the nested callback reads provinceProfit from this field.
     */
    private DataBean provinceProfit, lecturerProfit;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity type.
        parent = (ProLecturerProfitQueryActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pusher_total_profit_fragment, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the total and the list are looked up, since this variant has no date label.
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_profit);

        // Loading here ensures the views that the callbacks write to exist before the first
        // request is sent.
        getData();
    }

    private void getData(){
        HttpParams provinceParams = new HttpParams();
        provinceParams.put("token", Myapplication.token);
        provinceParams.putHeaders("cookie", Myapplication.cookie);
        provinceParams.put("accessKey", "YOUR_ACCESS_KEY");
        provinceParams.put("role", "57eb688da459971ec8371f00");
        provinceParams.put("userId", LoginUser.getInstance().getId());
        // No dateStr or dateType is sent, which is what sets this query apart from the day, month
        // and year ones.
        RequestHelper.get("https://profit.example/api/profit/getProfitByUserId", provinceParams, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // This body is parsed with parseDataProvinceJson, while the second one uses
                // parseData with false.
                provinceProfit = DataBean.parseDataProvinceJson(response);
                HttpParams lecturerParams = new HttpParams();
                lecturerParams.put("token", Myapplication.token);
                lecturerParams.putHeaders("cookie", Myapplication.cookie);
                lecturerParams.put("accessKey", "YOUR_ACCESS_KEY");
                lecturerParams.put("role", "57e6264d0afee9c2de98f2e5");
                lecturerParams.put("userId", LoginUser.getInstance().getId());
                // Sent only after the first request succeeds, so both results are present when
                // they are summed.
                RequestHelper.get("https://profit.example/api/profit/getProfitByUserId", lecturerParams, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        lecturerProfit = DataBean.parseData(response, false);
                        // Adds the field set from the first response to the second result; for
                        // example, totals of 800 and 200 give 1000 before profitConvert and the 万元
                        // unit.
                        int total = provinceProfit.getTotal() + lecturerProfit.getTotal();
                        tvTotalNum.setText(ConvertUtil.profitConvert(total) + "万元");
                        // Each load builds a new adapter and does not update the existing one.
                        adapter = new ProLecOneselfProfitQueryAdapter(parent, provinceProfit, lecturerProfit);
                        expandableListView.setAdapter(adapter);

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // If the second request fails, the server message is toasted and the
                        // previous display is left unchanged.
                        Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // If the first request fails, the second request is never sent.
                Toast.makeText(parent, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        // Repeats the parameterless load; the callbacks need the views found in onViewCreated.
        getData();
    }


}
