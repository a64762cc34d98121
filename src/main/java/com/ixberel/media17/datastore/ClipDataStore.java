/*
 * Keeps a paged, in-memory list of stream items (clips, clip events and carousel banner entries)
 * plus locally recorded drafts that are being uploaded. Instances are cached in three static slots
 * keyed by name or event name, and each new instance requests its first page at once through
 * reset. Server pages arrive in onResult, which appends them and tells each ClipDataListener
 * either the whole list (first page, drafts first) or just the new page. Drafts go through
 * uploadDraft, whose callback moves a successful upload to the front of the stream and reports
 * progress and status to the single DraftClipUpdateListener.
 */
package com.ixberel.media17.datastore;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理與伺服器的 Stream api，包含讀取、刪除、草稿管理
 *
 * 刪除：當使用者刪除該影片時呼叫
 * 草稿管理：分作讀取與草稿上傳兩部分
 */
public class ClipDataStore implements ApiManager.GetTabDatasCallback {

  /**
   * Used both as the page size sent with each request and as the offset reset passes to loadItems.
   */
  private static int pageSize = 20;
  /**
   * One cached store per kind: defaultInstance for an empty name, namedInstance for the last
   * requested name, namedEventInstance for the last requested event name; asking for a different
   * name replaces the cached one.
   */
  private static ClipDataStore defaultInstance, namedInstance, namedEventInstance;
  private final String name;
  private String eventName;
  /**
   * storeType is sent with every page request; cursor is the server's paging token and is empty
   * before the first page.
   */
  private String cursor, storeType = "clip";
  /**
   * reachedEnd turns true when a page comes back with an empty cursor; loaded turns true on the
   * first response, failed or not, and reset does not clear it.
   */
  private boolean reachedEnd, loaded = false;
  /**
   * Mixed item types in server order, except that uploaded drafts are inserted at index 0.
   */
  private ArrayList<Object> streamItems = new ArrayList<>();
  /**
   * Drafts still uploading or whose upload failed; a draft leaves this list when its upload
   * succeeds or removeDraft is called.
   */
  private ArrayList<ClipModel> drafts = new ArrayList<>();
  private List<ClipDataListener> listeners = new ArrayList<>();
  private DraftClipUpdateListener draftListener;

  private ClipDataStore() {
    this(null);
  }

  private ClipDataStore(String name) {
    this.name = name;
    reset();
  }

  /**
   * storeType is set before reset because reset fires the first request, which must already carry
   * the event type.
   */
  private ClipDataStore(String name, String eventName) {
    this.name = name;
    this.eventName = eventName;
    storeType = "clipEvent";
    reset();
  }

  public static ClipDataStore getStoreByName(@Nullable String name) {
    if (TextUtils.isEmpty(name)) {
      if (defaultInstance == null)
        defaultInstance = new ClipDataStore();
      return defaultInstance;
    }
    // Names are compared with equals, so asking for the same name again returns the same instance
    // with its loaded pages, while a new name drops the previous named store.
    if (namedInstance == null || !name.equals(namedInstance.name))
      namedInstance = new ClipDataStore(name);
    return namedInstance;
  }

  public static ClipDataStore getInstance(@Nullable String name) {
    return getStoreByName(name);
  }

  /**
   * A non-empty name wins over eventName; the name slot is shared with getStoreByName, so an
   * existing store for that name is returned whichever factory built it, and its storeType follows
   * the constructor that factory used.
   */
  public static ClipDataStore getStoreByNameOrEvent(@Nullable String name, @Nullable String eventName) {
    if (!TextUtils.isEmpty(name)) {
      if (namedInstance == null || !name.equals(namedInstance.name))
        namedInstance = new ClipDataStore(name, null);
      return namedInstance;
    } else if (!TextUtils.isEmpty(eventName)) {
      if (namedEventInstance == null || !eventName.equals(namedEventInstance.eventName))
        namedEventInstance = new ClipDataStore(null, eventName);
      return namedEventInstance;
    } else {
      if (defaultInstance == null)
        defaultInstance = new ClipDataStore();
      return defaultInstance;
    }
  }

