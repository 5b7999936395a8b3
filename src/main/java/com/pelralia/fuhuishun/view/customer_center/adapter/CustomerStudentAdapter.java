/*
 * Binds customer records to item_customer rows for a student list: name, office, address, a
 * new-record dot, a round avatar and a tappable phone number. Tapping the number opens
 * CallPhoneActivity with the record, but only for a logged-in user who holds one fixed role id.
 * Tapping elsewhere on the row goes to an optional ItemViewClickListener with the row position.
 * The list passed in is kept and read directly.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.utils.NoUnderlineClickableSpan;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表Adapter
 */
public class CustomerStudentAdapter extends RecyclerView.Adapter<CustomerStudentAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<CustomerManager> mList = new ArrayList<>();
    private ItemViewClickListener itemClickListener;//item点击事件

    public CustomerStudentAdapter(Context context, List<CustomerManager> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;

    }

    public void setOnItemClickListener(ItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CustomerManager bean = mList.get(position);
        holder.address.setText(bean.getAddress());
        holder.name.setText(bean.getRealName());
        holder.type.setText(bean.getOffice());
        holder.btnCheck.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the dot's space, so row layout does not shift between
        // new and old records.
        holder.point.setVisibility(bean.isNewX()?View.VISIBLE:View.INVISIBLE);

        final String str = bean.getPhone();
        // With an empty phone the TextView is cleared, so a recycled row does not keep an earlier
        // customer's number.
        if (!TextUtils.isEmpty(str)) {
            // The clickable span covers the whole number, from index 0 to its length. Its
            // exclusive bounds mean text added at either end would not join the span.
            SpannableString spannableString = new SpannableString(str);
            NoUnderlineClickableSpan noUnderlineSpan = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The role check runs at tap time against the current LoginUser, not at bind
                    // time, so a change of roles takes effect without rebinding.
                    if(LoginUser.getInstance().getRoleIds().
                            contains("57e6265c0afee9c2de98f2e6")){
                        //仅特定角色可跳转到通话页面
                        Intent intent=new Intent(mContext, CallPhoneActivity.class);
                        // The record travels as an Intent extra, so CustomerManager must be
                        // Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra("cus_info",bean);
                        mContext.startActivity(intent);
                    }
                }
            };
            spannableString.setSpan(noUnderlineSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without
            // it, onClick would never run.
            holder.phone.setMovementMethod(LinkMovementMethod.getInstance());
            holder.phone.setText(spannableString);
        } else {
            holder.phone.setText(str);
        }


        // Any value other than "男", null included, picks the female default image.
        boolean isMale = "男".equals(bean.getSex());
        // The avatar follows the same rule as the full customer list: upload base plus portrait
        // name, a circle crop, and the sex-based default while loading and on error.
        String icon = "http://files.example/UploadedFile/"+bean.getPortraitName();
        Glide.with(mContext).load(icon).bitmapTransform(new CropCircleTransformation(mContext))
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;//客户头像
        TextView name, type, address,phone;
        Button btnCheck;//审核按钮，隐藏
        View point;

        public ViewHolder(View view) {
            super(view);

            // point is a plain View; binding only changes its visibility.
            point = view.findViewById(R.id.point);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_staff_name);
            type = (TextView) view.findViewById(R.id.tv_staff_office);
            address = (TextView) view.findViewById(R.id.tv_staff_address);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            btnCheck = (Button) view.findViewById(R.id.btn_apply);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getLayoutPosition gives the row's place in the current layout at the
                        // moment of the tap.
                        itemClickListener.onItemClick(ViewHolder.this.getLayoutPosition(), view);
                    }
                }
            });
        }
    }
}
