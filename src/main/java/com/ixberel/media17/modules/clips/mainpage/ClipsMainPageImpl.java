/*
 * Presents the clips main page by linking the clip data store to the view. start() fetches the
 * store, registers this object as its listener and pushes any cached items, and the store's
 * callbacks are passed to the view only while it is active. The adapter listener turns taps into
 * activity launches, draft cancel or retry calls, and paged loads.
 */
package com.ixberel.media17.modules.clips.mainpage;

import android.content.Context;
import android.content.Intent;

import com.ixberel.media17.activity.ClipEventActivity;
import com.ixberel.media17.activity.ClipsActivity;
import com.ixberel.media17.adapter.recycleview.ClipsListAdapter;
import com.ixberel.media17.adapter.recycleview.ClipsListAdapter.ClipsListAdapterListener;
import com.ixberel.media17.datastore.ClipDataStore;
import com.ixberel.media17.model.CellClipEvent;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.modules.clips.mainpage.interfaces.ClipMainPageInterface;
import com.ixberel.media17.utils.LogEventUtil;

import java.util.List;

public class ClipsMainPageImpl implements ClipMainPageInterface.ClipsMainPagePresentor, ClipDataStore.ClipDataListener{

    private ClipDataStore dataStore;
    private ClipMainPageInterface.ClipMainView view;
    /**
     * Highest adapter position that has already started a load; -1 lets the first call at position
     * 0 go through.
     */
    private int lastIndex = -1;
    private Context context;
    private ClipsListAdapter.ClipsListAdapterListener adapterListener = new ClipsListAdapter.ClipsListAdapterListener() {
        @Override
        public void onLoadMore(int position) {
            // Loads at most once per new, higher position: onLoadMore(10) twice starts one load,
            // and a later onLoadMore(8) starts none until reset() clears the index.
            if(view.canLoadMore() && lastIndex < position){
                lastIndex = position;
                // The store gets the view's scroll position, not the adapter position that
                // triggered the callback.
                dataStore.loadItems(view.getScrollPosition());
            }
        }

        @Override
        public void onBannerClicked(BannerData.Banners banner) {
            LogEventUtil.logClipPromotionClick(String.valueOf(banner.getId()));
            ClipsMainPageImpl.this.onBannerClicked(banner);
        }

        @Override
        public void onClipEventClicked(CellClipEvent clipEvent) {
            Intent intent = new Intent(context, ClipEventActivity.class);
            intent.putExtra("clip_event_id", clipEvent.getEventID());
            intent.putExtra("clip_event_title", clipEvent.getHashtag());
            intent.putExtra("clip_event_description", clipEvent.getDescription());
            context.startActivity(intent);
        }

        @Override
        public void onClipPressed(ClipsListAdapterListener.PressType type, int position, ClipModel clip) {
            Intent i = new Intent(context, ClipsActivity.class);
            i.putExtra("ClipsActivity.EXTRA_CLIP_IDX", position);
            context.startActivity(i);
        }

        @Override
        public void onDraftPressed(ClipsListAdapterListener.DraftPressType type, DraftClipModel clip) {
            // CANCEL removes the draft; any other press type retries its upload.
            if(type.equals(ClipsListAdapterListener.DraftPressType.CANCEL) && dataStore != null){
                dataStore.removeDraft(clip);
            }else{
                dataStore.retryUpload(clip);
            }
        }

        @Override
        public void onEventClipPressed(ClipsListAdapterListener.PressType type, int position, int eventPosition, String eventId) {
            Intent i = new Intent(context, ClipsActivity.class);
            i.putExtra("ClipsActivity.EXTRA_CLIP_SUB_IDX", eventPosition);
            i.putExtra("ClipsActivity.CLIP_EVENT_ID", eventId);
            context.startActivity(i);
        }
    };

    /**
     * The data store stays null until start() runs, so reset() must come after start().
     */
    public ClipsMainPageImpl(Context context, ClipMainPageInterface.ClipMainView view) {
        this.context = context;
        this.view = view;
    }

    private void onBannerClicked(BannerData.Banners banner) {
        if(view != null && view.isActive()){
            view.showBanner(banner);
        }
    }

    @Override
    public void onItemsLoaded(List<Object> items) {
        if(view != null && view.isActive()){
            view.showClips(items);
        }
    }

    @Override
    public void onClipRemoved(ClipModel clip) {
        if(view != null && view.isActive()){
            view.showClip(clip);
        }
    }

    @Override
    public void onItemsChanged(List<Object> items, boolean isAdded) {
        if(view != null && view.isActive()){
            view.showClipList(items, isAdded, adapterListener);
        }
    }

    /**
     * Does nothing if start() was never called; otherwise this object stops getting store
     * callbacks.
     */
    public void unregisterListener(){
        if(dataStore != null){
            dataStore.removeListener(this);
        }
    }

    /**
     * Registers before reading the cached items, so no change slips between the two. The cached
     * list is shown with isAdded false.
     */
    public void start(){
        dataStore = ClipDataStore.getStoreByName(null);

        dataStore.addListener(this);

        if(dataStore.getStreamItems() != null && dataStore.getStreamItems().size() > 0){
            if(view != null && view.isActive()){
                view.showClipList(dataStore.getStreamItems(), false, adapterListener);
            }
        }
        // The view's adapter is given to the store to receive draft clip updates.
        dataStore.setDraftClipUpdateListener(view.getAdapter());
    }

    /**
     * Clearing lastIndex lets load-more fire again from any position after the store is emptied.
     */
    public void reset(){
        dataStore.reset();
        lastIndex = -1;
    }
}
