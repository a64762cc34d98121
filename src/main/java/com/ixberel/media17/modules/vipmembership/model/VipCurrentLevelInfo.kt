/*
 * Parcelable UI form of one VIP level with its display data and limited events.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipCurrentLevelInfo(
    val level: Int,
    val name: String,
    val cardImage: String,
    val channelLink: String,
    var limitedEvents: List<VipEventInfo>
) : Parcelable, IVipMembershipUiModel
