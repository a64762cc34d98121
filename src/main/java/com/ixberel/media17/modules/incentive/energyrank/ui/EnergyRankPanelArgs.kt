/*
 * Parcelable panel arguments; when omitted, they assume a livestream caller, the current user's id
 * from Setting, and no preloaded rank.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.setting.Setting
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnergyRankPanelArgs(
    val fromLivestream: Boolean = true,
    val targetUserId: String = Setting.getInstance().getUserId(),
    val energyRankInfo: EnergyRank? = null
) : BundleArgs
