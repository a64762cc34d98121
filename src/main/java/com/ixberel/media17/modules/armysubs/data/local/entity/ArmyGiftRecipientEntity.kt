/*
 * Room table row for one user who can receive an army gift in a stream, holding profile counts, a
 * subscription flag, an optional army rank and an avatar frame style.
 */
package com.ixberel.media17.modules.armysubs.data.local.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle

/**
 * The composite key of stream and user allows one row per user in each stream.
 */
@Entity(primaryKeys = ["streamId", "userId"])
data class ArmyGiftRecipientEntity(
    @ColumnInfo val streamId: String,
    @ColumnInfo val userId: String,
    @ColumnInfo val name: String,
    @ColumnInfo val avatar: Uri?,
    @ColumnInfo val level: Int,
    @ColumnInfo val followerCount: Long,
    @ColumnInfo val likedCount: Long,
    @ColumnInfo val isSubscribed: Boolean,
    @ColumnInfo val ordinal: Int,
    @ColumnInfo @Army.ArmyRank val armyRank: Int?,
    @ColumnInfo val avatarFrameStyle: AvatarFrameStyle,
)
