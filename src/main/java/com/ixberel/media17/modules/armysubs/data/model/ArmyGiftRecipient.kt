/*
 * Holds one gift recipient's profile, avatar frame style and subscription flag, plus an optional
 * rank annotated with Army.ArmyRank.
 */
package com.ixberel.media17.modules.armysubs.data.model

import android.net.Uri
import com.ixberel.media17.modules.army.model.Army

internal data class ArmyGiftRecipient(
    val id: String,
    val displayName: String,
    val avatar: Uri?,
    val level: Int,
    val avatarFrameStyle: AvatarFrameStyle,
    val isSubscribed: Boolean,
    @Army.ArmyRank val armyRank: Int?,
)
