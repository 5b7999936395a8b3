/*
 * Shows a searchable, refreshable list of every gather the meeting query returns, with an add
 * button and a completion review for each row. A single query request fills mList, which the
 * adapter displays. A swipe refresh, a successful add, and a successful agree or refuse decision
 * all call initGatherManagerInfos again. A row's check action first fetches that gather's
 * completion records and shows them in a dialog; the user's choice there decides whether the done
 * or the refuse request is sent.
 */
package com.pelralia.fuhuishun.view.gather_manager.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Gather;
import com.pelralia.fuhuishun.bean.gather_manager.Record;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherAddActivity;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherDetailsActivity;
import com.pelralia.fuhuishun.view.gather_manager.adapter.GatherManagerAdapter;
import com.pelralia.fuhuishun.view.gather_manager.dialog.GatherCompleteDialog1;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherProvinceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnCloseListener,SearchView.OnQueryTextListener, View.OnClickListener, GatherManagerAdapter.OnItemCheckListener, GatherManagerAdapter.OnItemClickListener {
    /**
     * Request code for opening GatherAddActivity; onActivityResult reloads only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_ADD_GATHER_CODE = 100;
    /**
     * Set in onAttach; the cast fails with ClassCastException if the host is not an
     * AppCompatActivity.
     */
    private AppCompatActivity mActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private GatherManagerAdapter mAdapter;
    /**
     * List passed to the adapter when it is built; each load clears and refills this same
     * instance.
     */
    private List<Gather> mList = new ArrayList<>();
    private TextView mTextView;
    private TextView mTvEmpty;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the host to call onCreateOptionsMenu and show the search view.
        setHasOptionsMenu(true);
    }


    //----------------------------搜索框-------------------------------//
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.layout_search, menu);
        // The SearchView comes from the menu item's action view, so the menu resource must declare
        // one on menu_search.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        searchView.setQuery("", false);
        searchView.setQueryHint("搜索");
        searchView.setIconifiedByDefault(false);//是否显示搜索放大镜图标
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submission to the SearchView's default handling; filtering runs
        // on each text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null text is ignored and reported as unhandled; all other text, including an empty
        // string, goes to the adapter's Filter.
        if (newText == null) {
            return false;
        }
        mAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gather_manager, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gather_srl);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.gather_rv);
        // Unlike the list in GatherLanderFragment, the add text stays visible here and is wired to
        // onClick.
        mTextView = (TextView) view.findViewById(R.id.gather_tv_add);
        mTvEmpty = (TextView)view.findViewById(R.id.tv_empty_view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setEmptyView(mTvEmpty);
        // The adapter starts on the empty mList; rows appear once the first response refills it.
        mAdapter = new GatherManagerAdapter(mActivity, mList);
        mRecyclerView.setAdapter(mAdapter);
        mTextView.setOnClickListener(this);

        mAdapter.setOnItemCheckListener(this);
        mAdapter.setOnItemClickListener(this);
        // There is no reload in onResume, so after this first load the list changes only on a
        // swipe, after a successful add, or after a completion decision.
        initGatherManagerInfos();
    }


    //获取省部碰撞会列表数据
    private void initGatherManagerInfos() {
       // Posts name parameters built from an empty name, and the whole response replaces mList
       // with no state filtering: 5 gathers returned give 5 rows.
       RequestHelper.post("http://sandbox.example/api/meeting/query",
               ApiParams.getInstance().buildNameParams(""),
               new VolleyCallback<List<Gather>>(getActivity()){
                   @Override
                   public void onVolleySuccess(List<Gather> data) {
                       super.onVolleySuccess(data);
                       // Clearing before addAll keeps repeated loads from duplicating rows;
                       // notifyDataSetChanged then redraws from the refilled list.
                       mList.clear();
                       mList.addAll(data);
                       mAdapter.notifyDataSetChanged();
                   }

                   @Override
                   public void onFinish() {
                       super.onFinish();
                       // Stops the pull-to-refresh indicator; when no swipe started the load this
                       // has no visible effect.
                       mSwipeRefreshLayout.setRefreshing(false);
                   }
               });
    }

    @Override
    public void onRefresh() {
        initGatherManagerInfos();
    }

    @Override
    public void onClick(View v) {
        if (v == mTextView) {
            // Started for a result so that onActivityResult can reload when the add screen
            // finishes with RESULT_OK; a cancelled add leaves the list unchanged.
            Intent addGatherIntent = new Intent(mActivity, GatherAddActivity.class);
            startActivityForResult(addGatherIntent, REQUEST_ADD_GATHER_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: a RESULT_OK from a different request code, or a cancelled
        // add, does not reload.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_GATHER_CODE) {
            initGatherManagerInfos();
        }
    }

    @Override
    public void onItemClick(Gather gather, View view) {
        // Passes the whole Gather to GatherDetailsActivity as a Serializable extra under "gather".
        ActivityNavigator.startActivityWithSerializable(mActivity, GatherDetailsActivity.class, "gather", gather);
    }

    @Override
    public void onItemCheck(Gather gather, View v) {
        // Declared final so the anonymous callbacks can capture it; the same id goes to the record
        // query and to whichever completion request the dialog triggers.
        final String gatherId = gather.getId();

        //获取会议完结记录
        RequestHelper.get("http://sandbox.example/api/meeting/queryRecord",
                ApiParams.getInstance().buildIdOnlyParams(gatherId),
                new VolleyCallback<List<Record>>(mActivity) {
                    @Override
                    public void onVolleySuccess(List<Record> data) {
                        super.onVolleySuccess(data);
                        GatherCompleteDialog1 dialog1 = new GatherCompleteDialog1(mActivity, data, new GatherCompleteDialog1.OnChoiceListener() {
                            @Override
                            public void onChoice(Dialog dialog, boolean isPositive) {
                                // A positive choice agrees to completion and a negative one
                                // refuses it. In both cases the dialog is dismissed right after
                                // the request is sent, and any list reload happens later in that
                                // request's callback.
                                if (isPositive) {
                                    sendRequestAgreeCompleteGather(gatherId);
                                } else {
                                    sendRequestRefuseCompleteGather(gatherId);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog1.show();
                    }
                });

    }

    /**
     * Sends the refuse request for one gather id. On code "100" it toasts and reloads the list.
     * Any other code toasts the response's "data" field, which optString turns into an empty
     * string when absent. A body that is not JSON is only logged.
     */
    private void sendRequestRefuseCompleteGather(String id) {
        //拒绝完结会议
        RequestHelper.get("http://sandbox.example/api/meeting/refuse",
                ApiParams.getInstance().buildIdOnlyParams(id),
                new ResponseCallback(mActivity) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject root = new JSONObject(response);
                            // optString returns "" for a missing code, so such a response takes
                            // the else branch.
                            String code = root.optString("code");
                            if (TextUtils.equals(code, "100")) {
                                ToastUtil.show(mActivity, "拒绝完结成功!");
                                initGatherManagerInfos();
                            } else {
                                ToastUtil.show(mActivity, root.optString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Follows the same flow as the refuse request but sends the done request. Code "100" toasts
     * and reloads the list, other codes toast the "data" message, and parse errors are only
     * printed.
     */
    private void sendRequestAgreeCompleteGather(String id) {
        //同意完结会议
        RequestHelper.get("http://sandbox.example/api/meeting/done",
                ApiParams.getInstance().buildIdOnlyParams(id),
                new ResponseCallback(mActivity) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject root = new JSONObject(response);
                            String code = root.optString("code");
                            if (TextUtils.equals(code, "100")) {
                                ToastUtil.show(mActivity, "同意完结成功!");
                                initGatherManagerInfos();
                            } else {
                                ToastUtil.show(mActivity, root.optString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
