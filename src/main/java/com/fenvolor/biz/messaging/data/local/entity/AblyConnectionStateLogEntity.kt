/*
 * Records one Ably connection state change as a Room row, with the event, the current and previous
 * states, an optional error code and message, and a timestamp.
 */
package com.fenvolor.biz.messaging.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import io.ably.lib.realtime.ConnectionEvent
import io.ably.lib.realtime.ConnectionState
import java.util.Date

/**
 * Unlike the channel log, this row has no channel name and no resumed flag.
 */
@Entity
data class AblyConnectionStateLogEntity(
    @PrimaryKey
    @ColumnInfo
    val id: Long = 0L,

    @ColumnInfo
    val event: ConnectionEvent?,

    @ColumnInfo
    val currentState: ConnectionState?,

    @ColumnInfo
    val previousState: ConnectionState?,

    @ColumnInfo
    val errorCode: Int?,

    @ColumnInfo
    val errorMessage: String?,

    @ColumnInfo
    val timestamp: Date,
)
