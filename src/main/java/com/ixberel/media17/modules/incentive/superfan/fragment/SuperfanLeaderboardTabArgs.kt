/*
 * Parcelable user id and integer tab type, passed through a Bundle to a superfan leaderboard tab.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperfanLeaderboardTabArgs(
    val userId: String,
    val type: Int,
) : BundleArgs
