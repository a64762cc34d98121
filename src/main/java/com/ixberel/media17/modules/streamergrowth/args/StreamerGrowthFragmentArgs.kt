/*
 * Fragment arguments parceled into a Bundle; unlike the activity arguments, all five fields must
 * be supplied.
 */
package com.ixberel.media17.modules.streamergrowth.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamerGrowthFragmentArgs(
    val iconUrl: String,
    val needDisplay: Boolean,
    val isRankUp: Boolean,
    val streamerId: String,
    val userId: String,
) : BundleArgs
