/*
 * Stores one echoed comment as a Room row, with its text, the commenter's id, an optional
 * platform, and the times it was sent and received.
 */
package com.fenvolor.biz.messaging.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvolor.biz.messaging.data.model.MessagingPlatform
import java.util.Date

/**
 * Both timestamps are required, so each row holds a complete send and receive pair.
 */
@Entity
data class CommentEchoStatsLogEntity(
    @PrimaryKey
    @ColumnInfo
    val id: Long = 0L,

    @ColumnInfo
    val text: String,

    @ColumnInfo
    val commenterUserId: String,

    @ColumnInfo
    val platform: MessagingPlatform?,

    @ColumnInfo
    val sendTimestamp: Date,

    @ColumnInfo
    val receiveTimestamp: Date,
)
