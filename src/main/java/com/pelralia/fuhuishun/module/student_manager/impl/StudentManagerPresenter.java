/*
 * Reads values from a CustomerTags instance and pushes each one into the attached view. Which view
 * method gets called depends on which presenter method runs. Every method except attachView
 * dereferences the view, so attachView must be called first or the others throw
 * NullPointerException.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.CustomerTags;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.contract.StudentManagerContract;

public class StudentManagerPresenter implements StudentManagerContract.Presenter {

    private StudentManagerContract.View2 view;

    /**
     * Created with the presenter and reused by every call, so all three show methods read from the
     * same instance.
     */
    private CustomerTags model = new CustomerTags();

    @Override
    public void attachView(StudentManagerContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadFirstPage() {
        view.showMarks(model.getCustomerTags());
    }

    /**
     * refresh and loadMore both read getCustomerTypeCode. refresh sends the value to showTotal,
     * and loadMore sends it to showPageIndex.
     */
    @Override
    public void refresh() {
        view.showTotal(model.getCustomerTypeCode());
    }

    @Override
    public void loadMore() {
        view.showPageIndex(model.getCustomerTypeCode());
    }

    /**
     * Shows loading (true) only when resolveRoleIndex returns 6. Any other value, such as 1 or 11,
     * passes false.
     */
    @Override
    public void detachView() {
        if (TileBuilder.resolveRoleIndex() == 6) {
            view.showLoading(true);
        } else {
            view.showLoading(false);
        }
    }

}
