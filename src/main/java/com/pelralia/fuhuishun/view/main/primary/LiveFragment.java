/*
 * Shows a paged two-column grid of live activities under a banner built from the first five of
 * them, plus a row of shortcut labels that each open a live-related screen. onCreateView binds the
 * views, hides shortcuts whose module the injected checker reports as absent, and calls doGetData.
 * doGetData zips the live list for page currentIndex with the Mudu activity list, sets state 5 on
 * activities found in both, and delivers the result on the main thread. Refresh and firstLoad
 * reset currentIndex to 1, load-more increments it and onError rolls it back; page 1 replaces the
 * grid data and builds the banner once, while later pages append. broadcastService must be
 * injected in onCreate before onCreateView reads it.
 */
package com.pelralia.fuhuishun.view.main.primary;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.live.LiveBean;
import com.pelralia.fuhuishun.bean.live.MuduActivitiesBean;
import com.pelralia.fuhuishun.injection.AppComponent;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleChecker;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.module.base.FHSCommonActivity;
import com.pelralia.fuhuishun.module.live.activity.BroadcastActivity;
import com.pelralia.fuhuishun.module.live.activity.ConversionActivity;
import com.pelralia.fuhuishun.module.live.activity.FavoriteActivity;
import com.pelralia.fuhuishun.module.live.activity.InvitationActivity;
import com.pelralia.fuhuishun.module.live.activity.LiveActivity;
import com.pelralia.fuhuishun.module.live.activity.MessageCenterActivity;
import com.pelralia.fuhuishun.module.live.activity.PlayHistoryActivity;
import com.pelralia.fuhuishun.module.live.activity.RecordActivity;
import com.pelralia.fuhuishun.module.live.adapter.GridLiveAdapter;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.widget.BlankItemDecoration;
import com.pelralia.fuhuishun.widget.FlyBanner;
import com.pelralia.fuhuishun.widget.ScrollLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Acts as its own refresh, click, scroll and load-more listener, so the same instance is handed to
 * each widget in initView and initRecyclerView.
 */
