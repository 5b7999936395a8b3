/*
 * Presenter for PhotoPickerContract that answers from customer tag data. getPhotos returns the
 * customer stage names from a new CustomerTags. Both getMaxCount and getSelectedCount return that
 * object's stage code. clear reports to the stored callback whether the resolved role index is 6,
 * so setCallback must be called first.
 */
package com.pelralia.fuhuishun.module.customer_center.model;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.CustomerTags;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.customer_center.contract.PhotoPickerContract;

import java.util.List;

public class CustomerFilterModel implements PhotoPickerContract.Presenter {

    private PhotoPickerContract.Callback view;

    @Override
    public void setCallback(PhotoPickerContract.Callback callback) {
        this.view = callback;
    }

    @Override
    public List<String> getPhotos() {
        CustomerTags customerTags = new CustomerTags();
        return customerTags.getCustomerStages();
    }

    @Override
    public int getMaxCount() {
        CustomerTags customerTags = new CustomerTags();
        return customerTags.getStageCode();
    }

    @Override
    public int getSelectedCount() {
        CustomerTags customerTags = new CustomerTags();
        return customerTags.getStageCode();
    }

    @Override
    public void clear() {
        int roleIndex = TileBuilder.resolveRoleIndex();
        // Role 6 calls onSelectionChanged(true) and any other role calls it with false. If no
        // callback was set, view is null and this throws.
        if (roleIndex == 6){
            view.onSelectionChanged(true);
        }
        else{
            view.onSelectionChanged(false);
        }
    }
}
