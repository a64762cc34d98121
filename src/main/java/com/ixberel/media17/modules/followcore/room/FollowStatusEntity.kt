/*
 * Room table row keyed by userId that caches one user's integer follow and notify codes, with
 * updatedTime stamped in epoch milliseconds when the object is built.
 */
package com.ixberel.media17.modules.followcore.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FollowStatusEntity(
    @PrimaryKey val userId: String = "",
    @ColumnInfo val followStatus: Int = 0,
    @ColumnInfo val notifyStatus: Int = 0,
    @ColumnInfo val updatedTime: Long = System.currentTimeMillis()
)
