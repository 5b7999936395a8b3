/*
 * Lists the time-ranged records of one gather and lets the user add, edit and delete them, or
 * apply to close the gather. The gather id is read from the "id" extra in onCreate and is used by
 * the fetch, save and close requests; onPostCreate runs the first fetch. mState moves between
 * browsing (1) and an open entry form (2). The add row opens the form, save validates and posts
 * it, and a successful save or fetch returns to browsing. Edits and deletes change the list
 * through the adapter at once, without waiting for the server reply.
 */
package com.pelralia.fuhuishun.view.gather_manager.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Record;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.DateTimePickers;
import com.pelralia.fuhuishun.utils.ItemClickHelper;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.gather_manager.adapter.GatherLanderHistoryAdapter;
import com.pelralia.fuhuishun.view.gather_manager.dialog.EditRecordDialog;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherHistoryDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlAddHistory;
    private EditText mEtGatherDetails;
    private LinearLayout mLlEditGatherHistory;
    private TextView mTvStart;
    private TextView mTvEnd;
    private LinearLayoutCompat mLlStart;
    private LinearLayoutCompat mLlEnd;
    private TextView mTvComplete;
    private TextView mTvSave;
    // 1：非编辑状态，2：编辑状态
    private int mState;
    /**
     * Formatted time taken when the start picker is opened; checkHistoryNotNull rejects a start
     * time that sorts before it.
     */
    private String mCurrentDate;
    private GatherLanderHistoryAdapter mAdapter;
    private String mGatherId;
    private EditRecordDialog mEditRecordDialog;
    /**
     * Passed to the adapter at construction; the code changes it in place with clear, addAll and
     * add, each followed by notifyDataSetChanged.
     */
    private List<Record> mList = new ArrayList<>();
    /**
     * Divider shown only while the fetched record list has items.
     */
    private View space;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_gather_history_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which sets listeners and visibility on the views that
        // initView looks up.
        initView();
        initData();
        // Read after initData but before onPostCreate, which is the first place that uses it.
        mGatherId = getIntent().getStringExtra("id");
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.gather_history_rv);
        mRlAddHistory = (RelativeLayout) findViewById(R.id.rl_add_gather_history);
        mTvStart = (TextView) findViewById(R.id.tv_gather_history_start);
        mTvEnd = (TextView) findViewById(R.id.tv_gather_history_end);
        mLlStart = (LinearLayoutCompat) findViewById(R.id.ll_gather_history_start);
        mLlEnd = (LinearLayoutCompat) findViewById(R.id.ll_gather_history_end);
        mTvComplete = (TextView) findViewById(R.id.gather_tv_complete);
        mTvSave = (TextView) findViewById(R.id.gather_tv_save);
        mEtGatherDetails = (EditText) findViewById(R.id.et_gather_details);
        mLlEditGatherHistory = (LinearLayout) findViewById(R.id.ll_edit_gather_history);
        space = findViewById(R.id.space);

    }

    private void initData() {
        // Starts in browsing mode with the entry form hidden.
        mState = 1;
        mLlEditGatherHistory.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Lets the list measure itself to the size of its items.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mEditRecordDialog = new EditRecordDialog(this);
        mAdapter = new GatherLanderHistoryAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new ItemClickHelper(mRecyclerView, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                    // Tapping a record opens the edit dialog on it. On confirm, the change is
                    // posted and the row at the same position is replaced without a reload.
                    mEditRecordDialog.show(mAdapter.getItem(position), new EditRecordDialog
                            .OnConfirmListener() {
                        @Override
                        public void onConfirm(Record record) {
                            editRemark(record);
                            mAdapter.updateItem(record, position);
                        }
                    });
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                new AlertDialog.Builder(GatherHistoryDetailsActivity
                        .this).setMessage("是否删除该记录？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The id is read before removeItem, because removing first would
                                // shift later rows and give this position another record's id.
                                deleteRecord(mAdapter.getItem(position).getId());
                                mAdapter.removeItem(position);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }));
        mRlAddHistory.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mLlStart.setOnClickListener(this);
        mLlEnd.setOnClickListener(this);
    }

    /**
     * Skips the request when the id is empty or null, since TextUtils.isEmpty treats both alike.
     */
    private void deleteRecord(String id) {
        if (!TextUtils.isEmpty(id)) {
            RequestHelper.post("http://app.example/api/meeting/delelte",
                    ApiParams.getInstance().buildRecordIdParams(id), new ResponseCallback(this));
        }

    }

    /**
     * Posts the record's id, content and both times; a null record sends nothing.
     */
    private void editRemark(Record record) {
        if (record != null) {
            RequestHelper.post("http://app.example/api/meeting/editRecord",
                    ApiParams.getInstance().buildRecordUpdateParams(record.getId(), record
                    .getContent(), record.getBeginTime(), record.getEndTime()), new ResponseCallback(this));
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initGatherDynamicList(mGatherId);
    }

    /**
     * Fetches every record for the gather by id. On success it always leaves edit mode and hides
     * the form. A null or empty list hides the list and the divider; otherwise mList is refilled
     * in place and both are shown.
     */
    private void initGatherDynamicList(String id) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", id);
        params.put("token", Myapplication.token);
        RequestHelper.get("http://app.example/api/meeting/queryRecord", params, new VolleyCallback<List<Record>>(this) {
            @Override
            public void onVolleySuccess(List<Record> list) {
                super.onVolleySuccess(list);
                mState = 1;
                mLlEditGatherHistory.setVisibility(View.GONE);
                if (list == null || list.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                } else {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    space.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_gather_history:
                // Only a browsing screen enters edit mode and clears the fields, so tapping again
                // while editing keeps what was typed.
                if (mState == 1) {
                    mState = 2;
                    mLlEditGatherHistory.setVisibility(View.VISIBLE);
                    mTvStart.setText("");
                    mTvEnd.setText("");
                    mEtGatherDetails.setText("");
                }
                break;
            case R.id.ll_gather_history_start:
                // Captures the current time as the earliest allowed start before the picker writes
                // into mTvStart.
                mCurrentDate = DateTimePickers.formatDateTime(Calendar.getInstance()
                        .getTime());
                DateTimePickers.showDateTimePicker(this, mTvStart);
                break;
            case R.id.ll_gather_history_end:
                DateTimePickers.showDateTimePicker(this, mTvEnd);
                break;
            case R.id.gather_tv_complete:
                // Closing is refused locally when no record is loaded.
                if (mList.size() == 0 ) {
                    ToastUtil.show(this, "当前记录为空，无法完结");
                    return;
                }
                sendRequestToApplyCompleteGather();
                break;
            case R.id.gather_tv_save:
                String startTime = mTvStart.getText().toString().trim();
                String endTime = mTvEnd.getText().toString().trim();
                String details = mEtGatherDetails.getText().toString().trim();
                //表示当前没有在编辑状态
                if (mState == 1) {
                    ToastUtil.show(this, "请先创建新的记录");
                    return;
                }
                // Nothing is posted unless every check passes; each failing check shows its own
                // toast.
                if (checkHistoryNotNull(startTime, endTime, details)) {
                    saveGatherHistoryDetails(startTime, endTime, details);
                }
                break;

        }
    }

    /**
     * Applies to close the gather. Response code "100" toasts success and finishes the activity,
     * while any other code shows the response's "data" text. A body that is not JSON is only
     * printed.
     */
    private void sendRequestToApplyCompleteGather() {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", mGatherId);
        params.put("token", Myapplication.token);
        RequestHelper.get("http://app.example/api/meeting/applyDone", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                try {
                    JSONObject response = new JSONObject(string);
                    String code = response.optString("code");
                    // optString yields "" for a missing code, so such a response falls to the else
                    // branch.
                    if (TextUtils.equals(code, "100")) {
                        ToastUtil.show(GatherHistoryDetailsActivity.this, "申请完结成功!");
                        finish();
                    } else {
                        ToastUtil.show(GatherHistoryDetailsActivity.this, response.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a new record for the gather with the validated times and text, using the same cookie,
     * token and key parameters as the other requests.
     */
    private void saveGatherHistoryDetails(final String beginTime, final String endTime, final
    String details) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", mGatherId);
        params.put("content", details);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("token", Myapplication.token);
        RequestHelper.post("http://app.example/api/meeting/addRecord", params, new ResponseCallback
                (this) {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                try {
                    JSONObject response = new JSONObject(string);
                    String code = response.optString("code");
                    if (TextUtils.equals(code, "100")) {
                        ToastUtil.show(GatherHistoryDetailsActivity.this, "保存成功!");
                        mLlEditGatherHistory.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        Record record = new Record();
                        record.setBeginTime(beginTime);
                        record.setEndTime(endTime);
                        record.setContent(details);
                        // Shows the new record at the top right away. The reload just below then
                        // replaces mList with the server's list, which also drops this local copy.
                        mList.add(0, record);
                        mAdapter.notifyDataSetChanged();
                        mTvStart.setText("");
                        mTvEnd.setText("");
                        mEtGatherDetails.setText("");
                        // Back to browsing, so the next save needs a fresh tap on the add row
                        // first.
                        mState = 1;
                        initGatherDynamicList(mGatherId);
                    } else {
                        ToastUtil.show(GatherHistoryDetailsActivity.this, response
                                .optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only this request overrides failure with its own toast; the other requests keep the
            // plain ResponseCallback handling.
            @Override
            public void onFailure(int errorNo, String msg) {
                ToastUtil.show(GatherHistoryDetailsActivity.this, "保存失败!");
            }
        });
    }

    /**
     * Checks in this order and stops at the first failure: start set, start not before
     * mCurrentDate, end set, details set, start not after end. Times are compared as text,
     * character by character. The order therefore holds only when both strings share one
     * fixed-width format: "09:30" sorts before "10:00", but "9:30" would sort after it.
     */
    private boolean checkHistoryNotNull(String startTime, String endTime, String details) {
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(GatherHistoryDetailsActivity.this, "请选择开始时间");
            return false;
        } else if (mCurrentDate.compareTo(startTime) > 0) {
            ToastUtil.show(GatherHistoryDetailsActivity.this, "开始时间不能先于申请当日时间!");
            return false;
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(GatherHistoryDetailsActivity.this, "请选择结束时间");
            return false;
        } else if (TextUtils.isEmpty(details)) {
            ToastUtil.show(GatherHistoryDetailsActivity.this, "请填写碰撞会的详情!");
            return false;
        }else if (startTime.compareTo(endTime) > 0) {
            ToastUtil.show(GatherHistoryDetailsActivity.this, "结束时间不能先于开始时间!");
            return false;
        }
        return true;
    }

    /**
     * Public mode values; mState in this class uses the same numbers 1 and 2 directly.
     */
    public static final int SCAN_RECORD = 1;
    public static final int EDIT_RECORD = 2;

}
