/*
 * Binds each Student to one applied_student_item row: three text fields, three status icons and a
 * round portrait. convert passes straight to bindStudent. The readOnly flag, fixed at
 * construction, decides whether the icons show the student's states or are reset.
 */
package com.pelralia.fuhuishun.module.action_center.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.widget.StatusIconsHelper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SignedStudentAdapter extends BaseQuickAdapter<Student,BaseViewHolder> {

    /**
     * Set once by the constructor; when true, every row calls resetIcons instead of passing the
     * student's four states.
     */
    private boolean readOnly=false;

    private Context context;

    public SignedStudentAdapter(boolean readOnly,Context context) {
        super(R.layout.applied_student_item);
        this.readOnly=readOnly;
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Student student) {
        bindStudent(holder,student);
    }

    /**
     * Protected so a subclass can change the binding while convert keeps calling it for each row.
     */
    protected void bindStudent(BaseViewHolder helper, Student student) {
        helper.setText(R.id.tv_student_name,student.getName())
                .setText(R.id.tv_company_name,student.getCompanyName())
                .setText(R.id.tv_job_position,student.getOffice());
        ImageView checkIv = helper.getView(R.id.id_check);
        ImageView paymentIv = helper.getView(R.id.pay_proof);
        ImageView contractIv = helper.getView(R.id.contract);
        StatusIconsHelper sh = new StatusIconsHelper(checkIv, paymentIv, contractIv, true);
        if (readOnly){
            sh.resetIcons();
        }else {
            sh.updateStatus(student.getPayState(),  student.getCheckResult(),student.getContractState(), student.getIdcheckResult());
        }
        // equals is called on the literal, so a null sex gives false and falls to the female
        // default image.
        boolean sex = "男".equals(student.getSex());
        // The portrait URL is a fixed upload path plus the portrait name. The same sex-based
        // drawable serves as the placeholder while loading and as the error image.
        Glide.with(context)
                .load("http://sandbox.example/UploadedFile/"+student.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(context))
                .error(sex ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(sex ? R.drawable.man_default : R.drawable.female_default)
                .into((ImageView)helper.getView(R.id.iv_icon));
    }


}
