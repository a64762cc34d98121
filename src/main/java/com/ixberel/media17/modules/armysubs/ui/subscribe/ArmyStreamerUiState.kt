/*
 * Display data for one streamer row, plus the callback that selects it.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.net.Uri

data class ArmyStreamerUiState(
    val id: String,
    val name: String?,
    val avatar: Uri?,
    val level: Int?,
    val followerCount: Long?,
    val likedCount: Long?,
    val isFollowing: Boolean?,
    val onSelect: () -> Unit
)
