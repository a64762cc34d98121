/*
 * Holds one account returned by search together with its follow info, and derives the streaming
 * and following flags from those fields.
 */
package com.ixberel.media17.modules.search.model

import com.ixberel.media17.modules.follow.model.FollowInfo
import com.ixberel.media17.modules.follow.model.FollowRelation

data class SearchedAccount(
        val userId: String,
        val userName: String,
        val description: String,
        val avatar: String,
        val liveStreamId: Int?,
        val followInfo: FollowInfo
) {
    /**
     * True only when liveStreamId is non-null and above zero, so null, 0 or a negative id all read
     * as not streaming.
     */
    val isStreaming
        get() = liveStreamId != null && liveStreamId > 0

    @Deprecated("replace with followInfo.status", ReplaceWith("followInfo.status == FollowRelation.Following", "com.ixberel.media17.modules.follow.model.FollowRelation"))
    @Suppress("DEPRECATION")
    val isFollowing
        get() = followInfo.status == FollowRelation.Following
}
