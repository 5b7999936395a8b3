/*
 * Lists a customer's call records in a paged, refreshable list and lets the user narrow them to
 * one of two record sources. The base refresh activity calls getData with a page index, and the
 * request combines the logged-in user, the customer passed in the intent and the current
 * queryType. A drop-down popup under the filter row sets queryType. A search label added in code
 * reloads the list through onRefresh. Tapping a row opens the record's detail screen with both the
 * record and the customer.
 */
package com.pelralia.fuhuishun.module.customer_center.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CallRecordSearchAdapter;
import com.pelralia.fuhuishun.view.customer_center.activity.RecordContentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * 沟通记录搜索界面
 */
@Deprecated
public class CallRecordSearchActivity extends FHSCommonRefreshActivity<CallRecord> implements TextView.OnEditorActionListener {

    private String keyword;
    private CustomerManager customerManager;
    private Animator arrowAnimator;
    private Animator arrowCloseAnimator;

    /**
     * An empty value sends no filter; a choice is only sent on the next load, since getData reads
     * this field at request time.
     */
    private String queryType = "";//筛选类型 0只看智慧助理 1只看招商部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readCustomer();
        initViews();
    }

    @Override
    protected Observable<List<CallRecord>> getData(int currentIndex) {
        // The page index is converted to a string and queryType fills the filter slot, while the
        // remaining slots are fixed values.
        return ApiClient.getStudentApi()
                .getCallRecords("YOUR_APP_KEY", Myapplication.token, LoginUser.getInstance().getId(), customerManager.getId(), "", "", "1", "", String.valueOf(currentIndex), queryType, "", "", "")
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle());
    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's items are cast to CallRecord, matching the list type this activity
                // is declared with.
                CallRecord item = (CallRecord) adapter.getData().get(position);
                //查看沟通记录详情
                Intent intent = new Intent(CallRecordSearchActivity.this, RecordContentActivity.class);
                intent.putExtra("record", item);
                intent.putExtra("cus_info", customerManager);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CallRecordSearchAdapter();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView tv_title_right) {

    }

    @Override
    protected String setTitleText() {
        return "沟通记录-搜索";
    }

    private void readCustomer() {
        // getData calls customerManager.getId(), so the intent must carry a "customerManager"
        // extra; without it the field stays null and loading throws a NullPointerException.
        customerManager = getIntent().getParcelableExtra("customerManager");
    }


    private void initViews() {
        // Both animators target the arrow image: the first runs when the filter popup opens, the
        // second when it is dismissed.
        arrowAnimator = AnimatorInflater.loadAnimator(this, R.animator.arrow_animator);
        arrowCloseAnimator = AnimatorInflater.loadAnimator(this, R.animator.arrow_animator2);

        findViewById(R.id.fl_common).setVisibility(View.VISIBLE);
        // -1 is MATCH_PARENT for the width; the height is 100 dp converted with the system display
        // density, for example 300 pixels at density 3.0.
        findViewById(R.id.fl_common).setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (100 * Resources.getSystem().getDisplayMetrics().density)));
        findViewById(R.id.fl_common).requestLayout();

        // The search header is attached into fl_common after that strip is sized, so it fills the
        // 100 dp area.
        getLayoutInflater().inflate(R.layout.activity_call_record_search, (ViewGroup) findViewById(R.id.fl_common), true);

        final ImageView imageView = (ImageView) findViewById(R.id.iv_callrecordsearch_arrow);
        arrowAnimator.setTarget(imageView);
        arrowCloseAnimator.setTarget(imageView);

        findViewById(R.id.ll_callrecordsearch_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterPopup(v);
                if (imageView != null) {
                    arrowAnimator.start();
                }
            }
        });

        // A full-size search label is built in code and placed in fl2_common; tapping it reloads
        // the list with whatever queryType is currently set.
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.next_click_or_not);
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        textView.setGravity(Gravity.CENTER);
        textView.setText("搜索");
        ((ViewGroup) findViewById(R.id.fl2_common)).addView(textView);
        findViewById(R.id.fl2_common).setVisibility(View.VISIBLE);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallRecordSearchActivity.this.onRefresh();
            }
        });

        // The editor listener is attached to this label, so onEditorAction would read the label's
        // own text as the keyword.
        textView.setOnEditorActionListener(this);
    }

    private void showFilterPopup(View anchorView) {
        // The popup spans the full system screen width and is 100 dp tall, computed the same way
        // as the header strip.
        int width = (int) Resources.getSystem().getDisplayMetrics().widthPixels;
        float density = Resources.getSystem().getDisplayMetrics().density;

        View contentView = getLayoutInflater().inflate(R.layout.pop_callrecord_search, null);
        // Passing true makes the popup focusable, so it takes input focus while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, width, (int) (100 * density), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every dismissal, including one triggered by a choice below, runs the close animation so
        // the arrow turns back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowCloseAnimator.start();
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_pop_callrecordsearch_assist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Choosing an entry only records filter code "0" and closes the popup; the list is
                // not reloaded until the search label is tapped.
                queryType = "0";
            }
        });

        contentView.findViewById(R.id.tv_pop_callrecordsearch_zsb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Records filter code "1" in the same way, likewise without reloading.
                queryType = "1";
            }
        });
        popupWindow.showAsDropDown(anchorView);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            keyword = v.getText().toString().trim();
            setCurrentIndexTo1();
            handled = true;
        }
        return handled;
    }
}
