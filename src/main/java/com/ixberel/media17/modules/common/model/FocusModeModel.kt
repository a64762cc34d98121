package com.ixberel.media17.modules.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A streamer's do-not-disturb (focus mode) setting: when dndPK is true, PK invitations are held
 * back.
 */
@Parcelize
data class FocusModeModel(
    val dndPK: Boolean = false
) : Parcelable
