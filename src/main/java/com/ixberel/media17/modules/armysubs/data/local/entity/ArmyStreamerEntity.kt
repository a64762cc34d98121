/*
 * Room table row caching a streamer's profile by id. Every field except the id is nullable, so a
 * row can hold partial data.
 */
package com.ixberel.media17.modules.armysubs.data.local.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ArmyStreamerEntity(
    @ColumnInfo @PrimaryKey val id: String,
    @ColumnInfo val name: String?,
    @ColumnInfo val avatar: Uri?,
    @ColumnInfo val likedCount: Long?,
    @ColumnInfo val followerCount: Long?,
    @ColumnInfo val isFollowing: Boolean?,
    @ColumnInfo val level: Int?,
    @ColumnInfo val ordinal: Int?,
)
