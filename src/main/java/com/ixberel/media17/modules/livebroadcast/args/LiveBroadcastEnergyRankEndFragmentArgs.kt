/*
 * Parcelable fragment arguments holding a nullable live model, a reason and a premium-content
 * flag; none has a default, so callers must pass all three.
 */
package com.ixberel.media17.modules.livebroadcast.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.LiveModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveBroadcastEnergyRankEndFragmentArgs(
    val liveModel: LiveModel?,
    val reason: String,
    val isPremiumContent: Boolean
) : BundleArgs
