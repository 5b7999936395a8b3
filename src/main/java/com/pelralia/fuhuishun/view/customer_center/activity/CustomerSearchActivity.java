/*
 * Searches customers by a typed keyword, lists the results and opens a detail screen for a tapped
 * entry. The id extra from the launching intent is sent with every search together with the
 * keyword. A successful reply replaces the list behind CustomerAdapter, and EmptyRecyclerView
 * shows tv_empty_view when the list has no rows. A tapped item's fromType is turned into an
 * integer customer extra for StockInfoActivity.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.adapter.CustomerAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchActivity extends BaseActivity implements View.OnClickListener,ItemViewClickListener {

    private CustomerAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter. Search results replace its contents in place rather than
     * swapping in a new list object.
     */
    private List<CustomerManager> managerList = new ArrayList<>();
    private String id;
    private TextView mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach_customer;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView search = (ImageView) findViewById(R.id.search);

        title.setText("搜索客户");
        search.setVisibility(View.GONE);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        initRecyclerView();

        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on the keyboard's search action or on an Enter key event. keyEvent can be
                // null for IME actions, hence the null check. Returning true consumes every editor
                // action, including ones that do not trigger a search.
                if(i== EditorInfo.IME_ACTION_SEARCH||(keyEvent!=null&&keyEvent.getKeyCode()== KeyEvent.KEYCODE_ENTER)){
                    // The keyword is trimmed, and an empty keyword is still sent.
                    String key = et_search.getText().toString().trim();
                    search(key);

                }
                return true;
            }
        });

    }

    private void initRecyclerView(){
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));

        mAdapter = new CustomerAdapter(mContext,managerList,"SEARCH","INTENTIONSTUDENT");
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void search(String key){
        // The other filter arguments are fixed, so only id and the keyword vary between searches.
        RequestHelper.get("http://sandbox.example/api/customer/getJXS", ApiParams.getInstance().
                buildEncodedSearchParams(-1, id, key, "", "","" ), new VolleyCallback<List<CustomerManager>>(mContext) {
            @Override
            public void onVolleySuccess(List<CustomerManager> result) {
                super.onVolleySuccess(result);
                // Each search replaces the list instead of appending, so only the latest results
                // are shown.
                managerList.clear();
                managerList.addAll(result);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setEmptyView(mEmptyView);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(this,StockInfoActivity.class);
        CustomerManager customer = managerList.get(position);
        // Maps fromType to the customer extra: "1" gives 4, "2" gives 1, "3" gives 2, and anything
        // else, including null, gives 3.
        if("1".equals(customer.getFromType())){
            intent.putExtra("customer", 4);
        }else if ("2".equals(customer.getFromType())){
            intent.putExtra("customer", 1);
        }else if("3".equals(customer.getFromType())){
            intent.putExtra("customer", 2);
        }else {
            intent.putExtra("customer", 3);
        }

        // The whole CustomerManager object travels under the stock key, so it must be Serializable
        // or Parcelable for this putExtra overload to compile.
        intent.putExtra("stock", customer);
        startActivity(intent);
    }
}
