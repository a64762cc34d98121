/*
 * Wraps a limited-gift amount system comment as a live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LimitGiftSystemCommentPubnub

data class LimitGiftAmount(val limitGiftPubnub: LimitGiftSystemCommentPubnub) : LiveMessageModel()
