/*
 * Declares the view contract for the clips main page: showing clips, banners and list updates,
 * giving scroll position and adapter, and saying whether more can be loaded or the view is active.
 * The presenter interface declares no methods.
 */
package com.ixberel.media17.modules.clips.mainpage.interfaces;

import com.ixberel.media17.adapter.recycleview.ClipsListAdapter;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.data.BannerData;

import java.util.List;

public interface ClipMainPageInterface {
    interface ClipMainView {
        void showClips(List<Object> items);

        void showClip(ClipModel clip);

        ClipsListAdapter getAdapter();

        void showBanner(BannerData.Banners banner);

        int getScrollPosition();

        void showClipList(List<Object> items, boolean isAdded, ClipsListAdapter.ClipsListAdapterListener adapterListener);

        /**
         * Checked by the presenter's load-more callback before it compares the position with the
         * last one loaded.
         */
        boolean canLoadMore();

        boolean isActive();
    }

    interface ClipsMainPagePresentor {
    }
}
