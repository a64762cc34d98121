/*
 * Room table row that stores, for each query string, the key of the next page, which may be null.
 */
package com.ixberel.media17.modules.armysubs.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ArmyGiftRecipientRemoteKeyEntity(
    @ColumnInfo @PrimaryKey val query: String,
    @ColumnInfo val nextKey: String?,
)
