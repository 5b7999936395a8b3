/*
 * Provides a paged keyword search over invitation pictures on top of a shared grid-search base
 * class. The base class calls requestPage with the typed keyword and a page number, and this class
 * turns each server response into the list of picture items that the invitation adapter shows.
 * Tapping a result opens the conversion screen for that picture.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.InvitationListBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonGridSearchActivity;
import com.pelralia.fuhuishun.module.live.adapter.InvitationAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InvitationSearchActivity extends FHSCommonGridSearchActivity<InvitationListBean.PicBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<List<InvitationListBean.PicBean>> requestPage(String keyword, int page) {
        // The page number is sent as a string. The session token and the current user id are read
        // each time a page is requested, so a page always uses the login state of that moment.
        return ApiClient.getSandboxApi().searchInvitations("YOUR_APP_KEY", Myapplication.token, LoginUser.getInstance().getId(), page + "",keyword)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1<InvitationListBean, List<InvitationListBean.PicBean>>() {
                    @Override
                    public List<InvitationListBean.PicBean> call(InvitationListBean picBeen) {
                        return picBeen.getPic();
                    }
                });
    }

    @Override
    protected void initItemListeners() {

    }

    @Override
    protected void initExtraViews() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by position in the adapter's current data, so the list
                // must still match what was on screen when it was tapped.
                InvitationListBean.PicBean data = (InvitationListBean.PicBean) adapter.getData().get(position);
                try{
                    // Long.valueOf throws on a null or non-numeric createTime. The catch below
                    // swallows that, so the tap then opens nothing.
                    InvitationConvertActivity.start(InvitationSearchActivity.this, data.getActId(), data.getPicName(),
                            data.getTransfer_count(), data.getWatch_count(), Long.valueOf(data.getCreateTime()), data.getPicId());
                }catch(Exception e){

                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter<InvitationListBean.PicBean, BaseViewHolder> createAdapter() {
        return new InvitationAdapter(this);
    }

    @Override
    protected String setTitleText() {
        return "邀请函搜索";
    }

    /**
     * No extras are passed, because every result depends only on the keyword typed on this screen.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, InvitationSearchActivity.class));
    }
}
