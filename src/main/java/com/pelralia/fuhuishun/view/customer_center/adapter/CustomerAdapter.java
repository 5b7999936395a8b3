/*
 * Binds customer records to item_customer rows: name, address, a type line built from source type
 * and referrer, a round avatar, and up to two small mark images. The marks come from
 * CustomerTagLoader, which gets the adapter's tab keys and the record. Its result is applied only
 * while the row still shows that record. Row taps go to an optional ItemViewClickListener with the
 * row position, and the layout's phone field and check button are always hidden.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.module.customer_center.CustomerTagLoader;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 所有的客户列表Adapter
 * 只支持传入一个或者两个来源Tab
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    /**
     * These are tab keys passed to CustomerTagLoader; SEARCH also becomes the first key whenever
     * two tabs are given.
     */
    public static final String SEARCH = "SEARCH";
    public static final String POTENTIAL = "POTENTIAL";
    public static final String INTENTIONSTUDENT = "INTENTIONSTUDENT";
    public static final String OFFICIALSTUDENT = "OFFICALSTUDENT";
    public static final String DEALER = "DEALER";
    public static final String COUNTYSHAREHOLDER = "COUNTYSHAREHOLDER";

    private LayoutInflater mInflater;
    private Context mContext;
    private List<CustomerManager> mList = new ArrayList<>();
    private ItemViewClickListener itemClickListener;//item点击事件
    private String fromTab, fromTab2;

    /**
     * With one tab argument, it becomes fromTab. With two, fromTab is set to SEARCH and the second
     * argument becomes fromTab2, so the first argument is not kept. With zero or more than two
     * arguments, both keys stay null.
     */
    public CustomerAdapter(Context context, List<CustomerManager> list, String... fromTab) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;

        if(fromTab.length==1){
            this.fromTab = fromTab[0];
        }
        if(fromTab.length==2){
            this.fromTab =SEARCH;
            this.fromTab2 = fromTab[1];
        }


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
        holder.btnCheck.setVisibility(View.GONE);
        String office = bean.getOffice();
        String owner = bean.getOwner();
        // office starts as the record's office, or empty if it has none. A fromType of "1", "2" or
        // "3" replaces it with a fixed label, and any other fromType keeps the office.
        office = TextUtils.isEmpty(office) ? "" : office;
        if ("1".equals(bean.getFromType()))
            office= "潜在客户";
        if ("2".equals(bean.getFromType()))
            office= "经销商";
        if ("3".equals(bean.getFromType()))
            office= "股东";

        owner = TextUtils.isEmpty(owner) ? "" : owner;
        // An empty or null owner becomes empty, so the line never shows null. For example, office
        // X and owner Y give X, a tab-padded bar, the referrer label, then Y.
        holder.type.setText(office + "\t|\t推荐人" + owner);
        // Any value other than "男", null included, picks the female default image.
        boolean isMale = "男".equals(bean.getSex());
        // The avatar URL is the fixed upload base plus the portrait name. The image is cropped to
        // a circle, and the sex-based default is shown while loading and on failure.
        String icon = "http://files.example/UploadedFile/"+bean.getPortraitName();
        Glide.with(mContext).load(icon).bitmapTransform(new CropCircleTransformation(mContext))
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.icon);

        // Both marks are hidden before the asynchronous tag load starts, so a recycled row does
        // not show the previous customer's marks while it waits.
        holder.mark.setVisibility(View.GONE);
        holder.mark1.setVisibility(View.GONE);

        // The result may arrive after the holder is rebound to another item; it is then dropped.
        holder.itemView.setTag(R.id.student_mark, bean);
        // A new loader is made on every bind and the returned subscription is not kept, so
        // rebinding does not cancel an earlier load; the tag check in the callback handles that
        // case.
        new CustomerTagLoader().loadTags(fromTab,fromTab2, bean).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                if (holder.itemView.getTag(R.id.student_mark) != bean) {
                    return;
                }
                // One tag fills mark, and two tags fill mark and mark1 in list order. An empty
                // list, or more than two tags, hides both.
                if (list.size() == 1) {
                    holder.mark.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("http://files.example/UploadedFile/" + list.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mark);
                } else if (list.size() == 2) {
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.mark1.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("http://files.example/UploadedFile/" + list.get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mark);
                    Glide.with(mContext).load("http://files.example/UploadedFile/" + list.get(1)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.mark1);
                }else{
                    holder.mark.setVisibility(View.GONE);
                    holder.mark1.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the stack trace is printed, and the marks stay hidden as they were
                // set before the load.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mark,mark1;//客户头像右下角的标记，最多两个
        ImageView icon;//客户头像
        TextView name, type, address;
        Button btnCheck;//审核按钮，隐藏

        public ViewHolder(View view) {
            super(view);
            mark = (ImageView) view.findViewById(R.id.student_mark);
            mark1 = (ImageView) view.findViewById(R.id.student_mark1);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_staff_name);
            type = (TextView) view.findViewById(R.id.tv_staff_office);
            address = (TextView) view.findViewById(R.id.tv_staff_address);
            btnCheck = (Button) view.findViewById(R.id.btn_apply);

            // The phone field is hidden once per holder, because this adapter never fills it.
            view.findViewById(R.id.tv_phone).setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ViewHolder.this.getLayoutPosition(), view);
                    }
                }
            });
        }
    }
}
