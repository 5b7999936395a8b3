/*
 * Lists agents of one role with their name, role, region, converted total profit and avatar in a
 * RecyclerView. The show type chosen at construction decides how much of each region is joined
 * into the region text. Each bind also loads the avatar with Glide from the item's user id,
 * cropped to a circle, with a default drawable shown while loading and on error.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.RoleProfit;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * Description: 角色利润列表adapter，通用
 */
public class RoleProfitListAdapter extends RecyclerView.Adapter<RoleProfitListAdapter.ViewHolder> {

    /**
     * These three show types are the only values onBindViewHolder checks. They give province only,
     * province plus city, or province, city and county.
     */
    public static final int SHOW_PROVINCE = 1;
    public static final int SHOW_CITY = 2;
    public static final int SHOW_FULL = 3;

    /**
     * The same role name is shown on every row, not a value from each item.
     */
    private String mRoleName;
    private List<RoleProfit> mList;
    private int mShowType;

    private Context mContext;
    /**
     * The inflater is built once from the context, and each call to onCreateViewHolder reuses it.
     */
    private LayoutInflater mInflater;

    public RoleProfitListAdapter(List<RoleProfit> list, Context context, String roleName, int showType) {
        mRoleName = roleName;
        mList = list;
        mShowType = showType;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_layout_role_profit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoleProfit item = mList.get(position);

        holder.tvAgentName.setText(item.getName());
        holder.tvOccupation.setText(mRoleName);
        // Starts empty, so a show type other than the three constants shows a blank region.
        String region = "";
        if (mShowType == SHOW_FULL) {
            // The parts are joined with no separator. For example, a province of "P", a city of
            // "C" and a county of "X" show "PCX".
            region = item.getProvince() + item.getCity() + item.getCounty();
        } else if (mShowType == SHOW_PROVINCE) {
            region = item.getProvince();
        } else if (mShowType == SHOW_CITY) {
            region = item.getProvince() + item.getCity();
        }
        holder.tvRegion.setText(region);
        // The converted total is followed by 万元. The avatar load that follows needs mContext for
        // both Glide and the circle transformation.
        holder.tvProfit.setText(ConvertUtil.profitConvert(item.getTotal()) + "万元");
        // 显示圆形头像
        Glide.with(mContext).load(item.getUserId())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).centerCrop()
                .error(R.drawable.man_default).placeholder(R.drawable.man_default).into(holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAgentName;
        private ImageView ivAvatar;
        private TextView tvOccupation;
        private TextView tvRegion;
        private TextView tvProfit;

        public ViewHolder(View view) {
            super(view);
            tvAgentName = (TextView) view.findViewById(R.id.tv_role_name);
            tvOccupation = (TextView) view.findViewById(R.id.tv_role_occupation);
            tvRegion = (TextView) view.findViewById(R.id.tv_role_region);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_role_avatar);
            tvProfit = (TextView) view.findViewById(R.id.tv_role_profit_count);
        }
    }
}
