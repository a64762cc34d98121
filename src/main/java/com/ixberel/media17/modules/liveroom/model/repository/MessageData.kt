/*
 * Immutable value holder grouping a live stream ID, two user IDs, a color code, comment text and
 * its comment type.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.ixberel.media17.modules.comment.model.CommentStyle

data class MessageData(
    val liveStreamId: Int,
    val streamerUserID: String,
    val myUserId: String,
    val enterLiveColorCode: String,
    val comment: String,
    @CommentStyle.CommentType val commentType: Int
)
