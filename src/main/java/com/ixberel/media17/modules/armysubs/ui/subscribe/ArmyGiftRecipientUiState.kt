/*
 * Holds what one row of the recipient picker shows, plus the onSelect action the view model
 * attaches to each recipient.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.net.Uri
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle

data class ArmyGiftRecipientUiState(
    val id: String,
    val displayName: String,
    val avatar: Uri?,
    val level: Int,
    val avatarFrameStyle: AvatarFrameStyle,
    val isSubscribed: Boolean,
    val onSelect: () -> Unit,
    @Army.ArmyRank val armyRank: Int?
)
