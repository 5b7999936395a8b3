/*
 * Shows a news search screen: the keyboard search action sends the trimmed keyword to a news query
 * endpoint, and the results replace the rows of a RecyclerView. newsList is the one list shared
 * with the adapter, so every update is made in place and followed by notifyDataSetChanged. Tapping
 * a row opens the news detail screen with that item's id.
 */
package com.pelralia.fuhuishun.deprecated;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.NewsData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.pelralia.fuhuishun.view.main.RecyclerViewAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyNewsActivity extends BaseActivity implements View.OnClickListener,ItemViewClickListener {

    private RecyclerView recyclerView;
    /**
     * This same instance is handed to the adapter in initView, so it must be changed in place and
     * never reassigned.
     */
    private List<NewsData> newsList = new ArrayList<>();
    private RecyclerViewAdapter adapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.search_contract_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.title);
        ImageView searchIcon = (ImageView) findViewById(R.id.search);
        titleTv.setText("新闻搜索");
        searchIcon.setVisibility(View.GONE);

        EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or on a key event whose code is Enter; any other
                // action starts no search.
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    String keyword = etSearch.getText().toString().trim();
                    searchNews(keyword);

                }
                // Returning true consumes every editor action, including the ones that did not
                // start a search.
                return true;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.lv_student_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new RecyclerViewAdapter(mContext, newsList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    private void searchNews(String keyword){
        HttpParams headers = new HttpParams();
        headers.put("accessKey", "YOUR_ACCESS_KEY");
        headers.put("name", keyword);
        headers.putHeaders("cookie", Myapplication.cookie);
        // The keyword goes out through ApiParams.buildNameParams, and the response object is cast
        // to a list of NewsData in onVolleySuccess.
        RequestHelper.get("http://news-sandbox.example/api/news/query",
                ApiParams.getInstance().buildNameParams(keyword), new
                        VolleyCallback(this) {
                            @Override
                            public void onVolleySuccess(Object t) {
                                super.onVolleySuccess(t);
                                List<NewsData> list = (List<NewsData>)t;
                                // Old results are cleared first, so a null list leaves the screen
                                // empty rather than still showing the previous search.
                                newsList.clear();
                                if(list!=null){
                                    newsList.addAll(list);
                                }
                                adapter.notifyDataSetChanged();

                            }
                        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(mContext,NewsDetailActivity.class);
        // position indexes newsList directly, which lines up with the adapter rows because both
        // use the same list; from is fixed at 0 for this screen.
        intent.putExtra("newId",newsList.get(position).getId());
        intent.putExtra("from",0);
        startActivity(intent);
    }


}
