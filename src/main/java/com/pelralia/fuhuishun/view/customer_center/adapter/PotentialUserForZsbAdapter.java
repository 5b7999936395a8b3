/*
 * Binds CustomerManager records into BaseQuickAdapter rows whose layout the caller chooses. Each
 * row gets address, name, office, the phone number in blue, the call count and a round portrait.
 * call_time is registered as a child click target, so the host receives that tap through
 * BaseQuickAdapter rather than here. Tag images load through CustomerTagLoader with the tab values
 * from the constructor. The record stored on itemView lets a late result for a recycled row be
 * ignored.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.module.customer_center.CustomerTagLoader;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.functions.Action1;

public class PotentialUserForZsbAdapter extends BaseQuickAdapter<CustomerManager, BaseViewHolder> {

    public static final String POTENTIAL = "POTENTIAL";//潜在用户
    public static final String INTENTIONSTUDENT = "INTENTIONSTUDENT";//意向学员
    public static final String OFFICIALSTUDENT = "OFFICALSTUDENT";//正式学员
    public static final String COUNTYSHAREHOLDER = "COUNTYSHAREHOLDER";//县级合伙人
    public static final String DEALER = "DEALER";//经销商
    public static final String SEARCH = "SEARCH";

    private String fromTab;
    private String fromTab2;

    /**
     * One tab value becomes fromTab. With two values, fromTab is forced to "SEARCH" and the second
     * value becomes fromTab2. Any other count leaves both null.
     */
    public PotentialUserForZsbAdapter(int layoutResId, List<CustomerManager> data, String... tab) {
        super(layoutResId, data);
        if (tab.length == 1) {
            fromTab = tab[0];
        }
        if (tab.length == 2) {
            fromTab = "SEARCH";
            fromTab2 = tab[1];
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CustomerManager item) {
        helper.setText(R.id.tv_staff_address, item.getAddress()).
                setText(R.id.tv_staff_name, item.getRealName()).
                setText(R.id.tv_staff_office, item.getOffice() == null ? "" : item.getOffice())
                .a(R.id.tv_phone, true).setText(R.id.tv_phone, item.getPhone()).setTextColor(R.id.tv_phone, Color.BLUE)
                .a(R.id.call_time, true).setText(R.id.call_time, String.valueOf(item.getCallTimes()) + "次")
                .a(R.id.btn_apply, false).addOnClickListener(R.id.call_time);
        // A null sex counts as male here, so it gives man_default; ManagerAdapter gives the female
        // default in that case.
        boolean isMan = (item.getSex() == null ? true : item.getSex().equals("男"));
        Glide.with(mContext).load("http://app.example/UploadedFile/" + item.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into((ImageView) helper.getView(R.id.iv_icon));

        helper.a(R.id.student_mark,false).a(R.id.student_mark1,false);
        // The record set as itemView's tag is compared by identity in the callback below.
        helper.itemView.setTag(R.id.student_mark, item);
        new CustomerTagLoader().loadTags(fromTab, fromTab2, item).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                // One or two tags are shown; any other count hides both. The helper is captured at
                // bind time, so a result for a row that has since been rebound is dropped.
                if (helper.itemView.getTag(R.id.student_mark) != item) {
                    return;
                }
                if (list.size() == 1) {
                    helper.a(R.id.student_mark,true);
                    Glide.with(mContext).load("http://app.example/UploadedFile/" + list.get(0)).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) helper.getView(R.id.student_mark));
                } else if (list.size() == 2) {
                    helper.a(R.id.student_mark,true);
                    helper.a(R.id.student_mark1,true);
                     Glide.with(mContext).load("http://app.example/UploadedFile/" + list.get(0)).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) helper.getView(R.id.student_mark));
                     Glide.with(mContext).load("http://app.example/UploadedFile/" + list.get(1)).
                             diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) helper.getView(R.id.student_mark1));
                }else{
                    helper.a(R.id.student_mark,false).a(R.id.student_mark1,false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed.
                throwable.printStackTrace();
            }
        });

    }
}
