/*
 * Binds CustomerManager rows into item_customer views, and the mode string passed to the
 * constructor decides what each row offers. In "work_stock" mode a call-count label opens the call
 * list. In "cusStock" and "assistantStock" modes, a new-customer dot and a check button that opens
 * the customer list are shown. Every row gets a circular avatar, a phone number that users holding
 * one role can tap to log a call and open the call screen, and up to two tag icons fetched
 * asynchronously through CustomerTagLoader. Row taps go to an optional ItemViewClickListener with
 * the layout position.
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
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.module.customer_center.CustomerTagLoader;
import com.pelralia.fuhuishun.utils.NoUnderlineClickableSpan;
import com.pelralia.fuhuishun.view.customer_center.activity.CallListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructors replace this empty list with the caller's list, so the adapter reads the
     * caller's list directly. Changes made there need a matching notify call before RecyclerView
     * sees them.
     */
    private List<CustomerManager> mList = new ArrayList<>();
    private ItemViewClickListener itemClickListener;
    /**
     * Compared with equals in onBindViewHolder, so it must be non-null. Any other value leaves
     * callTime, point and btnCheck as the layout or the recycled holder left them.
     */
    private String stock = "";
    /**
     * Fetched once at construction. Its role ids decide whether tapping a phone number does
     * anything.
     */
    private LoginUser user;
    /**
     * Set only by the four-argument constructor. With the three-argument one it stays null and is
     * still passed as the "workId" extra.
     */
    private String workerUserId;

    public StockAdapter(Context context, List<CustomerManager> list, String s) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.stock = s;
        user = LoginUser.getInstance();

    }
    public StockAdapter(Context context, List<CustomerManager> list, String s, String workerUserId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.stock = s;
        user = LoginUser.getInstance();
        this.workerUserId = workerUserId;

    }

    /**
     * A null listener makes row taps do nothing, because ViewHolder.onClick checks for it.
     */
    public void setOnItemClickListener(ItemViewClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the parent's layout params apply, while
        // RecyclerView does the attaching itself.
        View view = mInflater.inflate(R.layout.item_customer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CustomerManager manager = mList.get(position);
        String workerName = manager.getAddress();
        holder.address.setText(workerName == null ? "" : workerName);
        holder.name.setText(manager.getRealName());
        String type = manager.getOffice();
        // A null or empty office shows the fixed label "区县股东" instead.
        if (TextUtils.isEmpty(type)) {
            type = "区县股东";
        }
        holder.type.setText(type);
        // Work mode shows the call count with a "次" suffix, e.g. 3 calls gives "3次", and hides the
        // check button. Tapping the count opens CallListActivity for this customer and
        // workerUserId.
        if (stock.equals("work_stock")) {//当日工作
            holder.callTime.setVisibility(View.VISIBLE);
            holder.callTime.setText(manager.getCallTimes() + "次");
            holder.btnCheck.setVisibility(View.GONE);
            holder.callTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开通话记录
                    Intent intent = new Intent(mContext, CallListActivity.class);
                    intent.putExtra("manager", manager);
                    intent.putExtra("workId", workerUserId);
                    mContext.startActivity(intent);
                }
            });
        } else if(stock.equals("cusStock") || stock.equals("assistantStock")) {//客户 底下还有一层
            // The dot shows only for new customers. INVISIBLE rather than GONE keeps the row
            // layout the same either way.
            holder.point.setVisibility(manager.isNewX() ? View.VISIBLE : View.INVISIBLE);
            holder.callTime.setVisibility(View.GONE);
            holder.btnCheck.setVisibility(View.VISIBLE);
            holder.btnCheck.setText("查看客户");
        }

        // The listener is attached in every mode, but it acts only in the two customer modes.
        // There it opens CustomerListActivity, with the customer id under the "customerList" key.
        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock.equals("assistantStock") || stock.equals("cusStock")) {

                    Intent intent = new Intent(mContext, CustomerListActivity
                            .class);
                    intent.putExtra("customerList", manager.getId());
                    mContext.startActivity(intent);
                }
            }
        });

        //拨打电话
        String phone = manager.getPhone();
        // With no phone the text is cleared, so a recycled holder drops the previous row's
        // number and clickable span.
        if (!TextUtils.isEmpty(phone)) {
            SpannableString spannableString = new SpannableString(phone);
            // The span covers the whole number, from 0 to its length, so a tap anywhere on it
            // triggers the click.
            spannableString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Only users whose role ids contain this fixed id get any action. The call is
                    // logged first and the call screen opens right after, without waiting for the
                    // request.
                    if (user.getRoleIds().contains("57e6265c0afee9c2de98f2e6")) {
                        postCall(manager.getId());
                        Intent intent = new Intent(mContext, CallPhoneActivity.class);
                        intent.putExtra("cus_info", manager);
                        mContext.startActivity(intent);
                        return;
                    }

                }
            }, 0, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not route touches to the
            // ClickableSpan, and the number would not react to taps.
            holder.phone.setMovementMethod(LinkMovementMethod.getInstance());
            holder.phone.setText(spannableString);
        } else {
            holder.phone.setText("");
        }

        holder.mark.setVisibility((!TextUtils.isEmpty(manager.getStudentId())) ? View.VISIBLE : View.INVISIBLE);
        boolean isMan = "男".equals(manager.getSex());
        // The avatar path is the customer's portrait name appended to the upload base path. The
        // gender default covers both loading and failure.
        Glide.with(mContext)
                .load("http://sandbox.example/UploadedFile/" + manager.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.icon);

        // Both tag views are hidden before the asynchronous load, so a recycled holder does not
        // show the previous customer's tags while the new ones are fetched.
        holder.mark.setVisibility(View.GONE);
        holder.mark1.setVisibility(View.GONE);
        // A fresh loader is created on every bind. It asks for "COUNTYSHAREHOLDER" tags and emits
        // a list of image names.
        CustomerTagLoader loader = new CustomerTagLoader();
        // The callback below compares this tag against the bound customer by reference.
        holder.itemView.setTag(manager);
        // The callback can arrive after the holder has been rebound to another position; the
        // result is dropped if the holder now shows a different customer.
        loader.loadTags("COUNTYSHAREHOLDER", null, manager).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                if (holder.itemView.getTag() != manager) {
                    return;
                }
                // Exactly one name fills mark and exactly two fill mark and mark1. An empty list,
                // or three or more names, hides both.
                if (strings.size() == 1) {
                    holder.mark.setVisibility(View.VISIBLE);
                    // DiskCacheStrategy.SOURCE caches the downloaded source data, so tag icons
                    // repeated across rows are not fetched again from the network.
                    Glide.with(mContext)
                            .load("http://sandbox.example/UploadedFile/" + strings.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.mark);
                } else if (strings.size() == 2) {
                    //显示两个标签
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.mark1.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load("http://sandbox.example/UploadedFile/" + strings.get(0))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.mark);
                    Glide.with(mContext)
                            .load("http://sandbox.example/UploadedFile/" + strings.get(1))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.mark1);
                } else {
                    holder.mark.setVisibility(View.GONE);
                    holder.mark1.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the error is only printed. The tag views stay hidden, as set before
                // the load started.
                throwable.printStackTrace();
            }
        });
    }

    //拨打电话接口
    private void postCall(String studentId) {
        // Sends the customer id and the current user's id, with the two remaining arguments empty.
        // The empty HttpCallback ignores the response.
        String userId = user.getId();
        RequestHelper.post("http://sandbox.example/api/customer/saveOneCall",
                ApiParams.getInstance().buildStudentDateParams(studentId, userId, "", ""), new com.kymjs.rxvolley.client.HttpCallback() {
        });
    }


    @Override
    public int getItemCount() {

        return mList.size();
    }

    /**
     * Looks up every row view once. The whole item view is the click target for row taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        ImageView mark;
        ImageView mark1;
        TextView name;
        TextView type;
        TextView address;
        TextView phone;
        TextView callTime;//区县已拨电话次数
        View point;
        Button btnCheck;

        public ViewHolder(View v) {
            super(v);
            mark = (ImageView) v.findViewById(R.id.student_mark);
            mark1 = (ImageView) v.findViewById(R.id.student_mark1);
            point =  v.findViewById(R.id.point);
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            name = (TextView) v.findViewById(R.id.tv_staff_name);
            type = (TextView) v.findViewById(R.id.tv_staff_office);
            callTime = (TextView) v.findViewById(R.id.call_time);
            address = (TextView) v.findViewById(R.id.tv_staff_address);
            phone = (TextView) v.findViewById(R.id.tv_phone);
            btnCheck = (Button) v.findViewById(R.id.btn_apply);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Uses the layout position at the moment of the tap, so the host can index the
                // same list the adapter is showing.
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }

    }

}
