/*
 * Describes how one tag is drawn: a type, a position, Android resource IDs for icon, text, text
 * colour and background, and a text payload.
 */
package com.ixberel.media17.modules.livebroadcast.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Every field but uiType has a default, with the resource IDs at 0.
 */
data class TagUiModel(
    val uiType: Int,
    val index: Int = 0,
    @DrawableRes val uiIcon: Int = 0,
    @StringRes val uiString: Int = 0,
    @ColorRes val uiStringColor: Int = 0,
    @DrawableRes val uiBackground: Int = 0,
    val dataString: String = ""
)
