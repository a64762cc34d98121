/*
 * Declares the callbacks the hashtag presenter uses: one view for the full editable list, page
 * switches, toasts and search results, and one for the compact selected-tag display.
 */
package com.ixberel.media17.modules.hashtag.contract;

import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.modules.hashtag.ui.dialogfragment.StreamerHashtagDialogFragment;

import java.util.ArrayList;

public interface StreamerHashtagLivebaseContract {

    /**
     * Marker with no methods, implemented by the presenter.
     */
    public interface SelectedHashtagPresenter {}

    public interface UpdateEditHashtagViewPresenter {
        void updateTags(ArrayList<HashtagModel> hashtags);
        void onSelectionChanged(boolean selected, HashtagModel model);
        void onSearchResults(ArrayList<HashtagModel> textList);
        void switchPage(StreamerHashtagDialogFragment.ViewType type);
        void showToast(String text);
    }

    public interface DrawViewPresenter {
        void onEmpty();
        void showTags(ArrayList<HashtagModel> hashtags);
    }
}
