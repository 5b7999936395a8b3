/*
 * Runs a keyword search over one customer category and lists the results. initView reads the
 * launch extras, and initRecyclerView then uses the title string to pick one of three adapters and
 * fix the category code in position. Each search refills the shared managerList in place and
 * notifies whichever adapter was chosen. The query goes to one of three sources: the zsb API when
 * fromZsb is set, StudentQueryService when the role index is 11, or otherwise an HTTP GET. Outside
 * work mode, tapping a row opens StockInfoActivity for that record.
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

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.adapter.CustomerStudentAdapter;
import com.pelralia.fuhuishun.view.customer_center.adapter.ManagerAdapter;
import com.pelralia.fuhuishun.view.customer_center.adapter.StockAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchCustomerActivity extends BaseActivity implements View.OnClickListener, ItemViewClickListener {
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    /**
     * Read from the "workUserId" extra. It is passed to the work-mode adapters and to all three
     * query paths.
     */
    private String userId = "";
    private String searchName = "";
    private boolean fromWork;
    /**
     * Taken from the "fromType" extra, default 0. The zsb query and the role-11 query get it as a
     * string, so 3 becomes "3", while the HTTP path gets it as an int.
     */
    private int fromType;
    /**
     * Every adapter is built over this one list, and each search refills it in place rather than
     * replacing it, so the reference given to the adapter constructor stays the one being updated.
     */
    private List<CustomerManager> managerList = new ArrayList<>();
    private ManagerAdapter managerAdapter;
    private StockAdapter mAdapter;
    private CustomerStudentAdapter studentAdapter;
    /**
     * Starts as the "position" extra, but initRecyclerView overwrites it for each of the five
     * recognised titles. Every query sends it as the category argument.
     */
    private int position;//1 is 经销商，2 is 区县股东，3 is 正式学员，4 is 潜在客户，5 is 意向学员
    private String mProvinceName;
    private String mCityName;
    private String mCountyName;
    /**
     * When true, search goes to the zsb API and skips the role check.
     */
    private boolean fromZsb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach_customer;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", 0);
        fromZsb = intent.getBooleanExtra("fromZsb", false);
        // This value survives only if the title matches none of the initRecyclerView cases. In
        // that case it stays at what the caller sent, or 0 if the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        userId = getIntent().getStringExtra("workUserId");
        mProvinceName = intent.getStringExtra("province");
        mCityName = intent.getStringExtra("city");
        mCountyName = intent.getStringExtra("county");
        searchName = intent.getStringExtra("search");
        fromWork = intent.getBooleanExtra("fromWork", false);

        findViewById(R.id.back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.title);
        ImageView add = (ImageView) findViewById(R.id.search);

        // The same string that sets the title also selects the adapter and category in
        // initRecyclerView, so the caller's "search" extra controls both.
        titleView.setText(searchName);
        add.setVisibility(View.GONE);

        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mEmptyView.setText("很抱歉，没有搜索到相关结果");
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);

        // Must run after the extras are read, because its switch depends on searchName, fromWork
        // and userId.
        initRecyclerView();

        EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                @Override
                                                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                                    // A search runs on the keyboard's search action or
                                                    // on an Enter key event. keyEvent is checked for
                                                    // null first because it can be null when the event
                                                    // comes from an IME action.
                                                    if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                                        //搜索
                                                        String keywords = et_search.getText().toString().trim();
                                                        search(keywords);
                                                        // The progress dialog is shown once the request has
                                                        // started. The query callbacks dismiss it.
                                                        mCommonDialog.show();
                                                    }
                                                    // True is returned for every editor action, not only
                                                    // search ones, so this listener consumes them all.
                                                    return true;//false 不会消费掉当前的事件，true 会消费掉当前的事件。
                                                }
                                            });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        // The title string picks the adapter and the category code. Within each case, fromWork
        // decides whether the adapter gets the work-mode tag, userId and a category label, or only
        // a customer-center tag.
        switch (searchName) {
            case "区县股东搜索":
                if (fromWork) {
                    mAdapter = new StockAdapter(mContext, managerList, "work_stock", userId);
                } else {
                    mAdapter = new StockAdapter(mContext, managerList, "cusStock");
                }
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(this);
                // Category code 2 is sent to the queries, and it later routes notifications to
                // mAdapter.
                position = 2;
                break;
            case "经销商搜索":
                if (fromWork) {
                    managerAdapter = new ManagerAdapter(mContext, managerList, "work_manager", userId, "SEARCH", "DEALER");
                } else {
                    managerAdapter = new ManagerAdapter(mContext, managerList, "cusManager");
                }
                mRecyclerView.setAdapter(managerAdapter);
                managerAdapter.setOnItemClickListener(this);
                position = 1;
                break;
            // For the three student categories, work mode reuses ManagerAdapter with a category
            // label, while non-work mode uses CustomerStudentAdapter. The onNext switches depend
            // on this same split.
            case "正式学员搜索":
                if (fromWork) {
                    managerAdapter = new ManagerAdapter(mContext, managerList, "work_manager", userId, "SEARCH", "OFFICALSTUDENT");
                    mRecyclerView.setAdapter(managerAdapter);
                    managerAdapter.setOnItemClickListener(this);
                } else {
                    studentAdapter = new CustomerStudentAdapter(mContext, managerList);
                    mRecyclerView.setAdapter(studentAdapter);
                    studentAdapter.setOnItemClickListener(this);
                }
                position = 3;
                break;
            case "潜在客户搜索":
                if (fromWork) {
                    managerAdapter = new ManagerAdapter(mContext, managerList, "work_manager", userId, "SEARCH", "POTENTIAL");
                    mRecyclerView.setAdapter(managerAdapter);
                    managerAdapter.setOnItemClickListener(this);
                } else {
                    studentAdapter = new CustomerStudentAdapter(mContext, managerList);
                    mRecyclerView.setAdapter(studentAdapter);
                    studentAdapter.setOnItemClickListener(this);
                }
                position = 4;
                break;
            case "意向学员搜索":
                if (fromWork) {
                    managerAdapter = new ManagerAdapter(mContext, managerList, "work_manager", userId, "SEARCH", "INTENTIONSTUDENT");
                    mRecyclerView.setAdapter(managerAdapter);
                    managerAdapter.setOnItemClickListener(this);
                } else {
                    studentAdapter = new CustomerStudentAdapter(mContext, managerList);
                    mRecyclerView.setAdapter(studentAdapter);
                    studentAdapter.setOnItemClickListener(this);
                }
                position = 5;
                break;
            default:
                break;
        }
    }

    /**
     * Runs the query for the current category and keywords, then refreshes the list. Which backend
     * is used depends on fromZsb first and the role index second. All three branches handle
     * results in the same way.
     */
    private void search(String keywords) {
        if (fromZsb) {//招生宝的查询
            // The results are routed through RxSchedulers.ioToMain and bound to this activity's
            // lifecycle. Arguments include the keywords, the category position, fromType as a
            // string and userId.
            ApiClient.getStudentApi().getZsbCustomersWithZsb("YOUR_APP_KEY", Myapplication.token, "", "", "", keywords, position, fromType + "", userId, 0, "").compose(RxSchedulers.<List<CustomerManager>>ioToMain()).compose(bindToLifecycle()).subscribe(new Subscriber<List<CustomerManager>>() {
                @Override
                public void onCompleted() {
                    dismissDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                }

                @Override
                public void onNext(List<CustomerManager> list) {
                    // Clearing before adding makes each search replace the previous results
                    // instead of appending to them.
                    managerList.clear();
                    managerList.addAll(list);

                    // Notifies the adapter that initRecyclerView created for this category. For
                    // example, position 2 goes to mAdapter, 1 goes to managerAdapter, and 3 to 5
                    // go to managerAdapter in work mode or studentAdapter otherwise. Case 0
                    // follows the same fromWork split.
                    switch (position) {
                        case 0:
                            if (fromWork) {
                                managerAdapter.notifyDataSetChanged();
                            } else {
                                studentAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 1://经销商
                            managerAdapter.notifyDataSetChanged();
                            break;
                        case 2://区县股东
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 3://正式学员
                            if (fromWork) {
                                managerAdapter.notifyDataSetChanged();
                            } else {
                                studentAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 4://潜在客户
                            if (fromWork) {
                                managerAdapter.notifyDataSetChanged();
                            } else {
                                studentAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 5://意向学员
                            if (fromWork) {
                                managerAdapter.notifyDataSetChanged();
                            } else {
                                studentAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                    // The empty view is attached only once results have arrived, so the no-results
                    // message does not appear before the first search.
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            // For role index 11, StudentQueryService runs the search instead of the HTTP endpoint.
            if (TileBuilder.resolveRoleIndex() == 11) {
                // The array order is province, city, county, fromType, keywords. The service
                // receives it together with the category position, a 0 argument and userId.
                new StudentQueryService().searchCustomers(this, position, 0, userId, new String[]{
                        mProvinceName, mCityName, mCountyName, String.valueOf(fromType), keywords
                }).subscribe(new Subscriber<List<CustomerManager>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();

                    }

                    @Override
                    public void onNext(List<CustomerManager> list) {
                        managerList.clear();
                        // Refills the shared list in place so the adapter's reference still points
                        // at the new results.
                        managerList.addAll(list);

                        switch (position) {
                            case 0:
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 1://经销商
                                managerAdapter.notifyDataSetChanged();
                                break;
                            case 2://区县股东
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 3://正式学员
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 4://潜在客户
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 5://意向学员
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                        mRecyclerView.setEmptyView(mEmptyView);
                    }
                });
            } else {
                // For any other role, this GET request sends the category, fromType, userId,
                // keywords and the region names, encoded by ApiParams.
                RequestHelper.get("http://service.example/api/customer/getCustomers", ApiParams.getInstance().buildEncodedTypedSearchParams(position, fromType, userId, keywords, mProvinceName, mCityName, mCountyName), new VolleyCallback<List<CustomerManager>>(mContext) {
                    @Override
                    public void onVolleySuccess(List<CustomerManager> list) {
                        // The base callback's success handling runs before the list is refilled.
                        super.onVolleySuccess(list);
                        managerList.clear();
                        managerList.addAll(list);

                        switch (position) {
                            case 0:
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 1://经销商
                                managerAdapter.notifyDataSetChanged();
                                break;
                            case 2://区县股东
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 3://正式学员
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 4://潜在客户
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 5://意向学员
                                if (fromWork) {
                                    managerAdapter.notifyDataSetChanged();
                                } else {
                                    studentAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                        mRecyclerView.setEmptyView(mEmptyView);
                        // In this path, the dialog is dismissed only inside the success handler,
                        // after the list and empty view are updated.
                        dismissDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }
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
    public void onItemClick(int position, View v) {
        // In work mode, rows are handled by the work-mode adapters' own settings, and this method
        // does nothing.
        if (!fromWork) {
            CustomerManager manager = managerList.get(position);
            Intent intent = new Intent(mContext, StockInfoActivity.class);
            // this.position is the category code, which is different from the method parameter
            // position, the tapped row index that selects the record from managerList.
            intent.putExtra("customer", this.position);
            intent.putExtra("title", searchName);
            intent.putExtra("stock", manager);
            startActivity(intent);

        }
    }
}
