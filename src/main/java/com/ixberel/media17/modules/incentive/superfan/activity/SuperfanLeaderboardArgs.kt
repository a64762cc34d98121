/*
 * Carries the leaderboard user's id into the activity as parcelable bundle arguments.
 */
package com.ixberel.media17.modules.incentive.superfan.activity

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperfanLeaderboardArgs(
    val userId: String
) : BundleArgs, Parcelable
