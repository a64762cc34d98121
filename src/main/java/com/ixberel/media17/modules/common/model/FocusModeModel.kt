package com.ixberel.media17.modules.common.model

/**
 * A streamer's do-not-disturb (focus mode) setting: when dndPK is true, PK invitations are held
 * back.
 */
data class FocusModeModel(
    val dndPK: Boolean = false
)
