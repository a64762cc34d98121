/*
 * Pairs a view and presenter for a female or male list: the presenter loads first and further
 * pages per data type, and the view adds or removes cursor tabs.
 */
package com.ixberel.media17.modules.hotopt.interfaces;

import com.ixberel.media17.model.CursorTabModel;

public interface FemaleAndMaleContract {

    interface FemaleAndMaleView {
        void showLoading();

        void addTab(CursorTabModel model);

        void removeTab(CursorTabModel model);

        boolean isActive();

    }

    interface FemaleAndMalePresenter {

        void loadFirstPage(DataType dataType);

        void loadMore(DataType dataType, boolean refresh, int categoryID);
    }

    enum DataType {
        FEMALE,
        MALE,
    }
}
