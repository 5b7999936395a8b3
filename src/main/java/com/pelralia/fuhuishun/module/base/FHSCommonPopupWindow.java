/*
 * Shows a full-screen popup with a title, a close icon, a search box and a vertical paged list.
 * The adapter, item clicks and page requests come from subclass hooks. Every show overload calls
 * onRefresh after the window appears, and search, refresh and load-more all run doGetData with the
 * shared name and currentIndex fields. doGetData records the page it asked for and applies the
 * result only while currentIndex still matches; on a failed later page it moves currentIndex back
 * by one. Both constructors build the same view, but only the one-argument form also sets focus,
 * animation, background and soft-input behaviour.
 */
package com.pelralia.fuhuishun.module.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class FHSCommonPopupWindow<T> extends PopupWindow implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView rcv;
    private EditText et_search;
    private ImageView iv_right;
    private TextView tv_title;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * One-based page last requested; setIndexTo1 lets callers reset it without starting a request.
     */
    private int currentIndex = 1;
    private SwipeRefreshLayout srl;
    private Context context;
    /**
     * Keyword passed to getData; it stays null until the first search, so every load before that
     * sends null.
     */
    private String name;

    public FHSCommonPopupWindow(final Context context) {
        super(context);
        this.context = context;
        View view1 = getMView();
        setContentView(view1);
        setFocusable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new BitmapDrawable());
        // The window resizes when the keyboard opens, keeping the list above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        initView(view1);
    }

    public FHSCommonPopupWindow(final Context context, String title) {
        super(context);
        this.context = context;
        View view1 = getMView();
        setContentView(view1);
        // Unlike the one-argument constructor, this one leaves focus, animation, background and
        // soft-input mode at the PopupWindow defaults.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        initView(title, view1);
    }

    private void initView(View view1) {
        et_search = (EditText) view1.findViewById(R.id.et_search);
        rcv = (RecyclerView) view1.findViewById(R.id.rcv_list);
        iv_right = (ImageView) view1.findViewById(R.id.iv_close);
        srl = (SwipeRefreshLayout) view1.findViewById(R.id.srl);
        tv_title = (TextView) view1.findViewById(R.id.tv_title);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the default action of the right icon; setTitleRightVisiable
                // replaces this listener.
                dismiss();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*软键盘的搜素键被按下时触发的动作*/
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The new keyword and page 1 are set before doGetData, so both the request and
                    // its stale-result check see them. The keyboard is hidden afterwards, and true
                    // is returned only for the search action.
                    name = v.getText().toString().trim();
                    currentIndex = 1;
                    doGetData();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    result = true;
                }
                return result;
            }
        });
        rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcv.setItemAnimator(new DefaultItemAnimator());
        rcv.addItemDecoration(new DividerItemDecoration(context));
        // setAdapter is called from the constructor, so a subclass implementation runs before that
        // subclass's own field initializers and constructor body, and must not depend on them.
        rcv.setAdapter(mAdapter = setAdapter());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, rcv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setItemClick(adapter, view, position);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                setItemChildClick(adapter, view, position);
            }
        });
        srl.setOnRefreshListener(this);
        srl.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);//弹窗显示时自行刷新界面
        // Each show overload reloads page 1 with the current name, so reopening the popup replaces
        // the list.
        onRefresh();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);//弹窗显示时自行刷新界面
        onRefresh();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);//弹窗显示时自行刷新界面
        onRefresh();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);//弹窗显示时自行刷新界面
        onRefresh();
    }

    private void initView(String title, View view1) {
        initView(view1);
        tv_title.setText(title);
    }

    private View getMView() {
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // constructors set both window dimensions to MATCH_PARENT instead.
        return LayoutInflater.from(context).inflate(R.layout.popupwindow_fhscommon, null, false);
    }

    public void setTitleRightVisiable(int res, View.OnClickListener listener) {
        // Replaces both the icon and the click listener, so the default dismiss no longer runs
        // unless the new listener calls it.
        iv_right.setImageResource(res);
        iv_right.setOnClickListener(listener);
    }

    public void setTitleRightUnVisiable() {
        iv_right.setVisibility(View.GONE);
    }

    public void setIndexTo1() {
        currentIndex = 1;
    }

    protected View getEmptyView() {
        // Full-size container with the fixed message centred and the no_record drawable above it,
        // bounded by the drawable's intrinsic size because setCompoundDrawables uses the bounds as
        // given.
        RelativeLayout emptyview = new RelativeLayout(context);
        emptyview.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TextView textView = new TextView(context);
        textView.setText("暂无相关消息");
        textView.setGravity(Gravity.CENTER);
        Drawable top = context.getResources().getDrawable(R.drawable.no_record);
        top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        textView.setCompoundDrawables(null, top, null, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        emptyview.addView(textView);
        return emptyview;
    }

    /**
     * Receives the adapter's own arguments for each row click; setItemChildClick is the optional
     * counterpart for clicks on child views and does nothing by default.
     */
    protected abstract void setItemClick(BaseQuickAdapter adapter, View view, int position);

    protected void setItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onRefresh() {
        currentIndex = 1;
        // The spinner is not switched on here, so refreshes started by a show or a search display
        // none; only the request callbacks switch it off.
        doGetData();
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> setAdapter();

    @Override
    public void onLoadMoreRequested() {
        // The index is rolled back on failure, so a retried load-more requests the same page.
        currentIndex++;
        doGetData();
    }

    private void doGetData() {

        final int page = currentIndex;
        getData(name,currentIndex).subscribe(new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                srl.setRefreshing(false);
                // Example: pages 1 and 2 are shown, load-more raises currentIndex to 3 and that
                // request fails, so it returns to 2. If a refresh had set it to 1 meanwhile, 3 no
                // longer matches and the counter is left alone.
                if (page > 1 && page == currentIndex) {
                    currentIndex--;
                }
                mAdapter.loadMoreFail();
            }

            @Override
            public void onNext(List<T> ts) {
                handleResult(ts);
            }

            private void handleResult(List<T> ts) {
                // The page is recorded when the request starts; a result for a page other than
                // the current one, such as a load-more overtaken by a refresh, is dropped.
                if (page != currentIndex) {
                    return;
                }
                if (page == 1) {
                    mAdapter.setNewData(ts);
                    // Turns load-more off when the first page does not fill the list, so a short
                    // result stops further page requests.
                    mAdapter.disableLoadMoreIfNotFullPage(rcv);
                    if (ts == null || ts.size() == 0) {
                        mAdapter.setEmptyView(getEmptyView());
                    }
                } else if (page > 1) {
                    if (ts == null || ts.size() == 0) {
                        // An empty later page ends load-more and leaves currentIndex at that
                        // page's number.
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.addData(ts);
                        mAdapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Subclass hook that returns the request for one one-based page filtered by name, which is
     * null before any search; a null or empty list is handled as no data.
     */
    protected abstract Observable<List<T>> getData(String name,int currentIndex);


}
