/*
 * Declares the contracts between collection presenters and their views: CollectionPresenter has no
 * methods, CollectionRecapView receives recap pages and loading changes, and CollectionView
 * receives commodity rows with a paging cursor.
 */
package com.ixberel.media17.modules.collection.interfaces;

import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.modules.streamerrecap.adapter.StreamerRecapListAdapter;

import java.util.ArrayList;

public interface CollectionContract {
    interface CollectionPresenter {


    }

    interface CollectionRecapView {

        void showRecapItems(ArrayList<Object> recapdatas);

        void hideLoading();
        void onRecapLoaded(ArrayList<Object> recapDatas, StreamerRecapListAdapter.StreamerRecapListListener listener);
        int getRecapCount();
        boolean isActive();
    }

    interface CollectionView {

        boolean isActive();
        void showCommodities(boolean reset, ArrayList<CommodityInfoModel> itemRows, String cursor);
    }
}
