/*
 * Shows the current user's invitation pictures in a grid built on FHSCommonGridRefreshActivity.
 * The first page is loaded once in onCreate, and getData requests pages using the logged-in user's
 * id. Tapping a picture opens InvitationConvertActivity with its act id, name, transfer and watch
 * counts, creation time and picture id. The search icon in the title bar opens
 * InvitationSearchActivity.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.InvitationListBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonGridRefreshActivity;
import com.pelralia.fuhuishun.module.live.adapter.InvitationAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InvitationActivity extends FHSCommonGridRefreshActivity<InvitationListBean.PicBean> implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading happens only at creation. Unlike FavoriteActivity, returning to this screen does
        // not reload the grid.
        onRefresh();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView imageView) {
        imageView.setImageResource(R.drawable.seach);
        imageView.setOnClickListener(this);
    }

    @Override
    protected String setTitleText() {
        return "邀请函";
    }

    @Override
    protected Observable<List<InvitationListBean.PicBean>> getData(int page) {
        // The user id comes from the LoginUser singleton, and the page number is sent as text, so
        // page 2 becomes "2". The map step unwraps each response to its getPic list.
        return ApiClient.getSandboxApi()
                .getInvitations("YOUR_APP_KEY", Myapplication.token, LoginUser.getInstance().getId(), page + "")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map(new Func1<InvitationListBean, List<InvitationListBean.PicBean>>() {
                    public List<InvitationListBean.PicBean> extractPics(InvitationListBean ib) {
                        return ib.getPic();
                    }

                    @Override
                    public List<InvitationListBean.PicBean> call(InvitationListBean ib) {
                        return extractPics(ib);
                    }
                });
    }

    @Override
    protected void doItemChildClick() {
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast is needed because the adapter hands back raw data; position indexes the
                // items currently shown.
                final InvitationListBean.PicBean picBean = (InvitationListBean.PicBean)
                        (adapter.getData().get(position));
                // Any exception while building the arguments or starting the screen is swallowed,
                // for example a create time that Long.valueOf cannot parse. In that case the tap
                // simply does nothing.
                try {
                    InvitationConvertActivity.start(InvitationActivity.this, picBean.getActId(), picBean.getPicName(), picBean.getTransfer_count()
                            , picBean.getWatch_count(), Long.valueOf(picBean.getCreateTime()), picBean.getPicId());
                } catch (Exception e) {}
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new InvitationAdapter(this);
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, InvitationActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // Only the title-bar icon is handled; the default branch ignores every other view.
                InvitationSearchActivity.launch(this);
                break;
            default:
                break;
        }
    }
}
