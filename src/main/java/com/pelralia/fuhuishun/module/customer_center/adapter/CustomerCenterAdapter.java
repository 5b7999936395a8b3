/*
 * Binds customer records into rows of the adapter_customercenter layout, choosing the action
 * button and office line from a mode and optional sub-mode fixed at construction. bindCustomer
 * fills text views, hides empty fields and colours the phone by TileBuilder's role index. It loads
 * a circular avatar through Glide, then starts an asynchronous CustomerTagLoader request whose one
 * or two image names fill the mark views. The pending request is kept as a tag on the row view, so
 * each rebinding of a recycled holder cancels the previous one before starting its own.
 */
package com.pelralia.fuhuishun.module.customer_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.customer_center.CustomerTagLoader;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CustomerCenterAdapter extends BaseQuickAdapter<CustomerManager, BaseViewHolder> {

    private Context context;
    /**
     * First element of the constructor array, compared against SEARCH, COUNTYSHAREHOLDER and
     * DEALER on every bind.
     */
    private String mode;
    /**
     * Second array element, or null for a one-element array; it is read whenever mode is SEARCH,
     * so that mode needs a second element.
     */
    private String subMode;
    /**
     * desArr must hold at least one element, since desArr[0] is read in both branches; elements
     * past the second are ignored. E.g. {"SEARCH", "DEALER"} sets both fields, {"DEALER"} leaves
     * subMode null.
     */
    public CustomerCenterAdapter(Context context, String[] desArr) {
        super(R.layout.adapter_customercenter);
        if (desArr.length == 1){
            this.mode = desArr[0];
        }
        if (desArr.length != 1){
            this.mode = desArr[0];
            this.subMode = desArr[1];
        }
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerManager item) {
        bindCustomer(holder, item);
    }

    /**
     * Protected so subclasses can reuse the binding; most branches set their view both ways
     * because recycled holders keep the previous item's state.
     */
    protected void bindCustomer(final BaseViewHolder holder, CustomerManager item){
        // && binds tighter than ||, so this branch runs for mode COUNTYSHAREHOLDER, or for SEARCH
        // with sub-mode COUNTYSHAREHOLDER; SEARCH with DEALER takes the else branch and gets no
        // click listener.
        if(mode.equals("SEARCH") && subMode.equals("COUNTYSHAREHOLDER") || mode.equals("COUNTYSHAREHOLDER")){
            holder.a(R.id.btn_item_apply, true)
                    .setText(R.id.btn_item_apply, "查看客户");
            holder.addOnClickListener(R.id.btn_item_apply);
        }else {
            holder.a(R.id.btn_item_apply, false);
        }
        if (item.isNewX()){
            holder.a(R.id.v_item_point, true);
        }else {
            // INVISIBLE keeps the dot's space in the layout, unlike GONE.
            holder.getView(R.id.v_item_point).setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_item_name, item.getRealName());
        String office = "";
        // Same grouping as above. For DEALER, or SEARCH with sub-mode DEALER, the line joins the
        // dealer label, a bar and the referrer label with the owner, so a null owner leaves the
        // text ending in a space; other modes use the record's office.
        if (this.mode.equals("SEARCH") && subMode.equals("COUNTYSHAREHOLDER") || this.mode.equals("COUNTYSHAREHOLDER")){
            office = "区县股东";
        }else if (this.mode.equals("DEALER") || (this.mode.equals("SEARCH") && subMode.equals("DEALER"))){
            office = "经销商" + "|" + "推荐人 " + (item.getOwner() == null ? "" : item.getOwner());
        }else {
            office = item.getOffice();
        }

        // isEmpty covers both null and ""; the else branch must restore VISIBLE because a recycled
        // row may have hidden this view for an earlier item.
        if(TextUtils.isEmpty(office)){
            holder.getView(R.id.tv_item_office).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.tv_item_office).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_item_office, office);
        }
        if(TextUtils.isEmpty(item.getAddress())){
            holder.getView(R.id.tv_item_address).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.tv_item_address).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_item_address, item.getAddress());
        }
        if (TextUtils.isEmpty(item.getPhone())){
            holder.getView(R.id.tv_item_phone).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.tv_item_phone).setVisibility(View.VISIBLE);
            //角色 1 和 11 的电话可点击，其余角色显示为灰色
            if (TileBuilder.resolveRoleIndex() == 1 || TileBuilder.resolveRoleIndex() == 11 ) {
                holder.setText(R.id.tv_item_phone, item.getPhone()).setTextColor(R.id.tv_item_phone, Color.BLUE);
                holder.addOnClickListener(R.id.tv_item_phone);
            } else {
                holder.setText(R.id.tv_item_phone, item.getPhone()).setTextColor(R.id.tv_item_phone, Color.GRAY);
            }
        }
        if(TextUtils.isEmpty(item.getAddress())){
            holder.getView(R.id.tv_item_address).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.tv_item_address).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_item_address, item.getAddress());
        }

        int replaceImage;
        // Null sex and the exact literal 男 give the male default; any other value, including "",
        // gives the female default. The choice also serves as placeholder and error image.
        if (item.getSex() == null) {
            replaceImage = R.drawable.man_default;
        } else if (item.getSex().equals("男")) {
            replaceImage = R.drawable.man_default;
        } else {
            replaceImage = R.drawable.female_default;
        }
        // With no portrait name the default drawable itself is loaded so the same circular crop
        // applies; otherwise the name is appended to the upload base URL. SOURCE caching keeps the
        // original download rather than the cropped result.
        if(TextUtils.isEmpty(item.getPortraitName())) {
            Glide.with(context)
                    .load(replaceImage)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(replaceImage).placeholder(replaceImage)
                    .into((ImageView) holder.getView(R.id.iv_item_head));
        }else {
            Glide.with(context)
                    .load("http://files.example/UploadedFile/" + item.getPortraitName())
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(replaceImage).placeholder(replaceImage)
                    .into((ImageView) holder.getView(R.id.iv_item_head));
        }
        // Both mark views get false before the new request, the same call showMarkImages makes
        // when the count is neither one nor two.
        holder.a(R.id.iv_item_mark1, false).a(R.id.iv_item_mark2, false);
        // The previous binding's Subscription lives in the row view's tag keyed by iv_item_mark1;
        // on a first binding the tag is null, which fails instanceof and is skipped.
        Object previousTagLoad = holder.itemView.getTag(R.id.iv_item_mark1);
        if (previousTagLoad instanceof Subscription) {
            ((Subscription) previousTagLoad).unsubscribe();
        }
        // loadTags receives the same mode pair and item; the raw Action1 hands over an untyped
        // Object, cast to a list of image names before display.
        Subscription tagLoad = new CustomerTagLoader()
                .loadTags(mode, subMode, item)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object images) {
                        showMarkImages((List<String>) images);
                    }
                    //根据返回数据显示客户云标签
                    public void showMarkImages(List<String> images){
                        // Only one or two tags are shown; zero or more than two leaves both marks
                        // hidden. A pending load is cancelled when the holder is rebound to
                        // another item.
                        if(images.size() == 1){
                            holder.a(R.id.iv_item_mark1, true);
                            Glide.with(context)
                                    .load("http://files.example/UploadedFile/" + images.get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into((ImageView) holder.getView(R.id.iv_item_mark1));
                        }
                        else if(images.size() == 2){
                            holder.a(R.id.iv_item_mark1, true);
                            holder.a(R.id.iv_item_mark2, true);
                            // Each name is appended to the same upload base URL as the avatar, but
                            // without the circular crop.
                            Glide.with(context)
                                    .load("http://files.example/UploadedFile/" + images.get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into((ImageView) holder.getView(R.id.iv_item_mark1));
                            Glide.with(context)
                                    .load("http://files.example/UploadedFile/" + images.get(1))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into((ImageView) holder.getView(R.id.iv_item_mark2));
                        }else{
                            holder.a(R.id.iv_item_mark1, false).a(R.id.iv_item_mark2, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only printed; the mark views keep the state set before the
                        // request.
                        throwable.printStackTrace();
                    }
                });
        // Stored after subscribing so the next bind on this holder can cancel it; the key must
        // match the one read above.
        holder.itemView.setTag(R.id.iv_item_mark1, tagLoad);
    }
}
