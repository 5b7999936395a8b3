/*
 * Binds StaffData rows using a layout chosen by the caller. Each row shows the name, a fixed
 * department label, a joined address and a circle-cropped portrait. These values are built here
 * instead of through StaffFormatter, and every row gets the same button label wired for child
 * clicks.
 */
package com.pelralia.fuhuishun.module.staff_center.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ZsbStaffCenterAdapter extends BaseQuickAdapter<StaffData, BaseViewHolder> {

  private Context context;

  public ZsbStaffCenterAdapter(int layoutResId, Context context) {
    super(layoutResId);
    this.context = context;
  }

  @Override protected void convert(BaseViewHolder helper, StaffData item) {
    bindStaff(helper, item);
  }

  protected void bindStaff(final BaseViewHolder holder, StaffData item) {

    holder.a(R.id.tv_item_phone, false);
    // Registers the button so that its taps go to the adapter's item-child click listener.
    holder.addOnClickListener(R.id.btn_item_apply);
    holder.setText(R.id.btn_item_apply, "查看工作");

    holder.setText(R.id.tv_item_name, item.getRealName())
        .setText(R.id.tv_item_office, "招商部")
        .setText(R.id.tv_item_address, joinAddress(item.getProvince(), item.getCity(), item.getCounty(), item.getCompanyName()));

    // Null or any value other than the literal selects the female default for both the error and
    // placeholder images.
    boolean sex = "男".equals(item.getSex());
    Glide.with(context)
        .load("http://files.example/UploadedFile/" + item.getPortraitName())
        .error(sex ? R.drawable.man_default : R.drawable.female_default)
        .bitmapTransform(new CropCircleTransformation(context))
        .placeholder(sex ? R.drawable.man_default : R.drawable.female_default)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into((ImageView) holder.getView(R.id.iv_item_head));
  }

  /**
   * Only null parts are replaced by empty text, but empty strings append nothing anyway. The
   * result therefore matches StaffFormatter's joinAddress, e.g. null, B, C, D gives BCD.
   */
  private String joinAddress(String province, String city, String county, String companyName) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(null == province ? "" : province);
    stringBuilder.append(null == city ? "" : city);
    stringBuilder.append(null == county ? "" : county);
    stringBuilder.append(null == companyName ? "" : companyName);
    return stringBuilder.toString();
  }
}
