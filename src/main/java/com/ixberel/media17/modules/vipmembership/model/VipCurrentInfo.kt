/*
 * Holds the current VIP state for the UI with non-null fields: level details, period text and
 * renewal timestamp.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipCurrentInfo(
    val currentLevel: VipCurrentLevelInfo,
    val period: String,
    val renewalTimestamp: Long
) : Parcelable, IVipMembershipUiModel {}
