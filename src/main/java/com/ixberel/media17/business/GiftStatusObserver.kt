/*
 * The receiving side: attach or detach an Observer for one gift id's state, or drop all tracked
 * state.
 */
package com.ixberel.media17.business

import androidx.lifecycle.Observer

import com.ixberel.media17.modules.gift.model.GiftState

interface GiftStatusObserver {
    fun subscribe(giftId: String, observer: Observer<GiftState>)
    fun unsubscribe(giftId: String, observer: Observer<GiftState>?)
    fun clear()
}
