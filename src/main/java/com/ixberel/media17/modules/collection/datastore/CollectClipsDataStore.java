/*
 * Keeps an in-memory, cursor-paged cache of collected clip recaps fetched through ApiClient and
 * broadcasts changes to registered listeners. getInstance keeps one default instance for an empty
 * key and one keyed instance that is replaced whenever a different key is requested. Creating an
 * instance immediately calls reload(), which fetches the first page. The loading flag stops
 * overlapping requests, and endReached stops further fetches once the server returns an empty
 * cursor. The first page is delivered as onItemsLoaded with the whole list, and later pages as
 * onItemsAppended with only the new clips.
 */
package com.ixberel.media17.modules.collection.datastore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.streamerrecap.model.StreamerRecapsModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectClipsDataStore {
    /**
     * True while a request is in flight, which keeps loadFrom from starting a second one.
     */
    private boolean loading = false;
    private Context context;
    private ArrayList<Object> items;
    private static int pageSize = 20;
    private List<CollectClipsDataStoreListener> listeners;
    /**
     * Set when a response carries an empty cursor; only reload() clears it.
     */
    private boolean endReached;
    /**
     * An empty value means the next response is treated as the first page.
     */
    private String cursor;
    private final String key;

    /**
     * Only one keyed store is retained at a time. Requesting key "b" after "a" discards the "a"
     * store and starts a new load.
     */
    private static CollectClipsDataStore keyedInstance;
    private static CollectClipsDataStore defaultInstance;

    private CollectClipsDataStore(Context context) {
        this(context,null);
    }

    /**
     * A null or empty key returns the default store, created once with the first context passed
     * in. Any other key reuses the keyed store only when its key matches.
     */
    public static CollectClipsDataStore getInstance(Context context,String key) {
        if(TextUtils.isEmpty(key)){
            if(defaultInstance==null){
                defaultInstance = new CollectClipsDataStore(context);
            }
            return defaultInstance;
        }
        if(keyedInstance == null || !key.equals(keyedInstance.key)){
            keyedInstance =  new CollectClipsDataStore(context,key);
        }
        return keyedInstance;
    }

    private void notifyError() {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (CollectClipsDataStoreListener listener : listeners) {
                listener.onError();
            }
        }
    }

    private void notifyItemsLoaded(ArrayList<Object> items) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (CollectClipsDataStoreListener listener : listeners) {
                listener.onItemsLoaded(items);
            }
        }
    }

    private void notifyItemsAppended(ArrayList<Object> items) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (CollectClipsDataStoreListener listener : listeners) {
                listener.onItemsAppended(items);
            }
        }
    }

    /**
     * position is the index of the first item the caller lacks. The store fetches from the network
     * when it is idle, not at the end, and has no cached item at that index; otherwise it replays
     * cached items. For example, with 40 cached items, position 20 replays items 20 to 39, while
     * position 40 triggers a fetch. While a request is in flight, a position past the cache does
     * nothing.
     */
    public void loadFrom(int position) {
        // not enough items stored
        if (!loading && !endReached && (ArrayUtils.isCollectionEmpty(items) || position >= items.size())) {
            loading = true;
            ApiClient.getInstance().getCollectionsRecaps(pageSize, cursor, new ResponseCallback<StreamerRecapsModel>() {
                @Override
                public void onSuccess(@Nullable StreamerRecapsModel responseModel) {
                    loading = false;
                    // A null body only clears the loading flag. Listeners are not told, and the
                    // cursor stays unchanged.
                    if (responseModel == null) {
                        return;
                    }
                    if (responseModel.getCursor().equals("")) {
                        endReached = true;
                    }
                    items.addAll(responseModel.getClips());
                    if (!ArrayUtils.isCollectionEmpty(listeners)) {
                        // cursor still holds the value sent with this request, because it is
                        // updated only after notifying. An empty value therefore marks this
                        // response as the first page.
                        if (TextUtils.isEmpty(cursor)) {
                            ArrayList<Object> newItems = new ArrayList<Object>();
                            newItems.addAll(items);
                            notifyItemsLoaded(newItems);
                        } else {
                            ArrayList<Object> newItems = new ArrayList<Object>();
                            newItems.addAll(responseModel.getClips());
                            notifyItemsAppended(newItems);
                        }
                    }
                    cursor = responseModel.getCursor();
                }

                @Override
                public void onFailure(ResponseError error) {
                    loading = false;
                    // Error code 19 resets the cache and restarts from the first page instead of
                    // reporting an error.
                    if (error.getCode() == 19) {
                        reload();
                    } else {
                        notifyError();
                    }
                }
            });
        } else {
            //load from already received items
            if (items.size() - 1 >= position) {
                notifyItemsAppended(new ArrayList<>(items.subList(position, items.size())));
            }
        }
    }

    public void reload() {
        cursor = "";
        items.clear();
        endReached = false;
        // The argument does not affect the outcome here, because the cleared cache alone satisfies
        // the fetch condition.
        loadFrom(pageSize);
    }

    public void addListener(CollectClipsDataStoreListener listener) {
        // Adding the same listener twice has no effect, so it receives each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CollectClipsDataStoreListener listener) {
        listeners.remove(listener);
    }

    public interface CollectClipsDataStoreListener {
        void onItemsAppended(ArrayList<Object> items);

        void onError();

        void onItemsLoaded(ArrayList<Object> items);
    }

    private CollectClipsDataStore(Context context, String key) {
        this.context = context;
        items = new ArrayList<>();
        listeners = new ArrayList<>();
        this.key = key;
        this.endReached = false;
        // Runs reload() in the constructor, so every new instance starts a network request as soon
        // as getInstance creates it.
        reload();
    }
}
