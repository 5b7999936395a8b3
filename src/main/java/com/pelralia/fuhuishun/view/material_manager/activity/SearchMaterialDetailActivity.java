/*
 * Searches history records by material name: the IME search action reads the field, URL-encodes it
 * as UTF-8 and sends it with a GET request. Results fill an ExpandableListView through a shared
 * list. A "no results" tip shows when the response is null or empty. The screen's own search icon
 * is hidden, and back closes it.
 */
package com.pelralia.fuhuishun.view.material_manager.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.MaterialHistoryData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.material_manager.adapter.MaterialHistoryAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchMaterialDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtSearch;
    private ExpandableListView mRecyclerView;
    private MaterialHistoryAdapter mAdapter;
    /**
     * Shared with mAdapter; cleared on every response, so earlier results never stay next to new
     * ones.
     */
    private List<MaterialHistoryData> materialHistoryDataList = new ArrayList<>();
    /**
     * Text set in initView; its visibility is switched only in the search callback.
     */
    private TextView emptyTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.search_materail_history;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView search = (ImageView) findViewById(R.id.search);

        title.setText("物资详情搜索");
        search.setVisibility(View.GONE);

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (ExpandableListView) findViewById(R.id.lv_history);
        mAdapter = new MaterialHistoryAdapter(mContext, materialHistoryDataList);
        mRecyclerView.setAdapter(mAdapter);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action starts a query; a plain Enter key with another action
                // id does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    executeSearch();
                }
                // Returns true for every action, so the listener consumes all editor actions,
                // including the ones that are not searches.
                return true;
            }
        });
    }

    private void executeSearch() {
        String keyword = mEtSearch.getText().toString().trim();
        try {
            // Spaces and non-ASCII text are escaped; for example "a b" becomes "a+b".
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://sandbox.example/api/material/activity/history";
        RequestHelper.get(url, ApiParams.getInstance().buildNameParams(keyword), new VolleyCallback<List<MaterialHistoryData>>(this) {
            @Override
            public void onVolleySuccess(List<MaterialHistoryData> result) {
                super.onVolleySuccess(result);
                materialHistoryDataList.clear();
                // A null or empty response shows the tip; the list was already cleared, so the
                // adapter then shows no groups.
                if (result != null && result.size() > 0) {
                    materialHistoryDataList.addAll(result);
                    emptyTipView.setVisibility(View.INVISIBLE);
                } else {
                    emptyTipView.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