  private static void deleteDraftFiles(DraftClipModel draft) {
    // Both paths are read before any deletion; a file that is already gone is skipped, and a
    // failed delete is ignored.
    File videoFile = new File(draft.getVideoPath()), pictureFile = new File(draft.getPicturePath());
    if (videoFile.exists())
      //noinspection ResultOfMethodCallIgnored
      videoFile.delete();
    if (pictureFile.exists())
      //noinspection ResultOfMethodCallIgnored
      pictureFile.delete();
  }

  private void notifyClipRemoved(ClipModel clip) {
    if (!ArrayUtils.isCollectionEmpty(listeners)) {
      for (ClipDataListener listener : listeners) {
        listener.onClipRemoved(clip);
      }
    }
  }

  private void notifyItemsChanged(List<Object> items) {
    if (!ArrayUtils.isCollectionEmpty(listeners)) {
      for (ClipDataListener listener : listeners) {
        // hasDrafts is true when at least one draft is pending or failed.
        listener.onItemsChanged(items, drafts != null && drafts.size() > 0);
      }
    }
  }

  private void notifyPageLoaded(List<Object> items) {
    if (!ArrayUtils.isCollectionEmpty(listeners)) {
      for (ClipDataListener listener : listeners) {
        listener.onItemsLoaded(items);
      }
    }
  }

  private void deleteDraftFilesAsync(final DraftClipModel draft) {
    CoroutineExecutor.runIO(() -> deleteDraftFiles(draft));
  }

  private void uploadDraft(DraftClipModel draft) {
    ApiManager.uploadShortVideo(draft.getVideoPath(), draft.getPicturePath(), draft.getRatio(), draft.getDuration(), draft.getCaption(), new ApiManager.UploadClipCallback() {
      @Override
      public void onProgress(int progress) {
        // Progress only moves forward: a value at or below the stored one, such as 35 after 40, is
        // dropped without a callback, and retryUpload does not reset it.
        if (progress > draft.getProgress()) {
          draft.setProgress(progress);
          if (draftListener != null) {
            draftListener.onDraftUpdated(draft);
          }
        }
      }

      @Override
      public void onClipUploaded(boolean success, int code, ClipModel result) {
        if (success) {
          // On success the draft leaves drafts and the returned clip goes to the front of
          // streamItems; ClipDataListeners are not notified here, only the draft listener below.
          // Status 1 marks success and 2 failure.
          drafts.remove(draft);
          streamItems.add(0, result);
          draft.setUploadStatus(1);
          draft.setClip(result);
        } else {
          draft.setUploadStatus(2);
        }
        if (draftListener != null) {
          draftListener.onDraftUpdated(draft);
        }
        // Local files are deleted only after a successful upload, so a failed draft can be retried.
        if (success)
          deleteDraftFilesAsync(draft);
      }
    });
  }

  public String getCursor() {
    return cursor;
  }

  /**
   * Serves from cache when offset lies inside the loaded items, otherwise asks the server for the
   * page after cursor. With 40 cached items, loadItems(20) delivers items 20 to 39 through
   * onItemsLoaded, while loadItems(40) starts a request; once reachedEnd is true an offset past
   * the end does nothing.
   */
  public void loadItems(int offset) {
    if (!reachedEnd && (streamItems.size() == 0 || offset >= streamItems.size())) {
      ApiManager.getInstance().getHomeTabDatasByUserEvent("", cursor, String.valueOf(pageSize), 0, storeType, name, eventName, 0, this);
    } else if (streamItems.size() - 1 >= offset) {
      //如果有快取資料
      notifyPageLoaded(new ArrayList<>(streamItems.subList(offset, streamItems.size())));
    }
  }

