/*
 * A title-less dialog lists Area.Item names in a RecyclerView and reports the result through
 * AreaSelectListener when it closes. A tap or long press records the position, clears the
 * cancelled flag and dismisses. Every way of closing goes through the dismiss listener, which
 * reports the item together with that flag. onCreate measures the list and shrinks the window to
 * fit its content, up to 85% of the screen height.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Area;
import com.pelralia.fuhuishun.utils.ItemClickHelper;
import com.pelralia.fuhuishun.view.DividerItemDecoration;

import java.util.List;

/**
 * 下拉列表显示地区信息
 *
 */
public class AreaPickerDialog extends Dialog {

    public interface AreaSelectListener {

        /**
         * The item is passed even when cancelled is true. After a cancel with no tap it is the
         * first item, because selectedIndex starts at 0.
         */
        void onAreaSelected(Area.Item item, boolean cancelled);
    }

    private long openedTime = System.currentTimeMillis();
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Starts true, so a back press or outside touch counts as a cancel. Only an item click sets it
     * false.
     */
    private boolean cancelled;
    private RecyclerView recyclerView;
    private List<Area.Item> items;
    private int selectedIndex;
    private AreaSelectListener listener;

    public AreaPickerDialog(Context context,List<Area.Item> items, AreaSelectListener listener) {
        super(context);
        this.listener = listener;
        this.items = items;
        this.cancelled = true;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_area);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Width is fixed at 80% of the screen. Height starts as an upper limit of 85%, which
        // onCreate may reduce.
        dialogWidth = (int) (dm.widthPixels * 0.8f);
        dialogHeight = (int) (dm.heightPixels * 0.85f);

        recyclerView = (RecyclerView) findViewById(R.id.rv_area);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(new AreaAdapter());
        recyclerView.addOnItemTouchListener(new ItemClickHelper(recyclerView, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedIndex = position;
                cancelled = false;
                AreaPickerDialog.this.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                selectedIndex = position;
                cancelled = false;
                AreaPickerDialog.this.dismiss();
            }
        }));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // An empty list reports nothing at all, since get(0) would fail. With items
                // present the listener fires on every dismiss.
                if (AreaPickerDialog.this.items.size() != 0 && AreaPickerDialog.this.listener != null) {
                    AreaPickerDialog.this.listener.onAreaSelected(AreaPickerDialog.this.items.get(selectedIndex), cancelled);
                }
            }
        });
        setCanceledOnTouchOutside(true);
        openedTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY);
        // An AT_MOST spec with a very large bound lets the list measure its full content height.
        // The exact width matches the window, so row wrapping is measured correctly.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
        int realHeight = recyclerView.getMeasuredHeight();
        // For example, with a 2000px screen the limit is 1700. A list measuring 600 gives a 600px
        // window, while one measuring 2400 stays at 1700 and scrolls.
        if (realHeight <= dialogHeight) {
            // 内容不足时按实际高度显示
            dialogHeight = realHeight;
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.dimAmount = 0.4f;

            lp.width = dialogWidth;
            lp.height = dialogHeight;
            window.setAttributes(lp);

            // A transparent background and zero decor padding make the window exactly the computed
            // size, with no default frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class AreaAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.text_area, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AreaViewHolder) holder).label.setText(items.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public AreaViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text);
        }
    }


}
