/*
 * Parcelable fragment arguments holding an end reason and a premium-content flag, defaulting to an
 * empty string and false.
 */
package com.ixberel.media17.modules.livebroadcast.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveBroadcastEndFragmentArgs(
    val reason: String = "",
    val isPremiumContent: Boolean = false
) : BundleArgs
