/*
 * Activity arguments carried in a Bundle through Parcelize; every field has a default, so callers
 * may omit any of them.
 */
package com.ixberel.media17.modules.streamergrowth.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamerGrowthActivityArgs(
    val isStreamer: Boolean = true,
    val isActionBtnShow: Boolean = true,
    val streamerId: String = "",
    val showLevelUpReminder: Boolean = false,
    val userID: String = "",
) : BundleArgs
