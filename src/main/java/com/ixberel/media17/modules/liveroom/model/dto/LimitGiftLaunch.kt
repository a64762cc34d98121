/*
 * Wraps a limited-gift launch system comment as a live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LimitGiftSystemCommentPubnub

data class LimitGiftLaunch(val limitGiftPubnub: LimitGiftSystemCommentPubnub) : LiveMessageModel()
