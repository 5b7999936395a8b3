/*
 * Binds customer-manager rows for BaseQuickAdapter: name, address, phone, a label line and a round
 * portrait. The type given at construction picks the label and decides whether the apply button
 * reports child clicks. A non-empty phone number becomes a tappable span that opens
 * CallPhoneActivity with the row's bean, but only for a logged-in user who holds one particular
 * role id.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.NoUnderlineClickableSpan;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerCenterAdapter extends BaseQuickAdapter<CustomerManager, BaseViewHolder> {
    private Context mContext;
    /**
     * Chooses the row variant: 2, 1, or anything else.
     */
    private int type;

    public CustomerCenterAdapter(Context context, int layoutResId, List<CustomerManager> data, int type) {
        super(layoutResId, data);
        this.type = type;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerManager item) {
        // For the label, type 2 shows a fixed text and type 1 a prefix followed by the owner
        // (owner "A" gives "经销商|推荐人 A"); other types show the office.
        helper.setText(R.id.tv_staff_name, item.getRealName())
                .setText(R.id.tv_staff_address, item.getAddress())
                .setText(R.id.tv_staff_office, type == 2 ? "区县股东" : type == 1 ? ("经销商|推荐人 " + item.getOwner()) : item.getOffice())
                .setText(R.id.tv_phone, item.getPhone())
        ;
        // Only type 2 registers btn_apply with addOnClickListener, so only those rows report apply
        // taps to the adapter's child-click listener.
        if (type == 2) {
            helper.a(R.id.btn_apply, true)
                    .addOnClickListener(R.id.btn_apply);
        } else helper.a(R.id.btn_apply, false);
        final String phone = item.getPhone();

        if (!TextUtils.isEmpty(phone)) {
            // The whole number is one clickable span. The TextView needs LinkMovementMethod for
            // the span to receive taps, and the spanned text replaces the plain text set above.
            SpannableString spannableString = new SpannableString(phone);
            spannableString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Taps from users without this role id are ignored.
                    if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")) {
                        Intent intent = new Intent(mContext, CallPhoneActivity.class);
                        intent.putExtra("cus_info", item);
                        mContext.startActivity(intent);
                    }
                }
            }, 0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((TextView) helper.getView(R.id.tv_phone)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) helper.getView(R.id.tv_phone)).setText(spannableString);
        }
        // Only "男" counts as male; a null or any other value gets the female default.
        boolean isMan = "男".equals(item.getSex());
        Glide.with(mContext).load("http://app.example/UploadedFile/" + item.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)})
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into((ImageView) helper.getView(R.id.iv_icon));
    }
}
