/*
 * Searches materials by name: the keyboard search action or Enter posts the trimmed keyword to the
 * same query endpoint the manager screen uses. Results replace mContractDataList, which backs a
 * MaterialsAdapter in an EmptyRecyclerView. Tapping a result opens MaterialDetailActivity with
 * that MaterialData, just as on the manager screen. Nothing loads until the first search.
 */
package com.pelralia.fuhuishun.view.material_manager.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.MaterialData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.material_manager.adapter.MaterialsAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchMaterialtActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ItemViewClickListener {
    /**
     * Backing list of mAdapter; onItemClick positions index into it.
     */
    private List<MaterialData> mContractDataList = new ArrayList<>();
    private MaterialsAdapter mAdapter = null;
    private EmptyRecyclerView mRecyclerView;
    private EditText mEtSearch;
    private TextView emptyTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.search_contract_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView search = (ImageView) findViewById(R.id.search);
        title.setText("物资搜索");
        search.setVisibility(View.GONE);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        // This view has the same id as emptyTipView, so both names refer to one view, which is
        // also the RecyclerView's empty view.
        View empty_view = findViewById(R.id.tv_empty_view);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.lv_student_select);
        mEtSearch.setOnEditorActionListener(this);
        mRecyclerView.setEmptyView(empty_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new MaterialsAdapter(mContext, mContractDataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Same view as empty_view above; the text is replaced with the no-results message.
        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");
        // Hidden at start, so the no-results message does not appear before any search has run.
        empty_view.setVisibility(View.INVISIBLE);
    }

    private void executeSearch() {
        // Trimmed but not URL-encoded here; the keyword goes into the name parameter as typed.
        String keyword = mEtSearch.getText().toString().trim();
        String url = "http://sandbox.example/api/material/query";
        RequestHelper.post(url, ApiParams.getInstance().buildNameParams(keyword), new VolleyCallback<List<MaterialData>>(this) {
            @Override
            public void onVolleySuccess(List<MaterialData> result) {
                super.onVolleySuccess(result);
                // Cleared first, so a new search never leaves rows from an earlier one.
                mContractDataList.clear();
                // Only a null response shows the tip; a non-null list, even one with no items,
                // hides it.
                if (result != null) {
                    mContractDataList.addAll(result);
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

    @Override
    public void onItemClick(int postiton, View v) {
        // The position indexes mContractDataList, which changes only in the callback right before
        // notifyDataSetChanged.
        ActivityNavigator.startActivityWithParcelable(this, MaterialDetailActivity.class, "material", mContractDataList.get(postiton));
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // IME actions usually arrive with a null event and hardware Enter with a key event, so
        // both paths are checked and the null check comes first.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            executeSearch();
            handled = true;
        }
        // Returning false for other actions lets the EditText apply its default handling.
        return handled;
    }
}
