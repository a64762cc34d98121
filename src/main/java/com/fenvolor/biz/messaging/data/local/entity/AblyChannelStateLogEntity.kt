/*
 * Records one Ably channel state change as a Room row, with the channel name, the event, the
 * previous and current states, a resumed flag, optional error details and a timestamp.
 */
package com.fenvolor.biz.messaging.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import io.ably.lib.realtime.ChannelEvent
import io.ably.lib.realtime.ChannelState
import java.util.Date

/**
 * The event, both states and the error fields are nullable, so a row can be stored without them.
 */
@Entity
data class AblyChannelStateLogEntity(
    @PrimaryKey
    @ColumnInfo
    val id: Long = 0L,

    @ColumnInfo
    val channelName: String,

    @ColumnInfo
    val event: ChannelEvent?,

    @ColumnInfo
    val previousState: ChannelState?,

    @ColumnInfo
    val currentState: ChannelState?,

    @ColumnInfo
    val resumed: Boolean,

    @ColumnInfo
    val errorCode: Int?,

    @ColumnInfo
    val errorMessage: String?,

    @ColumnInfo
    val timestamp: Date,
)
