/*
 * Draws one RecyclerView row per ContractData: name, amount with a personal or company label,
 * validity period and a colored review-state badge. It keeps the caller's list by reference, from
 * the constructor or setList, so a caller that changes that list must notify the adapter. A row
 * tap goes to the registered ClickListener with the row's position. For a rejected contract, users
 * whose role ids contain a fixed id also get a button that opens EditContractActivity with that
 * contract.
 */
package com.pelralia.fuhuishun.view.contract_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
import com.pelralia.fuhuishun.view.contract_manager.activity.EditContractActivity;

import java.io.Serializable;
import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; SearchContractActivity relies on this by refilling its
     * own list and calling notifyDataSetChanged.
     */
    private List<ContractData> contractDataList;
    private Context context;

    /**
     * May be set after construction; while it is null, the tap handler from setListener does
     * nothing.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public ContractAdapter(Context context, List<ContractData> contractDataList) {
        this.context = context;
        this.contractDataList = contractDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contract, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ContractData contractData = contractDataList.get(position);
        holder.tv_contract_name.setText(contractData.getName());
        // Type 1 is labelled personal and every other value company; the int cast drops any
        // fractional part of the amount, so 1999.9 shows as 1999元.
        if (contractData.getType() == 1) {
            holder.tv_contract_type.setText((int) contractData.getAmount() + "元 /个人合同");
        } else {
            holder.tv_contract_type.setText((int) contractData.getAmount() + "元 /公司合同");
        }
        holder.tv_contract_time.setText(contractData.getBeginTime() + "至" + contractData.getEndTime() + "有效");

        // Only states 1 to 3 set the badge; for any other state the badge and button keep whatever
        // a reused holder last showed.
        switch (contractData.getState()) {
            case 1: //审核中
                holder.tv_apply_state.setBackgroundColor(context.getResources().getColor(R.color.colorNextNormal));
                holder.tv_apply_state.setText("审核中");
                holder.btn_apply.setVisibility(View.GONE);
                break;
            case 2: //通过：灰色
                holder.tv_apply_state.setBackgroundColor(context.getResources().getColor(R.color.grayBBBFC4));
                holder.tv_apply_state.setText("已通过");
                holder.btn_apply.setVisibility(View.GONE);
                break;
            case 3: //未通过
                holder.tv_apply_state.setBackgroundColor(context.getResources().getColor(R.color.colorTitle));
                holder.tv_apply_state.setText("未通过");
                // The button is shown only when the logged-in user's role ids contain this fixed
                // id, and the click handler checks the same id again at tap time.
                if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")) {
                    holder.btn_apply.setVisibility(View.VISIBLE);
                    holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")) {
                                Intent intent = new Intent(context, EditContractActivity.class);
                                // position is the final bind-time parameter, so the contract
                                // opened is the one at that index when the button is tapped.
                                intent.putExtra("contract", (Serializable) contractDataList.get(position));
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

        // Called after the fields are filled, so every bind replaces the row's tap handler with
        // one for this position.
        setListener(holder);
    }

    /**
     * Replaces the list reference; SearchContractActivity shares its own list with the adapter, so
     * a list passed here stops that sharing.
     */
    public void setList(List<ContractData> contractDataList) {
        this.contractDataList = contractDataList;
        notifyDataSetChanged();
    }

    private void setListener(final ViewHolder holder) {
        // Read once at bind time and captured, so a tap reports the position from the row's last
        // bind.
        final int position = holder.getAdapterPosition();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAdapterItemClick(position);
                }
            }
        });
    }

    private void setBgText(TextView textView, int resId, String text) {
        textView.setBackgroundResource(resId);
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return contractDataList.size();
    }


    /**
     * Looks up the five row views once per inflated row, and onBindViewHolder reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contract_name;
        TextView tv_contract_type;
        TextView tv_contract_time;
        TextView tv_apply_state;
        Button btn_apply;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_contract_name = (TextView) itemView.findViewById(R.id.tv_contract_name);
            tv_contract_type = (TextView) itemView.findViewById(R.id.tv_contract_type);
            tv_contract_time = (TextView) itemView.findViewById(R.id.tv_contract_time);
            tv_apply_state = (TextView) itemView.findViewById(R.id.tv_apply_state);
            btn_apply = (Button) itemView.findViewById(R.id.btn_apply);
        }
    }

    /**
     * Implemented by SearchContractActivity, which uses the position to open the contract's detail
     * screen.
     */
    public interface ClickListener {
        void onAdapterItemClick(int position);
    }
}
