/*
 * Lets the user search contracts on a server by keyword, narrowed by region and type values that
 * arrive as extras on the launching Intent. initView reads those extras and wires the back button,
 * the search field's editor action and a RecyclerView whose adapter shares contractDataList with
 * this activity. search posts the keyword, and its callback toggles the empty-result tip, then
 * refills the shared list in place before notifying the adapter. Tapping a row opens
 * ContractDetailActivity with the contract at that position.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchContractActivity extends BaseActivity implements View.OnClickListener, ContractAdapter.ClickListener {

    private TextView emptyTipView;
    private RecyclerView recyclerView;
    private ContractAdapter adapter;
    /**
     * The same list object is handed to ContractAdapter, so search must refill it in place with
     * clear and addAll rather than assign a new list, or the adapter would keep drawing the old
     * one.
     */
    private List<ContractData> contractDataList = new ArrayList<>();

    /**
     * These defaults are overwritten in initView; getStringExtra returns null for an absent extra,
     * so any of them can reach the params builder as null.
     */
    private String province = "", city = "", country = "";
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.search_contract_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        type = intent.getStringExtra("dateType");

        findViewById(R.id.back).setOnClickListener(this);

        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");

        TextView titleView = (TextView) findViewById(R.id.title);
        ImageView searchView = (ImageView) findViewById(R.id.search);
        titleView.setText("合同搜索");
        searchView.setVisibility(View.GONE);

        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action or for an Enter key event; event is null
                // when the action comes from the soft keyboard alone, hence the null check before
                // reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = et_search.getText().toString().trim();
                    search(key);
                }
                // Returning true consumes every editor action, including ones that start no
                // search.
                return true;
            }
        });

        //设置recycleView
        recyclerView = (RecyclerView) findViewById(R.id.lv_student_select);
        //设置RecyclerView的显示方式：线性显示 类似于listView
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new ContractAdapter(mContext, contractDataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**按关键字搜索合同
     * @param key 搜索关键字
     */
    private void search(String key) {
        // Each call replaces the earlier results. A keyword left empty after trimming is still
        // sent, and the province, city, country and type read in initView go with every query.
        RequestHelper.post("http://sandbox.example/api/contract/query",
                ApiParams.getInstance().buildNameRegionPagedParams(key, province, city, country, type, 0),
                new VolleyCallback<List<ContractData>>(this) {
                    @Override
                    public void onVolleySuccess(List<ContractData> data) {
                        super.onVolleySuccess(data);
                        // An empty or null response shows the tip and still clears the list below,
                        // so rows from an earlier search do not linger.
                        if (data == null || data.size() == 0) {
                            emptyTipView.setVisibility(View.VISIBLE);
                        } else {
                            emptyTipView.setVisibility(View.INVISIBLE);
                        }
                        contractDataList.clear();
                        if (data != null) {
                            contractDataList.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdapterItemClick(int position) {
        Intent intent = new Intent(mContext, ContractDetailActivity.class);
        // position indexes contractDataList, the list the adapter draws from, so it names the
        // tapped row as long as the list is unchanged since that row was bound.
        intent.putExtra("contract", contractDataList.get(position));
        startActivity(intent);
    }
}
