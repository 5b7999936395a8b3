/*
 * List fragment that adds a region filter bar above the common list. Picking a region stores the
 * province, city and district, shows them joined in the select_address text and reloads from page
 * 1. The show-all button clears the three fields and reloads. The fields are protected so the data
 * request can use them.
 */
package com.pelralia.fuhuishun.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;

/**
 * desc   :区域筛选frag的父类
 *
 */
public abstract class FHSCommonAreaFragment<T> extends FHSCommonFragment<T> implements View.OnClickListener {
    protected String selectedProvince;
    protected String selectedCity;
    protected String selectedDistrict;
    private AreaPicker addressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup mContainer = (ViewGroup) v.findViewById(R.id.fl_common);
        // Attaches zone_layout inside the fl_common container of the parent layout, then makes
        // that container visible.
        LayoutInflater.from(getContext()).inflate(R.layout.zone_layout, mContainer, true);
        mContainer.setVisibility(View.VISIBLE);
        initAddressPicker(v);
        return v;
    }
    private void initAddressPicker(final View v) {
        v.findViewById(R.id.btn_show_all).setOnClickListener(this);
        v.findViewById(R.id.select_address).setOnClickListener(this);
        addressDialog = new AreaPicker(getContext(), new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... s) {
                // onPick reads indexes 0 to 2, so the picker must pass at least three values; a
                // null entry shows as an empty piece of the label.
                selectedProvince = s[0];
                selectedCity = s[1];
                selectedDistrict = s[2];
                ((TextView) v.findViewById(R.id.select_address)).setText((selectedProvince==null?"":selectedProvince) + (selectedCity==null?"":selectedCity) + (selectedDistrict==null?"":selectedDistrict));
                //保存地区成功 则刷新列表
                currentIndex=1;
                onRefresh();
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                addressDialog.show2();
                break;
            case R.id.btn_show_all:
                // After show-all the fields hold empty strings; before any pick they are null.
                // onRefresh resets the page index to 1 itself.
                selectedProvince=selectedCity=selectedDistrict="";
                ((TextView) getView().findViewById(R.id.select_address)).setText("");

                this.onRefresh();

                break;
        }
    }
}
