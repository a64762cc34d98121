/*
 * Record of one Ably channel state change with optional error details, converted to and from its
 * database entity in ModelMappers.
 */
package com.fenvolor.biz.messaging.data.model

import io.ably.lib.realtime.ChannelEvent
import io.ably.lib.realtime.ChannelState
import java.util.Date

data class AblyChannelStateLog(
    val channelName: String,
    val event: ChannelEvent?,
    val currentState: ChannelState?,
    val previousState: ChannelState?,
    val resumed: Boolean,
    val errorCode: Int?,
    val errorMessage: String?,
    val timestamp: Date,
)
