/*
 * Pairs a tab-label view with a presenter that loads a group's tabs from a cursor; the view then
 * shows loading, the tabs with a cursor, or an empty state.
 */
package com.ixberel.media17.modules.hotopt.interfaces;

import com.ixberel.media17.model.TabModel;

import java.util.List;

public interface HotOptLabelContract {
    interface HotOptLabelView {
        void showLoading();

        void hideLoading();

        void showTabs(List<TabModel> tabs, String cursor);

        void showEmpty();

        boolean isActive();
    }

    interface HotOptLabelPresenter {
        void loadTabs(String cursorTabToken, int groupId, String cursor, boolean shouldShowTabs);
    }
}