  public boolean isEnd() {
    return reachedEnd;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Drops the draft from the list and deletes its local files, which a failed upload keeps for a
   * retry; listeners are not notified.
   */
  public void removeDraft(DraftClipModel draft) {
    if (drafts.contains(draft)) {
      LogDog.instance.info("Remove draft: " + drafts.remove(draft));
      deleteDraftFilesAsync(draft);
    }
  }

  public void retryUpload(DraftClipModel draft) {
    if (drafts.contains(draft)) {
      draft.setUploadStatus(0);
      if (draftListener != null) {
        draftListener.onDraftUpdated(draft);
      }
      uploadDraft(draft);
    }
  }

  /**
   * Clears paging state and items but keeps drafts and listeners; because streamItems is now
   * empty, loadItems always starts a new first-page request.
   */
  public void reset() {
    cursor = "";
    streamItems.clear();
    reachedEnd = false;
    loadItems(pageSize);
  }

  public void addListener(ClipDataListener listener) {
    // A listener already present by equals is not added again, so it is not called twice per
    // event.
    if (!listeners.contains(listener))
      listeners.add(listener);
  }

  /**
   * Only one draft listener is held; a later call replaces it and null stops draft updates.
   */
  public void setDraftClipUpdateListener(DraftClipUpdateListener listener) {
    draftListener = listener;
  }

  public void removeClip(ClipModel clip) {
    // onClipRemoved fires only when the clip was in the list and was actually removed.
    if (streamItems.contains(clip)) {
      if (streamItems.remove(clip)) {
        notifyClipRemoved(clip);
      }
    }
  }

  /** Replaces the stored clip with the same clipID (ClipModel's equality); an unknown clip is not added. */
  public void updateClip(ClipModel clip) {
    int index = streamItems.indexOf(clip);
    if (index >= 0) {
      streamItems.set(index, clip);
    }
  }

  public void removeListener(ClipDataListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onResult(boolean success, CursorTabModel result, int errorCode) {
    loaded = true;
    if (success) {
      // After an empty cursor loadItems no longer requests pages, only serves cached ones.
      if (result.getCursor().equals(""))
        reachedEnd = true;

      ArrayList<TabModel> tabModelList = result.getCells();
      ArrayList<Object> clipEventModelList = new ArrayList<>();
      // Only CLIP_EVENT, CLIP and CAROUSEL_BANNER cells are kept; any other cell type is skipped,
      // and a banner cell adds getCarouselBanners() as one item.
      for (int i = 0; i < tabModelList.size(); i++) {
        TabModel model = tabModelList.get(i);
        if (model.getType() == TabModel.StreamType.CLIP_EVENT) {
          clipEventModelList.add(model.getClipEvent());
        } else if (model.getType() == TabModel.StreamType.CLIP) {
          clipEventModelList.add(model.getClip());
        } else if (model.getType() == TabModel.StreamType.CAROUSEL_BANNER) {
          clipEventModelList.add(model.getCarouselBanners());
        }
      }
      streamItems.addAll(clipEventModelList);
      if (!ArrayUtils.isCollectionEmpty(listeners))
        if (TextUtils.isEmpty(cursor)) {
          ArrayList<Object> items = new ArrayList<>();
          items.addAll(drafts);
          items.addAll(streamItems);
          notifyItemsChanged(items);
        } else {
          notifyPageLoaded(clipEventModelList);
        }
      cursor = result.getCursor();
    } else {
      LogDog.instance.info("onResult failed: " + errorCode);
      // Error code 19 restarts paging through reset, which sends a new first-page request; other
      // errors are only logged.
      if (errorCode == 19) {
        reset();
      }
    }
  }

  public void addDraft(String videoPath, String picturePath, float ratio, float duration, String caption) {
    // The int cast truncates the duration, e.g. 12.9 becomes 12.
    DraftClipModel draft = new DraftClipModel(videoPath, picturePath, ratio, (int) duration, caption);
    drafts.add(draft);
    // Listeners see the new draft at the end of the draft block, ahead of all stream items, before
    // its upload starts.
    if (!ArrayUtils.isCollectionEmpty(listeners)) {
      ArrayList<Object> items = new ArrayList<>();
      items.addAll(drafts);
      items.addAll(streamItems);
      notifyItemsChanged(items);
    }
    uploadDraft(draft);
  }

  public List<ClipModel> getClips() {
    // Returns a new list holding only ClipModel entries; clip events and banners are left out.
    List<ClipModel> output = new ArrayList<>();
    for (Object item : streamItems) {
      if (item instanceof ClipModel) {
        output.add((ClipModel) item);
      }
    }
    return output;
  }

  public ArrayList<Object> getStreamItems() {
    // Returns the internal list itself, so changes by the caller change the store.
    return streamItems;
  }

  public interface DraftClipUpdateListener {
    void onDraftUpdated(DraftClipModel draft);
  }

  public interface ClipDataListener {
    // 當第一次載入時
    void onItemsChanged(List<Object> items, boolean hasDrafts);

    // 在第一頁之後的載入（即 scrolling）
    void onItemsLoaded(List<Object> items);

    /**
     * Called from removeClip after the clip has been taken out of the stream.
     */
    void onClipRemoved(ClipModel clip);
  }

}
