/*
 * Record of one Ably connection state change; like the channel log, but with no channel name or
 * resumed flag.
 */
package com.fenvolor.biz.messaging.data.model

import io.ably.lib.realtime.ConnectionEvent
import io.ably.lib.realtime.ConnectionState
import java.util.Date

data class AblyConnectionStateLog(
    val event: ConnectionEvent?,
    val currentState: ConnectionState?,
    val previousState: ConnectionState?,
    val errorCode: Int?,
    val errorMessage: String?,
    val timestamp: Date,
)