public class LiveFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ScrollLinearLayout.ScrollListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Shortcut labels; onClick dispatches them by view id, and dispatchModules hides those whose
     * module is unavailable.
     */
    private TextView
            tv_broadcast, // 直播
            tv_recording, // 录播
            tv_conversion, // 转播
            tv_invitation, // 邀约单
            tv_play_history, // 播放历史
            tv_favorite, // 收藏夹
            tv_message_center; // 消息中心

    private FlyBanner banner;
    private ScrollLinearLayout sll;
    private SwipeRefreshLayout srl;
    private RecyclerView rcv;
    private GridLiveAdapter adapter;

    /**
     * One-based page number sent to getLiveList; 1 means the result replaces the grid, anything
     * above 1 means it is appended.
     */
    protected int currentIndex = 1;

    /**
     * Filled by LiveFragment_MembersInjector during onCreate and read only by dispatchModules.
     */
    @Inject
    BroadcastModuleChecker broadcastService;

    /**
     * 轮播图图片数组
     */
    private List<String> mPicList = new ArrayList<>();

    // 回看地址数组
    private List<String> mPurls = new ArrayList<>();
    // 活动id数组
    private List<String> mActIds = new ArrayList<>();
    /**
     * The four banner lists are parallel: index i of mPicList, mPurls, mActIds and this list all
     * describe the same activity, so initBanner clears and fills them together.
     */
    private List<String> mActNames = new ArrayList<>();

    /**
     * Set after the first page-1 result builds the banner, so later refreshes update the grid but
     * leave the banner as it was.
     */
    private boolean isInitFlyBar = false;

    /**
     * Spacing decoration for the grid. It is kept so that it can be removed before being added
     * again when the cached root view is reused.
     */
    private BlankItemDecoration itemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onCreateView, because dispatchModules dereferences
        // broadcastService.
        AppComponent.getInstance().getLiveComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the layout inflated on an earlier call; the views, adapter and listeners below
        // are still rebound every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live, container, false);
        }
        initView();
        initRecyclerView();
        dispatchModules();
        doGetData();
        return rootView;
    }

    private void initRecyclerView() {
        srl.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // Two columns, vertical scrolling, not reversed.
        rcv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rcv.setHasFixedSize(true);
        rcv.setItemAnimator(new DefaultItemAnimator());
        // The decoration is created once and kept, so removing it first keeps spacing from
        // stacking when initRecyclerView runs again on the reused RecyclerView.
        if (itemDecoration == null) {
            itemDecoration = new BlankItemDecoration(getContext());
        }
        rcv.removeItemDecoration(itemDecoration);
        rcv.addItemDecoration(itemDecoration);

        // A new adapter is created on every call, so the grid starts empty until doGetData's
        // onNext supplies data.
        rcv.setAdapter(adapter = new GridLiveAdapter(getContext()));
        adapter.setEnableLoadMore(true);
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, rcv);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the adapter holding only ActivitiesBean items, which is all
                // onNext ever gives it.
                LiveBean.ActivitiesBean bean = (LiveBean.ActivitiesBean) adapter.getData().get(position);
                // Only the combination status 1 with state 3 is ignored; any other combination
                // opens the player. For example status 1 with state 3 does nothing, while status 1
                // with state 5 (set in doGetData) launches LiveActivity.
                if (! (bean.getStatus() == 1 && bean.getState() == 3)) {
                    LiveActivity.launch(getContext(), bean.getWatch_url().getMobile(), bean.getActId(), bean.getName());
                }
            }
        });
    }

    /**
     * Only ever sets labels to GONE and never back to VISIBLE, so a label hidden once stays hidden
     * on the cached root view.
     */
    private void dispatchModules(){
        if(!broadcastService.hasFirstBroadcastModule()){
            tv_broadcast.setVisibility(View.GONE);
        }

        if(!broadcastService.hasThirdBroadcastModule()){
            tv_invitation.setVisibility(View.GONE);
        }

        // Play history is hidden regardless of the checker.
        tv_play_history.setVisibility(View.GONE);

        if(!broadcastService.hasFifthBroadcastModule()){
            tv_message_center.setVisibility(View.GONE);
        }

        if(!broadcastService.hasSecondBroadcastModule()){
            tv_recording.setVisibility(View.GONE);
        }

        if(!broadcastService.hasFourthBroadcastModule()){
            tv_conversion.setVisibility(View.GONE);
        }

        if(!broadcastService.hasSixthBroadcastModule()){
            tv_favorite.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field from rootView; it must run before initRecyclerView and
     * dispatchModules, which use srl, rcv and the labels.
     */
    private void initView() {

        tv_broadcast = (TextView) rootView.findViewById(R.id.tv_live_broadcast);
        tv_broadcast.setOnClickListener(this);

        tv_recording = (TextView) rootView.findViewById(R.id.tv_live_recording);
        tv_recording.setOnClickListener(this);

        tv_conversion = (TextView) rootView.findViewById(R.id.tv_live_conversion);
        tv_conversion.setOnClickListener(this);

        tv_invitation = (TextView) rootView.findViewById(R.id.tv_live_invitation);
        tv_invitation.setOnClickListener(this);

        tv_play_history = (TextView) rootView.findViewById(R.id.tv_live_play_history);
        tv_play_history.setOnClickListener(this);

        tv_favorite = (TextView) rootView.findViewById(R.id.tv_live_favorite);
        tv_favorite.setOnClickListener(this);

        tv_message_center = (TextView) rootView.findViewById(R.id.tv_live_message_center);
        tv_message_center.setOnClickListener(this);

        banner = (FlyBanner) rootView.findViewById(R.id.banner_live);

        // 滑动布局的回调
        sll = (ScrollLinearLayout) rootView.findViewById(R.id.sll_live);
        sll.setListener(this);

        srl = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_live);
        srl.setOnRefreshListener(this);

        rcv = (RecyclerView) rootView.findViewById(R.id.rcv_live);

    }

    /**
     * 进行轮播初始化
     *
     * @param activitiesBeen 活动列表
     */
    private void initBanner(List<LiveBean.ActivitiesBean> activitiesBeen) {

        // A null list leaves the banner and its parallel lists unchanged.
        if (activitiesBeen != null) {
            mPicList.clear();
            mPurls.clear();
            mActIds.clear();
            mActNames.clear();

            // 取5个做轮播广告
            List<LiveBean.ActivitiesBean> bannerItems = new ArrayList<>();
            // Takes at most the first five activities: with 8 activities indices 0 to 4 are used,
            // with 3 all three are used.
            if(activitiesBeen.size() <= 5){
                bannerItems.addAll(activitiesBeen);
            }
            else {
                bannerItems.addAll(activitiesBeen.subList(0,5));
            }

            for (LiveBean.ActivitiesBean bean : bannerItems) {
                mPicList.add(bean.getSelf_image_url());
                // Each banner activity must have a watch URL object, since its mobile address is
                // read without a null check.
                mPurls.add(bean.getWatch_url().getMobile());
                mActIds.add(bean.getActId());
                mActNames.add(bean.getName());
            }
            // 将图片数组传入
            banner.setImagesUrl(mPicList);

            banner.setOnItemClickListener(new FlyBanner.BannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position from the banner indexes all four parallel lists at once.
                    if (mPicList.size() != 0) {
                        LiveActivity.launch(getContext(), mPurls.get(position), mActIds.get(position), mActNames.get(position));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts the screen matching the clicked label; the message center is launched
        // with argument 0.
        switch (v.getId()){
            case R.id.tv_live_broadcast://直播
                BroadcastActivity.start(getContext());
                break;
            case R.id.tv_live_recording://录播
                RecordActivity.start(getContext());
                break;
            case R.id.tv_live_invitation://邀约单
                InvitationActivity.start(getContext());
                break;
            case R.id.tv_live_conversion://转播
                ConversionActivity.start(getContext());
                break;
            case R.id.tv_live_play_history://播放历史
                PlayHistoryActivity.start(getContext());
                break;
            case R.id.tv_live_message_center://消息中心
                MessageCenterActivity.launch(getContext(), 0);
                break;
            case R.id.tv_live_favorite://收藏夹
                FavoriteActivity.start(getContext());
                break;
        }
    }

    private void doGetData(){
        // zip emits one combined LiveBean only after both requests emit, and any error from either
        // goes to onError. The live list is paged by currentIndex, while the Mudu request always
        // asks for 1.
        Observable.zip(ApiClient.getSandboxApi().getLiveList("YOUR_APP_KEY", Myapplication.token,
                        currentIndex, 0),
                        ApiClient.getMuduApi().getMuduActivities(1),
                new Func2<HttpResult<LiveBean>, MuduActivitiesBean, LiveBean>() {
                    @Override
                    public LiveBean call(HttpResult<LiveBean> liveBeanHttpResult, MuduActivitiesBean muduActivitiesBean) {
                        // When the Mudu list is null or empty the live data is returned unchanged.
                        if(muduActivitiesBean != null && muduActivitiesBean.getActivities() != null && muduActivitiesBean.getActivities().size() != 0){
                            // 同时出现在Mudu活动列表中的活动，状态置为5
                            List<LiveBean.ActivitiesBean> liles = liveBeanHttpResult.getData().getActivities();

                            List<MuduActivitiesBean.MuduActivity> muduActs = muduActivitiesBean.getActivities();
                            // Compares every Mudu activity id with every live activity id; for
                            // example Mudu ids {a, b} against live ids {b, c} sets state 5 on b
                            // only.
                            for(MuduActivitiesBean.MuduActivity act : muduActs){

                                for(int i = 0 ; i < liles.size() ; i++){
                                    if(act.getId().equals(liles.get(i).getActId())){
                                        liles.get(i).setState(5);
                                    }
                                }
                            }
                            return liveBeanHttpResult.getData();
                        }
                        return liveBeanHttpResult.getData();
                    }
                }).compose(this.<LiveBean> bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveBean>() {
                    // Stops the refresh spinner and dismisses the dialog that firstLoad shows when
                    // the host is an FHSCommonActivity.
                    @Override
                    public void onCompleted() {
                        srl.setRefreshing(false);
                        if(getActivity() instanceof FHSCommonActivity){
                            ((FHSCommonActivity)getActivity()).mCommonDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the spinner and dialog just as onCompleted does, since a failed
                        // stream never reaches onCompleted.
                        srl.setRefreshing(false);
                        if(getActivity() instanceof FHSCommonActivity){
                            ((FHSCommonActivity)getActivity()).mCommonDialog.dismiss();
                        }
                        // Also runs for a failed page-1 load. currentIndex is rolled back
                        // after a failed load-more, so the next request asks for the same page.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        // Lets the adapter show its load-more failure state so the user can retry
                        // the same page.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(LiveBean liveBean) {
                        // Page 1 replaces all grid data; the banner is built only on the first
                        // page-1 result of this fragment.
                        if(currentIndex == 1){
                            if(!isInitFlyBar){
                                initBanner(liveBean.getActivities());
                                isInitFlyBar = true;
                            }

                            adapter.setNewData(liveBean.getActivities());
                            // Turns load-more off when the first page does not fill the screen, so
                            // a short list does not immediately request page 2.
                            adapter.disableLoadMoreIfNotFullPage(rcv);
                            if(liveBean == null || liveBean.getActivities() == null || liveBean.getActivities().size() == 0){
                                adapter.setEmptyView(getEmptyView());
                            }
                        }
                        else if(currentIndex > 1){
                            // An empty later page ends load-more; currentIndex stays on that empty
                            // page.
                            if(liveBean == null || liveBean.getActivities() == null || liveBean.getActivities().size() == 0){
                                adapter.loadMoreEnd();
                            }
                            else {
                                adapter.addData(liveBean.getActivities());
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    @Override
    public void firstLoad() {
        // Resets to page 1 and shows the host dialog, which onCompleted or onError dismisses.
        currentIndex = 1;
        if(getActivity() instanceof FHSCommonActivity){
            ((FHSCommonActivity)getActivity()).mCommonDialog.show();
        }
        doGetData();
    }

    @Override
    public boolean getCondition() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1, replacing the grid through the currentIndex == 1 branch
        // of onNext.
        currentIndex = 1;
        srl.setRefreshing(true);
        doGetData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before requesting it. A failed request rolls the index
        // back in onError.
        currentIndex++;
        doGetData();
    }

    /**
     * Builds a full-size layout holding a centered message with an icon drawn above the text, used
     * when page 1 returns no activities.
     */
    protected View getEmptyView(){
        // 空页面
        RelativeLayout rlEmptyMsg = new RelativeLayout(getContext());
        rlEmptyMsg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmptyMsg = new TextView(getContext());
        tvEmptyMsg.setText("暂无相关消息");
        tvEmptyMsg.setGravity(Gravity.CENTER);

        // Uses getActivity(), so this must only run while the fragment is attached.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.no_record);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tvEmptyMsg.setCompoundDrawables(null,drawable,null,null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvEmptyMsg.setLayoutParams(layoutParams);
        rlEmptyMsg.addView(tvEmptyMsg);
        return rlEmptyMsg;
    }

}
