/*
 * Shows a titleless dialog that lists three shares of a total amount, 60%, 20% and 20%, through
 * StationProfitPercentageAdapter. It uses the same layout as DistributeDetailDialog, but with the
 * close button hidden. The constructor measures the screen. onCreate then applies 80% of the
 * screen width, a 0.4 dim and a transparent, padding-free background.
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
import com.pelralia.fuhuishun.view.profit_search.adapter.StationProfitPercentageAdapter;

import java.util.ArrayList;
import java.util.List;

public class StationProfitDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    private List<Double> percentages = new ArrayList<>();

    public StationProfitDialog(Context context, double totalAmount) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupList(context);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // 为获取屏幕宽、高
        dialogWidth = (int) (metrics.widthPixels * 0.8f);
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For a total of 500 the shares come to about 300, 100 and 100.
        percentages.add(totalAmount * 0.6);
        percentages.add(totalAmount * 0.2);
        percentages.add(totalAmount * 0.2);

    }

    private void setupList(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.secondary_distribute_detail_dialog, null, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        listView.setAdapter(new StationProfitPercentageAdapter(context, percentages));
        setContentView(view);
        // With the close button gone, the dialog closes through the standard Dialog cancel
        // behaviour, such as the back key, or through a caller's dismiss.
        view.findViewById(R.id.close).setVisibility(View.GONE);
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
