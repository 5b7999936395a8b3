/*
 * Shows a titleless dialog that lists four shares of a total amount, 40%, 20%, 10% and 30% in that
 * order, through DistributePercentageAdapter. The constructor builds the content and measures the
 * screen. onCreate, which runs when the dialog is first shown, then applies the measured width, a
 * 0.4 dim and a transparent, padding-free window background.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.adapter.DistributePercentageAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistributeDetailDialog extends Dialog {

    private int dialogWidth;
    private int dialogHeight;
    private int type;

    private List<Double> percentages = new ArrayList<>();

    public DistributeDetailDialog(Context context, int type, double totalAmount) {
        super(context);
        // Assigned before setupList runs, because the adapter is built with it.
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupList(context);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // 为获取屏幕宽、高
        dialogWidth = (int) (metrics.widthPixels * 0.8f);
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For a total of 1000 the shares come to about 400, 200, 100 and 300, which add back up to
        // the total.
        percentages.add(totalAmount * 0.4);
        percentages.add(totalAmount * 0.2);
        percentages.add(totalAmount * 0.1);
        percentages.add(totalAmount * 0.3);
    }

    private void setupList(Context context) {
        // Uses the same layout as StationProfitDialog, including the lv_content list and the close
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.secondary_distribute_detail_dialog, null, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        listView.setAdapter(new DistributePercentageAdapter(context, type, percentages));
        setContentView(view);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // By the time this runs, the constructor has already set dialogWidth and dialogHeight.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 设置背景色灰色0.4的效果
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.4f;
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        window.setAttributes(lp);
        // 去除background的内距设置，让它填满父窗口
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
    }
}
