/*
 * Shows a list of YiMaoProfitOld items in a RecyclerView, each row labelled by the item's source
 * and showing its converted profit with the ten-thousand-yuan suffix. The type given to the
 * constructor decides whether the label is written on bind.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.assistant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.YiMaoProfitOld;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class YiMaoProfitChildCourseAdapter extends RecyclerView.Adapter<YiMaoProfitChildCourseAdapter.ViewHolder> {
    private Context mContext;
    private List<YiMaoProfitOld.Item> mProfitItems;
    /**
     * Only types 1 and 2 set the label text, and both build the same string; other values leave it
     * as inflated.
     */
    private int mType;
    public YiMaoProfitChildCourseAdapter(Context context, List<YiMaoProfitOld.Item> itemList, int type) {
        mContext = context;
        mProfitItems = itemList;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_assitent_child_profit, null, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YiMaoProfitOld.Item item = mProfitItems.get(position);
        if (mType == 1) {
            // Example: source "X" gives "来自X的收益", meaning income from X.
            holder.targetName.setText("来自" + item.getSource() + "的收益");
        } else if (mType == 2) {
            holder.targetName.setText("来自" + item.getSource() + "的收益");
        }
        holder.profitNumber.setText(ConvertUtil.profitConvert(item.getProfit()) + "万元");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mProfitItems == null ? 0 : mProfitItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView targetName;
        TextView profitNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            targetName = (TextView) itemView.findViewById(R.id.target_name);
            profitNumber = (TextView) itemView.findViewById(R.id.profit_number);
        }
    }
}
