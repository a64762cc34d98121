/*
 * Room row for a user, keyed by the id string, with an openId plus an optional avatar, follower
 * and liked counts, members-needed count and level.
 */
package com.ixberel.media17.modules.armysubs.data.local.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserEntity(
    @PrimaryKey
    @ColumnInfo
    val id: String,
    @ColumnInfo
    val openId: String,
    @ColumnInfo
    val avatar: Uri?,
    @ColumnInfo
    val followerCount: Long?,
    @ColumnInfo
    val likedCount: Long?,
    @ColumnInfo
    val numberOfMembersNeeded: Int?,
    @ColumnInfo
    val level: Int?
) {
    /**
     * Lists every column by name; this override replaces the generated text, so a new field must
     * be added here too.
     */
    override fun toString(): String {
        return "UserEntity(id=$id, openId=$openId, avatar=$avatar," +
                " followerCount=$followerCount, likedCount=$likedCount," +
                " numberOfMembersNeeded=$numberOfMembersNeeded, level=$level)"
    }
}
