/*
 * Searches activities by keyword and lists them in a RecyclerView, then opens
 * ActionNewsDetailActivity for a tapped row. The search is scoped by the type, region and date
 * type received from the intent. initView gives annList to CenterAdapter. search refills that same
 * list in place and notifies the adapter, so row clicks can index annList directly.
 */
package com.pelralia.fuhuishun.view.activity_center.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.adapter.CenterAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActionActivity extends BaseActivity implements View.OnClickListener, CenterAdapter.ClickListener {

    /**
     * Set to -1 when the caller gave no "type" extra; search then sends null instead of a type
     * string.
     */
    private int type;
    private RecyclerView recyclerView;
    private List<Announcement> annList = new ArrayList<>();
    private TextView emptyTipView;
    private CenterAdapter adapter;
    /**
     * These defaults are replaced in initView by getStringExtra, which yields null for any extra
     * that is absent.
     */
    String province="",city="",country="",mType="";

    @Override
    protected int getLayoutId() {
        return R.layout.search_contract_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        mType = intent.getStringExtra("dateType");

        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView iv_search = (ImageView) findViewById(R.id.search);
        title.setText("活动搜索");
        iv_search.setVisibility(View.GONE);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");

        final  EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //执行查询
                    String key = et_search.getText().toString().trim();
                    search(key);
                }
                return true;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.lv_student_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CenterAdapter(mContext, annList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLisetener(this);
    }

    /**
     * The type is sent as text. For example, type 3 becomes "3", and -1 becomes null.
     */
    private void search(String key) {
        RequestHelper.post("http://service.example/api/activity/query", ApiParams.getInstance()
                        .buildStateSearchParams(key, type == -1 ? null : Integer.toString(type),province, city, country, mType),
                new VolleyCallback<List<Announcement>>(this) {

                    @Override
                    public void onVolleySuccess(List<Announcement> result) {
                        super.onVolleySuccess(result);
                        // Clearing first makes each search replace the previous results.
                        annList.clear();
                        if (result != null && result.size() > 0) {
                            annList.addAll(result);
                            // INVISIBLE rather than GONE keeps the tip's layout space while
                            // results show.
                            emptyTipView.setVisibility(View.INVISIBLE);
                        } else {
                            emptyTipView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAdapterItemClick(int position) {
        Intent intent = new Intent(mContext, ActionNewsDetailActivity.class);
        // Sends the id under "newId" and the whole Announcement under "activityId", the keys
        // ActionNewsDetailActivity reads, along with from = 1.
        intent.putExtra("newId",annList.get(position).getId());
        intent.putExtra("activityId", annList.get(position));
        intent.putExtra("from",1);
        // City and country are sent only when province is non-empty, so all three travel together.
        if (!TextUtils.isEmpty(province)){
            intent.putExtra("province",province);
            intent.putExtra("city",city);
            intent.putExtra("country",country);
        }
        startActivity(intent);
    }
}
