/*
 * Wraps a live-room comment with per-viewer display flags and picks the comment adapter's view
 * type based on whether the comment carries a stamp.
 */
package com.ixberel.media17.model.pubnub

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.liveroom.ui.adapter.LiveCommentAdapter

data class LiveCommentPubnubWrapper(
    val liveCommentPubnub: LiveCommentPubnub,
    var isStreamer: Boolean = false,
    var streamerPictureUrl: String? = null,
    var isGuardian: Boolean = false
) : AdapterData {
    override fun viewHolderType(): Int {
        // A non-null stamp selects the sticker row, and every other comment uses the plain comment
        // row.
        return if (liveCommentPubnub.stamp != null) {
            LiveCommentAdapter.ViewType.TYPE_COMMENT_STICKER.value
        } else {
            LiveCommentAdapter.ViewType.TYPE_COMMENT.value
        }
    }


}
