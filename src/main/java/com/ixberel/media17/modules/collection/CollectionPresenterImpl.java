/*
 * Connects the collection screen to two data sources. Commodity pages are requested from
 * ApiManager by cursor, and each result goes to CollectionView only while that view reports itself
 * active. Clip recaps come from the shared CollectClipsDataStore, whose listener callbacks this
 * presenter forwards to CollectionRecapView. register() must run before refresh() or any last-item
 * callback, because it is the only place dataStore is assigned. A tapped clip is logged and, when
 * the context is an Activity, cached and opened in the clip player.
 */
package com.ixberel.media17.modules.collection;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.modules.clip.activity.ClipActivityV2;
import com.ixberel.media17.modules.clip.args.ClipEntry;
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider;
import com.ixberel.media17.modules.collection.datastore.CollectClipsDataStore;
import com.ixberel.media17.modules.collection.interfaces.CollectionContract;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerrecap.adapter.StreamerRecapListAdapter;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CollectionPresenterImpl implements CollectionContract.CollectionPresenter, CollectClipsDataStore.CollectClipsDataStoreListener {

  private CollectionContract.CollectionView view;
  private @Nullable ApiManager apiManager;
  private CollectionContract.CollectionRecapView recapView;
  private Context context;
  private CollectClipsDataStore dataStore;
  /**
   * Highest position from onLastItemShown that has already triggered a load. It starts at -1 so a
   * first report at position 0 still passes the check, and refresh() sets it back to 0.
   */
  private int lastPosition = -1;
  private static int pageSize = 20;
  private final Lazy<ClipDataCacheProvider>
      clipDataCacheProvider = KoinJavaComponent.inject(ClipDataCacheProvider.class);

  public CollectionPresenterImpl(Context context, @Nullable ApiManager apiManager, CollectionContract.CollectionView view,
      CollectionContract.CollectionRecapView recapView) {
    this.view = view;
    this.recapView = recapView;
    this.context = context;
    this.apiManager = apiManager;
  }

  /**
   * Results that arrive after the view stops being active are dropped, so no UI is touched once
   * the view is gone.
   */
  private void dispatchResult(boolean statusCode, ArrayList commodityInfoArrayList, String cursor) {
    if (this.view.isActive()) {
      this.view.showCommodities(statusCode, commodityInfoArrayList, cursor);
    }
  }

  @Override
  public void onItemsAppended(ArrayList<Object> items) {
    recapView.showRecapItems(items);
  }

  @Override
  public void onError() {
    recapView.hideLoading();
  }

  @Override
  public void onItemsLoaded(ArrayList<Object> items) {
    recapView.onRecapLoaded(items, streamerRecapListener);
  }

  /**
   * Safe to call before register(), because dataStore is still null then and nothing happens.
   */
  public void unregister() {
    if (dataStore != null) {
      dataStore.removeListener(this);
    }
  }

  public void register() {
    // The store is keyed by the current user id, so the same user gets the same cached instance
    // and a different id gets a new store that immediately starts loading.
    dataStore = CollectClipsDataStore.getInstance(context, Setting.getUserSetting().getUserId());
    dataStore.addListener(this);
  }

  public void refresh() {
    // Clears the store's cache and cursor and refetches the first page, which listeners receive
    // through onItemsLoaded.
    dataStore.reload();
    lastPosition = 0;
  }

  private StreamerRecapListAdapter.StreamerRecapListListener streamerRecapListener = new StreamerRecapListAdapter.StreamerRecapListListener() {
    @Override
    public void onItemClick(int position, ClipModel clipsItem) {

      GenericLogEventUtils.INSTANCE.logEvent(
              context,
              new GenericLogEventTag.TagBuilder("video_item_clicked")
                      .prefix("Profile_Collection.Video")
                      .component(ComponentType.VIDEO.getValue(), clipsItem.getClipID())
                      .build()
      );
      // The clip is stored under the same COLLECTION entry that is then passed to start, so the
      // cache write must come first.
      if(context instanceof Activity) {
        ClipEntry.COLLECTION entry = ClipEntry.COLLECTION.INSTANCE;
        clipDataCacheProvider.getValue().putSingleClip(entry, clipsItem);
        ClipActivityV2.start((Activity) context, entry);
      }
    }

    @Override
    public void onDraftAction(DraftPressType draftPressType, DraftClipModel draftClipModel) {

    }

    @Override
    public void onBannerClick(BannerData.Banners banners) {

    }

    @Override
    public void onLastItemShown(int position) {
      // Loads only for a position past the last one handled. For example, with lastPosition 19, a
      // repeated onLastItemShown(19) is ignored and onLastItemShown(39) loads.
      if (recapView.isActive() && lastPosition < position) {
        lastPosition = position;
        // The store either fetches the next page or replays cached items starting at the current
        // recap count.
        dataStore.loadFrom(recapView.getRecapCount());
      }
    }
  };

  public void loadCollection(String cursor) {
    // Without an ApiManager nothing is requested and the view never receives a result.
    if (apiManager == null) return;
    apiManager.getCommodities(pageSize, cursor,
            (statusCode, arrayList,currentCursor)-> dispatchResult(statusCode,arrayList,currentCursor));
  }

}
