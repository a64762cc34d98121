/*
 * Holds a streamer's identity and social counts; every field except id may be null.
 */
package com.ixberel.media17.modules.armysubs.data.model

import android.net.Uri

data class ArmyStreamer(
    val id: String,
    val name: String?,
    val avatar: Uri?,
    val likedCount: Long?,
    val followerCount: Long?,
    val isFollowing: Boolean?,
    val level: Int?,
)
