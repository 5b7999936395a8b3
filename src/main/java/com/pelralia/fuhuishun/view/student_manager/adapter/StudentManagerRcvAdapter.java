/*
 * Shows one row per Student, with name, company, office, an apply button and a circular avatar.
 * This is a BaseQuickAdapter from the BRVAH library. Registering the button through
 * addOnClickListener sends its taps to the adapter's item-child click listener. The avatar is
 * loaded from the remote UploadedFile folder when the student has a portrait name; otherwise a
 * sex-based default drawable is used. mData is the list the adapter was last given, kept in step
 * by the setNewData override.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudentManagerRcvAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {
    private List<Student> mData;
    private Context mContext;

    public StudentManagerRcvAdapter(int layoutResId, List<Student> data, Context context) {
        super(layoutResId, data);
        this.mData = data;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        // Binding changes the model: a student with an empty studentId gets its id copied in, and
        // only rows that have been bound receive this change.
        if (TextUtils.isEmpty(item.getStudentId())) {
            item.setStudentId(item.getId());
        }
        helper.setText(R.id.tv_student_name, item.getName())
                .setText(R.id.tv_company_name, item.getCompanyName())
                .setText(R.id.tv_job_position, item.getOffice());
        // A show value of -1 only changes the button background to the not-shown style. The click
        // is still registered below, so the owner receives taps either way.
        if (item.getShow() == -1) {
            helper.getView(R.id.btn_begin_apply).setBackgroundResource(R.drawable.shape_apply_not_show);
        } else {
            helper.getView(R.id.btn_begin_apply).setBackgroundResource(R.drawable.shape_apply);
        }
        helper.addOnClickListener(R.id.btn_begin_apply);
        // Any sex other than "男", including null, gets the female default image.
        int sex = "男".equals(item.getSex()) ?
                R.drawable.man_default :
                R.drawable.female_default;
        // With an empty portrait name, the default drawable itself is loaded through Glide, so no
        // network request is made.
        if(!TextUtils.isEmpty(item.getPortraitName())){
            Glide.with(mContext)
                    .load("http://images.example/UploadedFile/" + item.getPortraitName())
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(sex)
                    .placeholder(sex)
                    .into((ImageView) helper.getView(R.id.iv_icon));
        }else{
            Glide.with(mContext)
                    .load(sex)
                    .error(sex)
                    .into((ImageView) helper.getView(R.id.iv_icon));
        }
    }

    /**
     * Returns the same list reference passed to the constructor or to setNewData.
     */
    public List<Student> getmData() {
        return mData;
    }

    @Override
    public void setNewData(List<Student> data) {
        // mData is updated before the base class takes the list, so getmData and the rows shown
        // refer to the same list.
        this.mData = data;
        super.setNewData(data);
    }
}
