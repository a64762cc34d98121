/*
 * Parcelable arguments for the labor-reward rule fragment, holding ids, countdown seconds, an
 * index and a first-open flag.
 */
package com.ixberel.media17.modules.laborreward.dialogfragment

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborRewardRuleFragmentArgs(
    val liveStreamId: Int,
    val userId: String,
    val streamerID: String,
    val countDownSecond: Int,
    val index: Int,
    val isFirstTimeOpenPremiumReward: Boolean
) : BundleArgs
