/*
 * Remembers which gift ID each observer was subscribed under, so a caller can later unsubscribe
 * with only the observer. Registering records the pair and subscribes through the wrapped
 * GiftStatusObserver, and unregistering removes the recorded ID before unsubscribing.
 */
package com.ixberel.media17.modules.gift

import androidx.lifecycle.Observer
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.modules.gift.model.GiftState

class GiftStatusObserverWrapper(private val statusObserver: GiftStatusObserver) {

    /**
     * Keyed by observer, so registering the same observer again replaces its earlier gift ID, and
     * only the latest ID is later unsubscribed.
     */
    private val observerGiftIds = HashMap<Observer<GiftState>, String>()

    fun registerObserver(giftID: String, observer: Observer<GiftState>) {
        observerGiftIds[observer] = giftID
        statusObserver.subscribe(giftID, observer)
    }

    fun unregisterObserver(observer: Observer<GiftState>?) {
        if (observer == null) return
        // An observer that was never registered or was already removed gives null here, so no
        // unsubscribe call is made.
        observerGiftIds.remove(observer)?.let {
            statusObserver.unsubscribe(it, observer)
        }
    }
}
