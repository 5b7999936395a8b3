/*
 * Binds activity announcements to RecyclerView cards showing a title, publish time, a picture and
 * a progress label whose colour and text depend on the announcement state. The state also decides
 * whether the apply and review buttons appear, and the apply button additionally depends on the
 * logged-in user's role. Each bind reattaches the click handlers. A tap on the whole card goes to
 * the optional ClickListener, apply opens SelectCourseActivity with the announcement, and review
 * opens NewsDetailActivity for the review news.
 */
package com.pelralia.fuhuishun.view.activity_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.view.activity_center.activity.SelectCourseActivity;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 活动中心recyclerView adapter
 */
public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied: the constructor and setList keep the caller's list, so
     * getItemCount and the click handlers read whatever it currently holds.
     */
    private List<Announcement> annList;
    private ClickListener clickListener;

    public void setList(List<Announcement> annList) {
        this.annList = annList;
        this.notifyDataSetChanged();
    }

    public CenterAdapter(Context context, List<Announcement> annList) {
        this.context = context;
        this.annList = annList;
    }

    public void setOnItemClickLisetener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.center_recycle_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Announcement ann = annList.get(position);
        holder.tvContent.setText(ann.getName());
        // The tab and the "发布" suffix are appended to the raw publish time string.
        holder.tvPublishTime.setText(ann.getPublishTime() + "\t 发布");
        String path = "http://sandbox.example/UploadedFile/" + ann.getPicId();
        // Loaded as a bitmap from the upload location plus the picture id, falling back to
        // news_default_s on failure.
        Glide.with(context).load(path).asBitmap()
                .error(R.drawable.news_default_s)
                .into(holder.ivPic);

        // States 1 to 5 each pick a label and background. Any other state matches no case and
        // leaves the label and buttons as they were last set on this holder.
        switch (ann.getState()) {
            case 1:
                setBgText(holder.tvProgress, R.drawable.gray_bg, "审核中");
                holder.btnReview.setVisibility(View.GONE);
                holder.btnApply.setVisibility(View.GONE);
                break;
            case 2:
                // Stays 0 when getLeftDays is missing or not a number, because the exception is
                // swallowed. For example, "3" gives "报名中(仅剩3天)", while "abc" or "0" gives the
                // plain "报名中".
                int leftDays = 0;
                try {
                    leftDays = Integer.valueOf(ann.getLeftDays());
                } catch (Exception e) {
                }
                if (leftDays > 0) {
                    setBgText(holder.tvProgress, R.drawable.yellow_bg, "报名中(仅剩" + leftDays + "天)");
                } else {
                    setBgText(holder.tvProgress, R.drawable.yellow_bg, "报名中");
                }
                holder.btnReview.setVisibility(View.GONE);
                // Here the apply button is made visible only for a user whose role ids contain
                // this id or whose resolved role index is 11.
                if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")
                        || TileBuilder.resolveRoleIndex() == 11) {
                    holder.btnApply.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                setBgText(holder.tvProgress, R.drawable.yellow_bg, "报名已结束");
                holder.btnReview.setVisibility(View.GONE);
                holder.btnApply.setVisibility(View.GONE);
                break;
            case 4:
                setBgText(holder.tvProgress, R.drawable.red_bg, "进行中");
                // For the same roles, the apply button is hidden once the activity is in progress.
                if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")
                        || TileBuilder.resolveRoleIndex() == 11) {
                    holder.btnApply.setVisibility(View.GONE);
                }
                holder.btnReview.setVisibility(View.GONE);
                break;
            case 5:
                setBgText(holder.tvProgress, R.drawable.gray_bg, "已完结");
                // The review button needs a review news id that is neither empty nor the literal
                // text "null"; that literal text is treated as absent.
                if (TextUtils.isEmpty(ann.getReviewNews())
                        || ann.getReviewNews().equals("null")) {
                    holder.btnReview.setVisibility(View.GONE);
                } else {
                    holder.btnReview.setVisibility(View.VISIBLE);
                }
                holder.btnApply.setVisibility(View.GONE);
                break;
        }
        // Listeners are set after the state branch on every bind, so they capture this bind's
        // position.
        setListener(holder);
    }

    @Override
    public int getItemCount() {
        return annList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProgress;
        ImageView ivPic;
        TextView tvContent;
        TextView tvPublishTime;
        Button btnApply;
        Button btnReview;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvPublishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            btnApply = (Button) itemView.findViewById(R.id.btn_apply);
            btnReview = (Button) itemView.findViewById(R.id.btn_review);
        }
    }

    private void setListener(ViewHolder holder) {
        // Read once here and captured by all three handlers, so a click reports the position from
        // the last bind rather than looking it up at click time.
        final int position = holder.getAdapterPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAdapterItemClick(position);
                }
            }
        });
        holder.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectCourseActivity.class);
                // The announcement itself is passed under the "activityId" key, through a
                // Parcelable cast.
                intent.putExtra("activityId", (Parcelable) annList.get(position));
                context.startActivity(intent);
            }
        });
        holder.btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // Sends the review news id of this card's announcement, and sets review to true
                // for NewsDetailActivity.
                intent.putExtra("newId", annList.get(position).getReviewNews());
                intent.putExtra("review", true);
                context.startActivity(intent);
            }
        });
    }

    private void setBgText(TextView view, int bgId, String text) {
        view.setBackgroundResource(bgId);
        view.setText(text);
    }

    /**
     * Implemented by the host to react to taps on a card. It is set through
     * setOnItemClickLisetener and may be left unset, in which case taps are ignored.
     */
    public interface ClickListener {

        void onAdapterItemClick(int position);

    }

}
