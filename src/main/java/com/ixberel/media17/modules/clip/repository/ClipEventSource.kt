/*
 * Fans out clip and user change events to every registered observer, in registration order, on the
 * caller's thread.
 */
package com.ixberel.media17.modules.clip.repository

import com.ixberel.media17.model.ClipModel

class ClipEventSource {
    private val observers = mutableListOf<ClipEventObserver>()

    fun addObserver(observer: ClipEventObserver) {
        // There is no duplicate check, so adding the same observer twice makes it receive each
        // event twice.
        observers.add(observer)
    }

    fun notifyUserStateChanged(userId: String, show: Boolean) {
        // The list is iterated directly, so callbacks must not add or remove observers while an
        // event is being delivered.
        observers.forEach {
            it.onUserStateChanged(userId, show)
        }
    }

    fun notifyClipStateChanged(clipId: String, show: Boolean) {
        observers.forEach {
            it.onClipStateChanged(clipId, show)
        }
    }

    fun notifyClipCountChanged(clipId: String, count: Int) {
        observers.forEach {
            it.onClipCountChanged(clipId, count)
        }
    }

    fun notifyClipUpdated(clip: ClipModel) {
        observers.forEach {
            it.onClipUpdated(clip)
        }
    }

    fun removeObserver(observer: ClipEventObserver) {
        // Removes only the first matching entry, so an observer added twice keeps receiving events
        // after one removal.
        observers.remove(observer)
    }
}
