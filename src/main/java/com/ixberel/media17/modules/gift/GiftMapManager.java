/*
 * Keeps a process-wide cache of GiftModel objects keyed by gift ID. The singleton is created
 * eagerly when the class loads, so the double-checked branch in getInstance runs only if the
 * public instance field has been set to null. setGifts replaces the whole cache with a copy of the
 * given map. addGiftsFromTab and addGifts merge entries in, and a later gift with the same ID
 * replaces the earlier one. Null gifts and gifts with an empty or null ID are skipped, so every
 * cached key is a non-empty ID.
 */
package com.ixberel.media17.modules.gift;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftMapManager {

    /**
     * Public and volatile, so any code can replace or clear the singleton, and the new reference
     * is visible to other threads.
     */
    public static volatile GiftMapManager instance = new GiftMapManager();

    private HashMap<String, GiftModel> gifts = new HashMap<>();

    public static GiftMapManager getInstance() {
        if (instance == null) {
            synchronized (GiftMapManager.class) {
                if (instance == null) {
                    instance = new GiftMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so writes by callers change the shared cache.
     */
    public HashMap<String, GiftModel> getGifts() {
        return gifts;
    }

    /**
     * Copies the argument, so later changes to the caller's map do not affect the cache. A null
     * argument would make the HashMap copy constructor throw.
     */
    public void setGifts(@NonNull Map<String, GiftModel> gift) {
        this.gifts = new HashMap<>(gift);
    }

    public void addGiftsFromTab(LiveGiftModelsTab liveGiftModelsTab) {
        if (liveGiftModelsTab == null) return;
        ArrayList<LiveGiftModelsTab.Gifts> tabs = liveGiftModelsTab.getTabs();
        if (ArrayUtils.isCollectionEmpty(tabs)) return;
        for (LiveGiftModelsTab.Gifts tab : tabs) {
            if (ArrayUtils.isCollectionEmpty(tab.getGifts())) continue;
            for (GiftModel giftModel : tab.getGifts()) {
                if (giftModel == null) continue;
                if (TextUtils.isEmpty(giftModel.getGiftID())) continue;
                // Writes through getInstance() instead of this instance's field. When this method
                // is called on the singleton, the two are the same map.
                GiftMapManager.getInstance().getGifts().put(giftModel.getGiftID(), giftModel);
            }
        }
    }

    /**
     * A null list throws when the loop starts. Entries are written straight into this instance's
     * map.
     */
    public void addGifts(@NonNull List<GiftModel> giftModels) {
        for (GiftModel giftModel : giftModels) {
            if (giftModel == null) continue;
            if (TextUtils.isEmpty(giftModel.getGiftID())) continue;
            gifts.put(giftModel.getGiftID(), giftModel);
        }
    }
}
