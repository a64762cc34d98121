/*
 * Wraps an incoming viewer comment payload as a live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveCommentPubnub

data class LiveComment(val liveCommentPubnub: LiveCommentPubnub) : LiveMessageModel()
