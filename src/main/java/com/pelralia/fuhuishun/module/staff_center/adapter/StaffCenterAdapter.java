/*
 * Binds customer-manager rows for the staff center list: text fields, a circle-cropped portrait
 * and up to two tag images. Text and the portrait are set during the bind itself. The tags come
 * later from a CustomerTagLoader subscription keyed by userId and role. Each holder keeps its
 * current subscription in its item view's tag.
 */
package com.pelralia.fuhuishun.module.staff_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.module.customer_center.CustomerTagLoader;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class StaffCenterAdapter extends BaseQuickAdapter<CustomerManager, BaseViewHolder> {

  private Context context;

  private String userId;

  private String role;

  /**
   * The varargs are read by count: one value sets userId only, two set userId and then role, and
   * zero or more than two leave both null.
   */
  public StaffCenterAdapter(Context context, String... role) {
    super(R.layout.item_staff_center);
    this.context = context;
    if (role.length == 1) {
      this.userId = role[0];
    }

    if (role.length == 2) {
      this.userId = role[0];
      this.role = role[1];
    }
  }

  @Override protected void convert(BaseViewHolder helper, CustomerManager item) {
    bindCustomer(helper, item);
  }

  protected void bindCustomer(final BaseViewHolder holder, CustomerManager customerManager) {
    // Null names, offices, phones and addresses are shown as empty text. The call count gets a
    // fixed suffix, e.g. 5 becomes 5次.
    holder
        .a(R.id.btn_item_apply, false)
        .a(R.id.tv_item_calltime, true)
        .setText(R.id.tv_item_name, null == customerManager.getRealName() ? "" : customerManager.getRealName())
        .setText(R.id.tv_item_office, null == customerManager.getOffice() ? "" : customerManager.getOffice())
        .setText(R.id.tv_item_phone, null ==customerManager.getPhone() ? "" : customerManager.getPhone())
        .setTextColor(R.id.tv_item_phone, Color.BLUE)
        .setText(R.id.tv_item_address, null == customerManager.getAddress() ? "" : customerManager.getAddress())
        .setText(R.id.tv_item_calltime, customerManager.getCallTimes() + "次");
    // Makes the call-time view report taps to the adapter's item-child click listener.
    holder.addOnClickListener(R.id.tv_item_calltime);

    // The portrait's error and placeholder images depend on this value. The man default is used
    // when it equals the literal, and the female default for anything else, including null.
    boolean sex = "男".equals(customerManager.getSex());
    Glide.with(context)
        .load("http://files.example/UploadedFile/" + customerManager.getPortraitName())
        .error(sex ? R.drawable.man_default : R.drawable.female_default)
        .bitmapTransform(new CropCircleTransformation(context))
        .placeholder(sex ? R.drawable.man_default : R.drawable.female_default)
        .into((ImageView)holder.getView(R.id.iv_item_head));

    //要个隐藏
    holder
        .a(R.id.iv_item_mark1, false)
        .a(R.id.iv_item_mark2, false);

    // Tags arrive asynchronously. A load still pending for an earlier row on this holder is
    // cancelled before the new one starts.
    Object previous = holder.itemView.getTag(R.id.iv_item_mark1);
    if (previous instanceof Subscription) {
      ((Subscription) previous).unsubscribe();
    }
    // Each bind starts a fresh loader for the current row with this adapter's userId and role.
    Subscription subscription = new CustomerTagLoader()
        .loadTags(userId, role, customerManager)
        .subscribe(new Action1<List<String>>() {
          @Override public void call(List<String> tags) {
            // One tag fills the first mark and two fill both in order; zero or more than two tags
            // leave both marks off.
            if (tags.size() == 1) {
              holder.a(R.id.iv_item_mark1, true);
              Glide.with(context)
                  .load("http://files.example/UploadedFile/" + tags.get(0))
                  .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                  .into((ImageView)holder.getView(R.id.iv_item_mark1));
            } else if (tags.size() == 2) {
              holder.a(R.id.iv_item_mark1, true)
                  .a(R.id.iv_item_mark2, true);
              Glide.with(context)
                  .load("http://files.example/UploadedFile/" + tags.get(0))
                  .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                  .into((ImageView)holder.getView(R.id.iv_item_mark1));

              Glide.with(context)
                  .load("http://files.example/UploadedFile/" + tags.get(1))
                  .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                  .into((ImageView)holder.getView(R.id.iv_item_mark2));
            } else {
              holder
                  .a(R.id.iv_item_mark1, false)
                  .a(R.id.iv_item_mark2, false);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // Errors are only printed, and the marks keep the state set before the load began.
            throwable.printStackTrace();
          }
        });
    // Stored under the same key that is checked above, so the next bind of this holder finds this
    // load and cancels it.
    holder.itemView.setTag(R.id.iv_item_mark1, subscription);
  }
}
