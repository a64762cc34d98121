/*
 * Callbacks that ClipEventSource delivers to each registered observer on clip or user changes.
 */
package com.ixberel.media17.modules.clip.repository

import com.ixberel.media17.model.ClipModel

interface ClipEventObserver {
    fun onClipStateChanged(clipId: String, show: Boolean)
    fun onClipUpdated(clip: ClipModel)
    fun onUserStateChanged(userId: String, show: Boolean)
    fun onClipCountChanged(clipId: String, count: Int)
}
