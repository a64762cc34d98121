/*
 * Pairs the stream list view with its presenter and names the tabs that can be loaded.
 * loadData(true) asks for the next page and false starts over. The view receives refreshed,
 * appended or empty results plus loading-state calls.
 */
package com.ixberel.media17.modules.virtualstreamer.interfaces;

import androidx.annotation.NonNull;

import com.ixberel.media17.model.TabModel;

import java.util.List;

public interface VirtualStreamerListContract {

    interface VirtualStreamerListView {
        void showRefreshedItems(@NonNull List<TabModel> items);

        void showEmptyView();

        void appendItems(@NonNull List<TabModel> items);


        void showLoading();

        void clearItems();
        void stopRefreshing();

        void hideLoading();
    }

    interface VirtualStreamerListPresenter{
        void loadData(boolean more);


        void setDataType(DataType dataType);
    }

    public enum DataType {
        VIRTUAL_STREAMER,
        GAMING,
        VIP,
        YOUTUBER,
        TOPIC_TAB,
        MUSIC_CHANNEL,
        HANDSUP,
        MUSIC,
        CLASSES,
    }
}
