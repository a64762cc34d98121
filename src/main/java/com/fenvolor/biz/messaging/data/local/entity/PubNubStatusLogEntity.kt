/*
 * Records one PubNub status as a Room row, with its status code, operation, category, affected
 * channels, error flag and a timestamp.
 */
package com.fenvolor.biz.messaging.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pubnub.api.enums.PNOperationType
import com.pubnub.api.enums.PNStatusCategory
import java.util.Date

/**
 * Room stores the List and Date columns only through type converters, and a null channel list is
 * kept apart from an empty one.
 */
@Entity
data class PubNubStatusLogEntity(
    @PrimaryKey
    @ColumnInfo
    val id: Long = 0L,

    @ColumnInfo
    val statusCode: Int,

    @ColumnInfo
    val operation: PNOperationType?,

    @ColumnInfo
    val category: PNStatusCategory?,

    @ColumnInfo
    val affectedChannels: List<String>?,

    @ColumnInfo
    val isError: Boolean,

    @ColumnInfo
    val timestamp: Date,
)
