/*
 * Declares a photo picker presenter exposing its photos, selected and maximum counts and a clear
 * action, with a Callback told whether more can be selected.
 */
package com.pelralia.fuhuishun.module.customer_center.contract;

import java.util.List;

public interface PhotoPickerContract {

    interface Presenter {

        List<String> getPhotos();

        int getSelectedCount();

        int getMaxCount();

        void setCallback(Callback callback);

        void clear();

    }

    interface Callback {
        void onSelectionChanged(boolean canSelectMore);
    }

}
