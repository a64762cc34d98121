/*
 * External user model built from UserEntity, where every field except id and openId is nullable.
 */
package com.ixberel.media17.modules.armysubs.data.model

import android.net.Uri

data class User(
    val id: String,
    val openId: String,
    val avatar: Uri?,
    val followerCount: Long?,
    val likedCount: Long?,
    val numberOfMembersNeeded: Int?,
    val level: Int?
)
