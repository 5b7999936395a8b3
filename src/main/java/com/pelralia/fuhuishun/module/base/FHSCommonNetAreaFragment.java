/*
 * Adds an area filter to the common list fragment: a zone bar is inflated into the fl_common
 * container and made visible. A cascade picker fills the province, city and district fields and
 * shows them joined on the select_address label, and a show-all button clears them; both actions
 * then call onRefresh.
 */
package com.pelralia.fuhuishun.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class FHSCommonNetAreaFragment<T> extends FHSCommonFragment<T> implements View.OnClickListener {

    /**
     * Null until the first pick or show-all, and never null after that: show-all and any missing
     * pick level store empty strings.
     */
    protected String provinceName;
    protected String cityName;
    protected String districtName;
    private CascadePicker addressPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup contianer = (ViewGroup) view.findViewById(R.id.fl_common);
        LayoutInflater.from(getContext()).inflate(R.layout.zone_layout, contianer, true);
        contianer.setVisibility(View.VISIBLE);
        initAddressPicker(view);
        return view;
    }

    private void initAddressPicker(final View view) {

        view.findViewById(R.id.btn_show_all).setOnClickListener(this);
        view.findViewById(R.id.select_address).setOnClickListener(this);

        addressPicker = new CascadePicker((RxAppCompatActivity) getActivity(), new CascadePicker.PickListener() {
            @Override
            public void onPick(String... pickArr) {
                // pickArr is read up to index 2, so the picker must pass at least three values.
                provinceName = pickArr[0] == null ? "" : pickArr[0];
                cityName = pickArr[1] == null ? "" : pickArr[1];
                districtName = pickArr[2] == null ? "" : pickArr[2];
                ((TextView) view.findViewById(R.id.select_address)).setText((provinceName == null ? "" : provinceName)
                        + (cityName == null ? "" : cityName)
                        + (districtName == null ? "" : districtName) + "");
                // currentIndex, a superclass field, is reset to 1 here; the show-all branch calls
                // onRefresh without this reset.
                currentIndex = 1;
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all: {
                provinceName = "";
                cityName = "";
                districtName = "";
                ((TextView) getView().findViewById(R.id.select_address)).setText("");
                onRefresh();
            }
            break;
            case R.id.select_address:
                addressPicker.showOptions();
                break;

        }
    }
}
