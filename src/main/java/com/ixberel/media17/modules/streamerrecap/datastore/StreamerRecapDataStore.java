/*
 * Keeps one shared, paginated list of a streamer's recap clips and their local upload drafts, and
 * pushes changes to registered RecapDataListener objects. loadItems pages clips from the tab API
 * with a cursor, and refresh restarts that paging from the beginning. addDraft queues a draft and
 * starts its upload; a successful upload moves the clip to the front of items. removeClip deletes
 * on the server first and only then drops the local copy. Every callback mutates the same items
 * and drafts lists and notifies the same listeners.
 */
package com.ixberel.media17.modules.streamerrecap.datastore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StreamerRecapDataStore {

    public interface RecapDataListener {
        void onItemsUpdated(List<Object> clips, boolean hasDraft);
        void onItemsLoaded(List<Object> items);
        void onDraftUpdated(DraftClipModel draft);
        void onClipRemoved(ClipModel clip);
    }

    /**
     * Clip models and carousel-banner objects in server order, with clips uploaded in this session
     * prepended.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Drafts whose upload has not succeeded, including failed ones, since only a successful upload
     * removes a draft.
     */
    private ArrayList<ClipModel> drafts = new ArrayList<>();
    /**
     * Starts null; after each page it holds the server's next cursor, where an empty string marks
     * the last page.
     */
    private String cursor;
    private boolean reachedEnd;
    private static int pageSize = 20;

    private final String streamerId;
    private List<RecapDataListener> listeners = new ArrayList<>();

    private static StreamerRecapDataStore instance;

    /**
     * Only one store lives at a time: asking for a different streamer replaces it, dropping the
     * old items, drafts and listeners.
     */
    public static StreamerRecapDataStore getInstance(String streamerId) {
        if (instance == null || !streamerId.equals(instance.streamerId)) {
            instance = new StreamerRecapDataStore(streamerId);
        }
        return instance;
    }

    private StreamerRecapDataStore(String streamerId) {
        this.streamerId = streamerId;
    }

    private void notifyItems(List<Object> clips) {
        if (ArrayUtils.isCollectionEmpty(listeners)) return;
        for (RecapDataListener listener : listeners) {
            listener.onItemsLoaded(clips);
        }
    }

    private void notifyClipRemoved(ClipModel clip) {
        if (ArrayUtils.isCollectionEmpty(listeners)) return;
        for (RecapDataListener listener : listeners) {
            listener.onClipRemoved(clip);
        }
    }

    /**
     * hasDraft is true whenever at least one draft is pending, so listeners can tell whether the
     * list begins with draft rows.
     */
    private void notifyListLoaded(List<Object> clips) {
        if (ArrayUtils.isCollectionEmpty(listeners)) return;
        for (RecapDataListener listener : listeners) {
            boolean hasDraft = drafts != null && drafts.size() > 0;
            listener.onItemsUpdated(clips, hasDraft);
        }
    }

    /**
     * Called after both success and failure, so a failed draft cannot be re-uploaded from these
     * files.
     */
    private void deleteDraftFiles(DraftClipModel draft) {
        File video = new File(draft.getVideoPath());
        File pic = new File(draft.getPicturePath());
        if (video.exists()) {
            video.delete();
        }
        if (pic.exists()) {
            pic.delete();
        }
    }

    private void uploadDraft(Context context, DraftClipModel draft) {
        ApiManager.uploadStreamerRecap(context, draft.getVideoPath(), draft.getPicturePath(), draft.getRatio(), draft.getDuration(), draft.getCaption(), draft.getVisibility().getValue(), new ApiManager.UploadClipCallback() {
            @Override
            public void onProgress(int progress) {
                // Progress that does not exceed the stored value is ignored, so listeners only
                // ever see increasing progress.
                if (progress <= draft.getProgress()) return;
                draft.setProgress(progress);
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (RecapDataListener listener : listeners) {
                        listener.onDraftUpdated(draft);
                    }
                }
            }

            @Override
            public void onClipUploaded(boolean success, int httpStatus, ClipModel clip) {
                // Upload status becomes 1 on success and 2 on failure; on success the server clip
                // is prepended to items.
                if (success) {
                    drafts.remove(draft);
                    items.add(0, clip);
                    draft.setUploadStatus(1);
                    draft.setClip(clip);
                } else {
                    draft.setUploadStatus(2);
                }
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (RecapDataListener listener : listeners) {
                        listener.onDraftUpdated(draft);
                    }
                }
                deleteDraftFiles(draft);
            }
        });
    }

    public void addListener(RecapDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Duration is truncated to whole seconds, so 12.9 becomes 12. The upload starts even when no
     * listener is registered.
     */
    public void addDraft(Context context, String videoPath, String picturePath, float ratio, float duration, String caption, ClipModel.Visibility visibility) {
        DraftClipModel draft = new DraftClipModel(videoPath, picturePath, ratio, (int) duration, caption, visibility);
        drafts.add(draft);
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            // Drafts come before server items, matching the order loadItems uses for a full list.
            ArrayList<Object> submittedList = new ArrayList<>();
            submittedList.addAll(drafts);
            submittedList.addAll(items);
            notifyListLoaded(submittedList);
        }
        uploadDraft(context, draft);
    }

    /**
     * A page is fetched only while more pages exist and currentIndex is at or past the end of the
     * cached items: with 20 cached items, index 20 fetches the next page. Otherwise cached items
     * from currentIndex onward are sent, so index 5 delivers items 5 to 19.
     */
    public void loadItems(final Context context, int currentIndex) {
        if (!reachedEnd && (items.isEmpty() || currentIndex >= items.size())) {
            ApiManager.getInstance().getHomeTabDatasByUser("", cursor, String.valueOf(pageSize), "streamerRecap", streamerId, new ApiManager.GetTabDatasCallback() {
                @Override
                public void onResult(boolean success, final CursorTabModel tabDatas, int errorCode) {
                    if (success) {
                        // An empty cursor means this is the last page, so later calls past the end
                        // fetch nothing.
                        if (tabDatas.getCursor().equals("")) {
                            reachedEnd = true;
                        }
                        ArrayList<TabModel> cellTabs = tabDatas.getCells();
                        ArrayList<Object> newItems = new ArrayList<>();
                        for (int i = 0; i < cellTabs.size(); i++) {
                            TabModel tab = cellTabs.get(i);
                            // Cell types other than recap clips and carousel banners are dropped.
                            if (tab.getType() == TabModel.StreamType.STREAMER_RECAP) {
                                newItems.add(tab.getClip());
                            } else if (tab.getType() == TabModel.StreamType.CAROUSEL_BANNER) {
                                newItems.add(tab.getCarouselBanners());
                            }
                        }
                        items.addAll(newItems);
                        if (!ArrayUtils.isCollectionEmpty(listeners)) {
                            // The cursor is still the one used for this request, so an empty or
                            // null cursor means this was the first page and listeners get the full
                            // list including drafts; later pages are sent as appended items.
                            if (TextUtils.isEmpty(cursor)) {
                                ArrayList<Object> submittingList = new ArrayList<>();
                                submittingList.addAll(drafts);
                                submittingList.addAll(items);
                                notifyListLoaded(submittingList);
                            } else {
                                notifyItems(newItems);
                            }
                        }
                        cursor = tabDatas.getCursor();
                    } else {
                        LogDog.Companion.info("onResult failed: " + errorCode);
                        // On error code 19 the list is reloaded from the start.
                        if (errorCode == 19) {
                            refresh(context);
                        }
                    }
                }
            });
        } else if (items.size() - 1 >= currentIndex) {
            notifyItems(new ArrayList<Object>(items.subList(currentIndex, items.size())));
        }
    }

    /**
     * Returns the live list, so changes made by callers affect what later loads append to.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    public void refresh(Context context) {
        cursor = "";
        items.clear();
        reachedEnd = false;
        // After clearing, items is empty, so loadItems fetches regardless of the index passed.
        loadItems(context, pageSize);
    }

    public void removeListener(RecapDataListener listener) {
        listeners.remove(listener);
    }

    public void removeClip(final ClipModel clip) {
        ApiClient.getInstance().deleteStreamerRecap(clip.getClipID(), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object data) {
                // Success only removes the clip if it is still cached; failure is only logged and
                // the list is unchanged.
                if (!items.contains(clip)) return;
                if (items.remove(clip)) {
                    notifyClipRemoved(clip);
                }
            }

            @Override
            public void onFailure(ResponseError responseError) {
                LogDog.Companion.info("Remove recap failed: " + responseError.getErrorMessage());
            }
        });
    }
}
