package com.ixberel.media17.modules.profile.interfaces;

import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter;

/**
 * Contract between the self profile setting screen and its presenter.
 */
public interface SelfProfileSettingContract {

    interface SelfProfileSettingView {
        void setAdapter(HeaderRecyclerViewAdapter userStyleAdapter);

        void showError();

        /** Redraws the settings list after a dialog opened from it has closed. */
        void refreshView();
    }

    interface SelfProfileSettingPresenter{

    }
}
