/*
 * Parcelable display flags for the gift box, all false by default; the two private flags are still
 * parceled and compared in equals.
 */
package com.ixberel.media17.modules.live.component.giftbox.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftBoxStyle(
    val isLandscape: Boolean = false,
    private val isConcertMode: Boolean = false,
    private val showArmyPromotion: Boolean = false
) : Parcelable
