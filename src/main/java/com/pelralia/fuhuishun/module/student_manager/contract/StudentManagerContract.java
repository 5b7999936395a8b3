/*
 * Contract for a paged list whose view shows a loading state, the page index, a total and a list
 * of mark strings. Its presenter attaches and detaches the view and loads the first page, more
 * pages or a refresh.
 */
package com.pelralia.fuhuishun.module.student_manager.contract;

import java.util.List;

public interface StudentManagerContract {

    public interface View {

        void showLoading(boolean isVisibility);

        void showPageIndex(int pageIndex);

        void showTotal(int total);

        void showMarks(List<String> marks);
    }

    public interface View2 extends View {
    }

    public interface Presenter {

        void attachView(View2 view);

        void detachView();

        void loadFirstPage();

        void loadMore();

        void refresh();

    }

}
