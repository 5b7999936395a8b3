/*
 * Fills each staff row from a WitAssistant. The real name and company name go into the two text
 * views. The work button is registered as a child click, so taps on it reach the adapter's
 * item-child-click listener rather than the row click. The avatar is loaded through Glide and
 * cropped to a circle.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述：站点员工列表适配器
 */

public class StationStaffForZsbAdapter extends BaseQuickAdapter<WitAssistant,BaseViewHolder> {
    private List<WitAssistant> mData;
    private Context mContext;


    public StationStaffForZsbAdapter(int layoutResId, List<WitAssistant> data, Context mContext) {
        super(layoutResId, data);
        mData = data;
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WitAssistant item) {
        helper.setText(R.id.tv_staff_name,item.getRealName())
                .setText(R.id.tv_staff_address,item.getCompanyName())
                .addOnClickListener(R.id.btn_work);

        // Any sex value other than exactly "男", null included, picks the female default for both
        // the placeholder and the error image.
        boolean isMan = "男".equals(item.getSex());
        //加载头像
        Glide.with(mContext)
                .load("http://sandbox.example/UploadedFile/" + item.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into((ImageView) helper.getView(R.id.iv_icon));

    }
}
