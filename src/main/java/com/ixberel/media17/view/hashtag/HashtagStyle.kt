/*
 * Appearance settings for hashtag rows. A null textSize keeps the layout's size, and a background
 * drawable, when set, takes precedence over backgroundColor.
 */
package com.ixberel.media17.view.hashtag

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class HashtagStyle (
    @ColorInt
    var textColor: Int = Color.BLACK,
    val textSize: Float? = null,
    @DrawableRes
    var background: Int? = null,
    @ColorInt
    val backgroundColor: Int = Color.TRANSPARENT,
    @DrawableRes
    val decoration: Int? = null,
)
