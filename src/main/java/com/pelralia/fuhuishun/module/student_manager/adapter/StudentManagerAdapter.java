/*
 * Binds one Student to each row of the student-manager lists: name, company, an identity label,
 * the apply button, a round portrait and up to two tag images. The page type given at
 * construction, plus the student type on the search page, picks the identity label, the flag
 * passed for the apply button and the arguments to StudentTagLoader. Tag file names arrive later
 * through an RxJava subscription, so every row keeps a reference to its Student and drops results
 * meant for an item it no longer shows.
 */
package com.pelralia.fuhuishun.module.student_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.StudentTagLoader;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudentManagerAdapter extends BaseQuickAdapter {

    private Context context;
    private String type;
    private String searchType;

    //type 来源页面类型, 为搜索页时 searchType 为学员类型

    public StudentManagerAdapter(Context context, String... type) {
        super(R.layout.item_rcv_all);
        this.context = context;
        // One value sets only type, and two values set type and searchType; with none, or more
        // than two, both stay null.
        if (type.length == 1)
            this.type = type[0];
        if (type.length == 2) {
            this.type = type[0];
            this.searchType = type[1];
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be Student; any other object throws ClassCastException at this cast.
        bindItem(helper, (Student) item);
    }

    /**
     * After the labels, the apply button gets a background from getShow(): -1 gives
     * shape_apply_not_show and any other value gives shape_apply. It is then registered for child
     * clicks, which reach the OnItemChildClickListener that each fragment sets.
     */
    protected void bindItem(final BaseViewHolder holder, Student data) {
        holder.a(R.id.tv_item_phone, false).setText(R.id.tv_item_name, data.getName());
        //设置开始报名按钮
        if (TileBuilder.resolveRoleIndex() == 11 || TileBuilder.resolveRoleIndex() == 1) {
            // Reached only for role index 11 or 1. Even then, false is passed on the
            // intention-student page and on the search page whose searchType is INTENTIONSTUDENT.
            if ((type.equals("SEARCH") && searchType.equals("INTENTIONSTUDENT")) || type.equals("INTENTIONSTUDENT")) {
                holder.a(R.id.btn_item_apply, false);
            } else
                holder.a(R.id.btn_item_apply, true).setText(R.id.btn_item_apply, "开始报名");
        } else
            holder.a(R.id.btn_item_apply, false);

        // County-shareholder and dealer pages, direct or searched, get a fixed label. Every other
        // page shows getOffice(), which may be empty; the label is then made INVISIBLE.
        String where = null;
        //设置身份/机构
        if (type.equals("COUNTYSHAREHOLDER") || (type.equals("SEARCH") && searchType.equals("COUNTYSHAREHOLDER"))) {
            where = "区县股东";
        } else if (type.equals("DEALER" )|| (type.equals("SEARCH") && searchType.equals("DEALER"))) {
            where = "经销商 ";
        } else {
            where = data.getOffice();
        }

        // INVISIBLE, not GONE, so the view keeps its space in the layout.
        if (TextUtils.isEmpty(data.getCompanyName())) {
            holder.getView(R.id.tv_item_office).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_item_office).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_item_office, data.getCompanyName());
        }

        if (TextUtils.isEmpty(where)) {
            holder.getView(R.id.tv_item_address).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_item_address).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_item_address, where);
        }

        //设置报名按钮背景
        if (data.getShow() == -1)
            holder.getView(R.id.btn_item_apply).setBackgroundResource(R.drawable.shape_apply_not_show);
        else
            holder.getView(R.id.btn_item_apply).setBackgroundResource(R.drawable.shape_apply);
        //加点击监听
        holder.addOnClickListener(R.id.btn_item_apply);

        //头像
        int errorImgId;
        // Null sex or "男" picks man_default; any other value, including an empty string, picks
        // female_default.
        if (data.getSex() == null) {
            errorImgId = R.drawable.man_default;
        } else {
            errorImgId = data.getSex().equals("男") ? R.drawable.man_default : R.drawable.female_default;
        }

        // A portrait name is appended to the upload folder, cropped to a circle and cached as
        // source data, with the default avatar as placeholder and error image. Without a name, the
        // default drawable loads uncropped.
        if (!TextUtils.isEmpty(data.getPortraitName()))
            Glide.with(context).load("http://uploads.example/UploadedFile/" + data.getPortraitName())
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(errorImgId)
                    .placeholder(errorImgId)
                    .into((ImageView) holder.getView(R.id.iv_item_head));
        else
            Glide.with(context).load(errorImgId).error(errorImgId).into((ImageView) holder.getView(R.id.iv_item_head));

        //设置标签
        holder.a(R.id.iv_item_mark1, false)
                .a(R.id.iv_item_mark2, false);
        // The tag, keyed by the mark view id, holds this Student. The callback compares it by
        // reference, so a row rebound to another item ignores the older load.
        holder.itemView.setTag(R.id.iv_item_mark1, data);
        new StudentTagLoader().loadFilteredTags(this.type, searchType, data)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        // The loader emits a list of tag image file names; only the first two are
                        // shown. A result for a row that has since been rebound is dropped.
                        if (holder.itemView.getTag(R.id.iv_item_mark1) != data) {
                            return;
                        }
                        List<String> marks = (List<String>) o;
                        bindMarks(marks);
                    }

                    public void bindMarks(List<String> marks) {
                        // Only sizes 1 and 2 load images. A size of 0, or of 3 and more, takes the
                        // last branch, which passes false for both marks as the reset before
                        // loading did.
                        if (marks.size() == 1) {
                            holder.a(R.id.iv_item_mark1, true);
                            Glide.with(context)
                                    .load("http://uploads.example/UploadedFile/" + marks.get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into((ImageView) holder.getView(R.id.iv_item_mark1));
                        } else if (marks.size() == 2) {
                            holder.a(R.id.iv_item_mark1, true);
                            holder.a(R.id.iv_item_mark2, true);

                            Glide.with(context)
                                    .load("http://uploads.example/UploadedFile/" + marks.get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into((ImageView) holder.getView(R.id.iv_item_mark1));

                            Glide.with(context)
                                    .load("http://uploads.example/UploadedFile/" + marks.get(1))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into((ImageView) holder.getView(R.id.iv_item_mark2));
                        } else {
                            holder.a(R.id.iv_item_mark1, false).a(R.id.iv_item_mark2, false);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the marks keep the state set before loading.
                        throwable.printStackTrace();
                    }
                });
    }
}
