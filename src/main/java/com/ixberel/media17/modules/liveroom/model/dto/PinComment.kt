/*
 * Wraps a pinned live comment so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveCommentPubnub

data class PinComment(
    val liveCommentPubnub: LiveCommentPubnub
): LiveMessageModel()
