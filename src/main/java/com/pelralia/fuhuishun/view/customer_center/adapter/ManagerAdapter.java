/*
 * Binds a list of CustomerManager records into RecyclerView rows built from item_customer. Each
 * row shows name, office and referrer, address, a clickable phone number, a round portrait and up
 * to two tag images. The manager string given to a constructor picks the extras:
 * "assistantManager" and "cusManager" hide the call count and check button, while "work_manager"
 * shows the call count, which opens CallListActivity with the record and workerUserId. Tapping the
 * phone, for a logged-in user holding one fixed role id, records the call through postCall and
 * opens CallPhoneActivity. Tags arrive asynchronously from CustomerTagLoader, keyed by the tab
 * values from the varargs constructor.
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
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ViewHolder> {

    /**
     * Every constructor replaces this with the caller's list, so the adapter reads that list
     * directly and changes to it show only after the caller notifies the adapter.
     */
    private List<CustomerManager> mList = new ArrayList<>();

    public static final String POTENTIAL = "POTENTIAL";//潜在用户
    public static final String INTENTIONSTUDENT = "INTENTIONSTUDENT";//意向学员
    public static final String OFFICIALSTUDENT = "OFFICALSTUDENT";//正式学员
    public static final String COUNTYSHAREHOLDER = "COUNTYSHAREHOLDER";//县级合伙人
    public static final String DEALER = "DEALER";//经销商
    public static final String SEARCH = "SEARCH";

    private Context mContext;
    private LoginUser user;
    private LayoutInflater mInflater;
    private ItemViewClickListener itemClickListener;
    /**
     * Both tab values go to CustomerTagLoader.loadTags on every bind; the first two constructors
     * leave them null.
     */
    private String fromTab1;
    private String fromTab2;

    // 区分该adapter的manager  assistantManager cusManager work_manager
    private String manager;
    /**
     * Sent as the workId extra to CallListActivity; it stays null when the three-argument
     * constructor is used.
     */
    private String workerUserId;// 传递工作管理用户Id

    /**
     * Leaves workerUserId and both tab fields null.
     */
    public ManagerAdapter(Context context, List<CustomerManager> mList, String manager) {
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.manager = manager;
        this.mContext = context;
        user = LoginUser.getInstance();
    }

    public ManagerAdapter(Context context, List<CustomerManager> mList, String manager, String workUserId) {
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.manager = manager;
        this.mContext = context;
        user = LoginUser.getInstance();
        this.workerUserId = workUserId;//工作管理用户ID (和用户登录Id区分)
    }

    /**
     * One tab value becomes fromTab1. With two values, fromTab1 is forced to "SEARCH" and only the
     * second value is kept, so ("X", "Y") gives SEARCH and Y. Zero or more than two values leave
     * both fields null.
     */
    public ManagerAdapter(Context context, List<CustomerManager> mList, String manager, String workUserId, String... tab) {
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.manager = manager;
        this.mContext = context;
        user = LoginUser.getInstance();
        this.workerUserId = workUserId;
        if (tab.length == 1) {
            fromTab1 = tab[0];
        }
        if (tab.length == 2) {
            fromTab1 = "SEARCH";
            fromTab2 = tab[1];
        }
    }

    public void setOnItemClickListener(ItemViewClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The local name shadows the manager field, so the mode checks below must use
        // this.manager. The local is final because the click listeners and the tag callback
        // capture it.
        final CustomerManager manager = mList.get(position);
        String address = manager.getAddress();
        String office = manager.getOffice();
        String owner = manager.getOwner();
        holder.address.setText(TextUtils.isEmpty(address) ? "" : address);
        holder.name.setText(manager.getRealName());
        // An empty or null office falls back to 经销商, and a missing referrer leaves the text ending
        // at the label. For example, office "" and owner "A" give 经销商 | 推荐人 A.
        holder.type.setText((TextUtils.isEmpty(office) ? "经销商" : office) + "\t|\t推荐人\t" + (TextUtils.isEmpty(owner) ? "" : owner));
        holder.point.setVisibility(manager.isNewX() ? View.VISIBLE : View.INVISIBLE);

        // this.manager must be non-null, since equals is called on it.
        if (this.manager.equals("assistantManager") || this.manager.equals("cusManager")) {// 是否显示呼叫次数
            holder.callTime.setVisibility(View.GONE);
            holder.btnCheck.setVisibility(View.GONE);
        } else if (this.manager.equals("work_manager")) {// 是否显示查看考核
            holder.btnCheck.setVisibility(View.GONE);
            holder.callTime.setVisibility(View.VISIBLE);
            holder.callTime.setText(manager.getCallTimes() + "次");
            // A new listener is set on each bind and replaces the one from the holder's previous
            // row, so the intent carries the record bound now.
            holder.callTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CallListActivity.class);
                    intent.putExtra("manager", manager);
                    intent.putExtra("workId",workerUserId);
                    mContext.startActivity(intent);
                }
            });
        }

        String phone = manager.getPhone();
        // An empty phone clears the TextView, so a recycled holder does not show the previous
        // row's number and span.
        if (!TextUtils.isEmpty(phone)) {
            SpannableString sp = new SpannableString(phone);
            NoUnderlineClickableSpan noUC = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The call is logged and the call screen opened only when the current user's
                    // role ids contain this fixed id; otherwise the tap does nothing.
                    if (user.getRoleIds().contains("57e6265c0afee9c2de98f2e6")) {
                        // postCall only sends the request and does not wait for it, so the
                        // activity starts at once.
                        postCall(manager.getId());
                        Intent intent = new Intent(mContext, CallPhoneActivity.class);
                        intent.putExtra("cus_info", manager);
                        mContext.startActivity(intent);
                    }
                }
            };
            // The span covers the whole number, from index 0 to its length.
            sp.setSpan(noUC, 0, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps on the TextView.
            holder.phone.setMovementMethod(LinkMovementMethod.getInstance());
            holder.phone.setText(sp);
        } else {
            holder.phone.setText("");
        }
        holder.mark.setVisibility(TextUtils.isEmpty(manager.getStudentId()) ? View.INVISIBLE : View.VISIBLE);
        // Any sex value other than 男, including null, picks the female default for both
        // placeholder and error.
        boolean isMan = "男".equals(manager.getSex());
        // The portrait URL is the upload base plus getPortraitName(); if loading fails, Glide
        // shows the default drawable chosen above.
        Glide.
                with(mContext).
                load("http://app.example/UploadedFile/" + manager.getPortraitName()).bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).
                error(isMan ? R.drawable.man_default : R.drawable.female_default).
                placeholder(isMan ? R.drawable.man_default : R.drawable.female_default).into(holder.icon);

        // Both tag images start hidden, so a recycled row shows none of its previous row's tags
        // while the new ones load.
        holder.mark.setVisibility(View.GONE);
        holder.mark1.setVisibility(View.GONE);
        // Tagging itemView with the bound record lets the asynchronous callback check, by
        // reference identity, whether the holder still shows this record.
        holder.itemView.setTag(R.id.student_mark, manager);
        new CustomerTagLoader().loadTags(fromTab1, fromTab2, manager).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                // Only one or two tags are shown; an empty list or more than two hides both. A
                // result for a row that has since been rebound is dropped.
                if (holder.itemView.getTag(R.id.student_mark) != manager) {
                    return;
                }
                if (list.size() == 1) {
                    holder.mark.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("http://app.example/UploadedFile/" + list.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mark);
                } else if (list.size() == 2) {
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.mark1.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("http://app.example/UploadedFile/" + list.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mark);
                    Glide.with(mContext).load("http://app.example/UploadedFile/" + list.get(1)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mark1);
                } else {
                    holder.mark.setVisibility(View.GONE);
                    holder.mark1.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only printed, and the tag images stay hidden.
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //用户图标
        ImageView icon, mark,mark1;
        //新标签
        View point;
        //用户名
        TextView name;
        TextView type;
        TextView address;
        TextView phone;
        TextView callTime;
        //查看考核按钮
        Button btnCheck;

        public ViewHolder(View view) {
            super(view);
            mark = (ImageView) view.findViewById(R.id.student_mark);
            point = view.findViewById(R.id.point);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_staff_name);
            type = (TextView) view.findViewById(R.id.tv_staff_office);
            callTime = (TextView) view.findViewById(R.id.call_time);
            address = (TextView) view.findViewById(R.id.tv_staff_address);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            btnCheck = (Button) view.findViewById(R.id.btn_apply);
            mark1= (ImageView) view.findViewById(R.id.student_mark1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getLayoutPosition gives the row's current position, which the listener
                        // uses to find the record.
                        itemClickListener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }

    /**
     * Sends a GET that records one call between customerId and the logged-in user. The two empty
     * strings fill the remaining date parameters of buildStudentDateParams, and the empty callback
     * ignores the response.
     */
    private void postCall(String customerId) {
        final String userId = user.getId();
        String url = "http://app.example/api/customer/saveOneCall";
        ApiParams apiParams = ApiParams.getInstance();
        RequestHelper.get(url, apiParams.buildStudentDateParams(customerId, userId, "", ""), new com.kymjs.rxvolley.client.HttpCallback() {
        });
    }
}
