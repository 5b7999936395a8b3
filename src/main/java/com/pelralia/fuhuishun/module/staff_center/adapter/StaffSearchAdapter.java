/*
 * Binds StaffData rows for the search screen, taking the department label, address line and button
 * flags from an injected StaffFormatter. The constructor performs the injection, so formatter is
 * ready before any row is bound. The row button is wired for child clicks, and the portrait is
 * loaded with a sex-based default image.
 */
package com.pelralia.fuhuishun.module.staff_center.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.injection.AppComponent;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.module.staff_center.StaffFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import javax.inject.Inject;

public class StaffSearchAdapter extends BaseQuickAdapter<StaffData, BaseViewHolder> {

  @Inject StaffFormatter formatter;

  private Context context;
  private String role;

  public StaffSearchAdapter(Context context, String role) {
    super(R.layout.item_rcv_all);
    this.context = context;
    this.role = role;

    // Builds a component and injects this adapter, which fills formatter; bindStaff relies on this
    // having run first.
    AppComponent.builder()
        .build()
        .inject(this);
  }

  @Override protected void convert(BaseViewHolder helper, StaffData item) {
    bindStaff(helper, item);
  }

  protected void bindStaff(final BaseViewHolder holder, StaffData item) {
    boolean[] flags = formatter.getFlags(role);
    // getFlags returns three false values, so this label is set on every row.
    if (!flags[0] && !flags[1] && !flags[2]) {
      holder.setText(R.id.btn_item_apply, "查看工作");
    }

    holder.addOnClickListener(R.id.btn_item_apply);
    holder.setText(R.id.tv_item_office, formatter.getDepartment(role));
    holder.setText(R.id.tv_item_name, item.getRealName());
    holder.setText(R.id.tv_item_address, formatter.getStaffAddress(role, item));
    holder.a(R.id.tv_item_phone, false);

    // Any sex value other than the literal, null included, gives the female default.
    boolean sex = "男".equals(item.getSex());
    Glide.with(context)
        .load("http://files.example/UploadedFile/" + item.getPortraitName())
        .error(sex ? R.drawable.man_default : R.drawable.female_default)
        .placeholder(sex ? R.drawable.man_default : R.drawable.female_default)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into((ImageView) holder.getView(R.id.iv_item_head));
  }
}
